package project.rising.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A scan type row: it becomes the one chosen.
 */
class TypeItemClickListener implements AdapterView.OnItemClickListener
{
	final AntivirusSettingActivity activity;

	TypeItemClickListener(AntivirusSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.typeAdapter.resetChecked();
		activity.typeAdapter.getCheckedMap().put(position, true);
		activity.typeAdapter.notifyDataSetChanged();
	}
}
