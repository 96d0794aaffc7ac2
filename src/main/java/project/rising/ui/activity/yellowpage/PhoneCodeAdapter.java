package project.rising.ui.activity.yellowpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.ui.fragment.toolmanage.ToolCommonPhoneEntry;

/**
 * The common numbers list: one group per category (the map's one key), its entries as children.
 */
class PhoneCodeAdapter extends BaseExpandableListAdapter
{
	final ToolCommonPhoneActivity activity;
	private Context context;
	private ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> groups;

	PhoneCodeAdapter(ToolCommonPhoneActivity activity, Context context, ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> groups)
	{
		this.activity = activity;
		this.context = context;
		this.groups = groups;
	}

	private ArrayList<ToolCommonPhoneEntry> entries(int groupPosition)
	{
		for (ArrayList<ToolCommonPhoneEntry> list : groups.get(groupPosition).values())
			return list;
		return new ArrayList<ToolCommonPhoneEntry>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return entries(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ToolCommonPhoneEntry entry = entries(groupPosition).get(childPosition);
		return activity.new DoubleLineListItem(context, entry.name, entry.number);
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return entries(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		for (String name : groups.get(groupPosition).keySet())
			return name;
		return "";
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		return activity.new DoubleLineListItem(context, String.valueOf(getGroup(groupPosition)));
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
