package project.rising.ui.activity.yellowpage;

import android.view.View;
import android.widget.ExpandableListView;

/** A number's row: remembers it and shows the call/SMS choice (the screen's dialog). */
class ChildClickListener implements ExpandableListView.OnChildClickListener
{
	final ToolCommonPhoneActivity activity;

	ChildClickListener(ToolCommonPhoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id)
	{
		activity.selectedGroup = groupPosition;
		activity.selectedChild = childPosition;
		activity.showDialog(groupPosition);
		return true;
	}
}
