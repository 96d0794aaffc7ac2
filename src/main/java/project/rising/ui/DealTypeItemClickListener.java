package project.rising.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A deal type row: it becomes the one chosen.
 */
class DealTypeItemClickListener implements AdapterView.OnItemClickListener
{
	final AntivirusSettingActivity activity;

	DealTypeItemClickListener(AntivirusSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.dealTypeAdapter.resetChecked();
		activity.dealTypeAdapter.getCheckedMap().put(position, true);
		activity.dealTypeAdapter.notifyDataSetChanged();
	}
}
