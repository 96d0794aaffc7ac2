package project.rising.ui.activity.ipcall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.module.function.callbelong.AreaTable;

import project.rising.R;

/**
 * The provinces and their cities to pick the home region of IP dialling from.
 */
class RegionListAdapter extends BaseExpandableListAdapter
{
	final RegionIpOptionActivity activity;

	private final Context context;

	private final String[] groups;

	private final String[][] children;

	RegionListAdapter(RegionIpOptionActivity activity, Context context, AreaTable regionData)
	{
		this.activity = activity;
		this.context = context;
		this.groups = regionData.getProvinces();
		this.children = regionData.getCities();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		View view = activity.layoutInflater.inflate(R.layout.listview_item_checkbox, null);
		((TextView) view.findViewById(R.id.text)).setText(children[groupPosition][childPosition]);
		view.findViewById(R.id.checkbox).setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount()
	{
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		TextView title = new TextView(context);
		title.setTextSize(18);
		title.setPadding(RegionIpOptionActivity.dpToPx(context, 36), 20, 10, 20);
		title.setText(groups[groupPosition]);
		return title;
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
