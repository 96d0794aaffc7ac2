/*
 * Drives an expandable list of categorised phone entries. Each group is a map whose first entry
 * gives the category name as its key and the list of entries as its value. Every lookup takes only
 * the first entry the map's iterator yields, so each group map is expected to hold one entry.
 * Missing data falls back to placeholders: an empty entry, a blank row, a zero count or an empty
 * title.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import project.rising.R;

class ToolCommonPhoneAdapter extends BaseExpandableListAdapter
{
  final ToolCommonPhoneFragment fragment;
  private Context context;
  /**
   * Each element is one group. If a map held several keys, which one is used would depend on
   * HashMap iteration order.
   */
  private ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> groups;

  public ToolCommonPhoneAdapter(ToolCommonPhoneFragment fragment, Context context, ArrayList groups)
  {
    this.fragment = fragment;
    this.context = context;
    this.groups = groups;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    Iterator iterator = ((HashMap)this.groups.get(groupPosition)).entrySet().iterator();
    if (iterator.hasNext())
    {
      ArrayList entries = (ArrayList)((Map.Entry)iterator.next()).getValue();
      // A null or too-short list falls through to the placeholder below instead of throwing. For
      // example, childPosition 3 on a 3-item list returns a new empty entry.
      if ((entries != null) && (entries.size() > childPosition))
        return (ToolCommonPhoneEntry)entries.get(childPosition);
    }
    return new ToolCommonPhoneEntry();
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    HashMap groupMap = (HashMap)this.groups.get(groupPosition);
    // Starts as a blank two-line row, so a missing entry still yields a view.
    ToolCommonPhoneFragment$DoubleLineListItem item = new ToolCommonPhoneFragment$DoubleLineListItem(this.fragment, this.context, "", "");
    Iterator iterator = groupMap.entrySet().iterator();
    if (iterator.hasNext())
    {
      ArrayList entries = (ArrayList)((Map.Entry)iterator.next()).getValue();
      if ((entries != null) && (entries.size() > childPosition))
      {
        ToolCommonPhoneEntry entry = (ToolCommonPhoneEntry)entries.get(childPosition);
        item = new ToolCommonPhoneFragment$DoubleLineListItem(this.fragment, this.context, entry.name, entry.number);
      }
    }
    item.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.list_item_selector));
    return item;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    Iterator iterator = ((HashMap)this.groups.get(groupPosition)).entrySet().iterator();
    if (iterator.hasNext())
      return ((ArrayList)((Map.Entry)iterator.next()).getValue()).size();
    return 0;
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    Iterator iterator = ((HashMap)this.groups.get(groupPosition)).entrySet().iterator();
    if (iterator.hasNext())
      return (String)((Map.Entry)iterator.next()).getKey();
    // An empty group map gives an empty title.
    return "";
  }

  @Override
  public int getGroupCount()
  {
    return this.groups.size();
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    LinearLayout groupLayout = new LinearLayout(this.context);
    AbsListView.LayoutParams groupParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolCommonPhoneFragment.dipToPx(this.context, 68.0F));
    // The indicator and title sit at the left.
    groupLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    groupLayout.setLayoutParams(groupParams);
    ImageView indicator = new ImageView(this.context);
    LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ToolCommonPhoneFragment.dipToPx(this.context, 16.0F), ToolCommonPhoneFragment.dipToPx(this.context, 16.0F));
    indicatorParams.gravity = Gravity.CENTER_VERTICAL;
    // These margins are raw pixels, while the icon size is 16dp converted through dipToPx.
    indicatorParams.setMargins(30, 10, 10, 10);
    indicator.setLayoutParams(indicatorParams);
    indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
    if (isExpanded)
      indicator.setImageResource(R.drawable.down_expand_icon);
    else
      indicator.setImageResource(R.drawable.list_item_expand_arrow);
    groupLayout.addView(indicator);
    // The title uses the single-text constructor of the two-line item.
    groupLayout.addView(new ToolCommonPhoneFragment$DoubleLineListItem(this.fragment, this.context, getGroup(groupPosition).toString()));
    groupLayout.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.list_item_selector));
    return groupLayout;
  }

  @Override
  public boolean hasStableIds()
  {
    // Positions double as ids, so ids stay stable only while the groups keep their order.
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    // Returning true lets the child-click listener receive taps on entries.
    return true;
  }
}
