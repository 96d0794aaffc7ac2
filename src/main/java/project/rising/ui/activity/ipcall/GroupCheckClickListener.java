package project.rising.ui.activity.ipcall;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * A province's check box of the except list: all its cities follow it (their ids, group * 100 +
 * child, join or leave the checked ids) and the list is redrawn.
 */
class GroupCheckClickListener implements View.OnClickListener
{
	final RegionIpOptionActivity$IPExceptListAdapter adapter;

	GroupCheckClickListener(RegionIpOptionActivity$IPExceptListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		RegionIpOptionActivity activity = adapter.activity;
		boolean checked = ((CheckBox) view).isChecked();
		int group = Integer.parseInt(view.getContentDescription().toString());
		ArrayList<Boolean> children = activity.childChecked.get(group);
		for (int i = 0; i < children.size(); i++)
		{
			children.set(i, checked);
			if (checked)
			{
				activity.checkedIds.add(group * 100 + i);
			}
			else
			{
				activity.checkedIds.remove(group * 100 + i);
			}
		}
		activity.groupChecked.put(group, checked);
		adapter.notifyDataSetChanged();
	}
}
