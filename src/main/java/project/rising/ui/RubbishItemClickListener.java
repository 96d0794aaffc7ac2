package project.rising.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A leftover row: its check box flips.
 */
class RubbishItemClickListener implements AdapterView.OnItemClickListener
{
	final SoftwareUnistallRubbishActivity activity;

	RubbishItemClickListener(SoftwareUnistallRubbishActivity activity)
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
