package project.rising.ui.activity.ipcall;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A province's check box of the except list: all its cities follow it (their ids, group * 100 +
 * child, join or leave the checked ids) and the list is redrawn.
 */
class CheckClickListener implements View.OnClickListener
{
	private final BaseExpandableListAdapter adapter;
	private final HashSet<Integer> checkedIds;
	private final HashMap<Integer, ArrayList<Boolean>> childChecked;
	private final HashMap<Integer, Boolean> groupChecked;

	CheckClickListener(ToolIpOptionActivity$IPExceptListAdapter adapter)
	{
		this(adapter, adapter.activity.checkedIds, adapter.activity.childChecked, adapter.activity.groupChecked);
	}

	CheckClickListener(BaseExpandableListAdapter adapter, HashSet<Integer> checkedIds,
			HashMap<Integer, ArrayList<Boolean>> childChecked, HashMap<Integer, Boolean> groupChecked)
	{
		this.adapter = adapter;
		this.checkedIds = checkedIds;
		this.childChecked = childChecked;
		this.groupChecked = groupChecked;
	}

	@Override
	public void onClick(View view)
	{
		boolean checked = ((CheckBox) view).isChecked();
		int group = Integer.parseInt(view.getContentDescription().toString());
		ArrayList<Boolean> children = childChecked.get(group);
		for (int i = 0; i < children.size(); i++)
		{
			children.set(i, checked);
			if (checked)
			{
				checkedIds.add(group * 100 + i);
			}
			else
			{
				checkedIds.remove(group * 100 + i);
			}
		}
		groupChecked.put(group, checked);
		adapter.notifyDataSetChanged();
	}
}
