package project.rising.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * An app row: its check box flips.
 */
class SoftwareItemClickListener implements AdapterView.OnItemClickListener
{
	final SoftwareCacheActivity activity;

	SoftwareItemClickListener(SoftwareCacheActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.adapter.getCheckedMap().put(position, !activity.adapter.getCheckedMap().get(position));
		activity.adapter.notifyDataSetChanged();
	}
}
