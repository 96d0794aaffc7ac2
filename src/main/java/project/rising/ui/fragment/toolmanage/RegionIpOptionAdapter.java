/*
 * Feeds an expandable list with province names as groups and city names as children, both read
 * once from the area table when the adapter is built. Group rows are assembled in code from an
 * expand indicator and a title. Child rows are inflated from a layout with their checkbox hidden.
 * Each call builds a fresh view and ignores convertView, and positions serve as ids.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.callbelong.AreaTable;
import project.rising.R;

class RegionIpOptionAdapter extends BaseExpandableListAdapter
{
  final RegionIpOptionFragment fragment;
  private Context context;
  /**
   * groups[i] is the province for group i and children[i] holds its cities, so the two arrays must
   * stay index-aligned; getChildrenCount and getChild index children by group position.
   */
  public String[] groups;
  public String[][] children;

  public RegionIpOptionAdapter(RegionIpOptionFragment fragment, Context context, AreaTable areaTable)
  {
    this.fragment = fragment;
    this.context = context;
    this.groups = areaTable.getProvinces();
    this.children = areaTable.getCities();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    // A position outside either array throws ArrayIndexOutOfBoundsException.
    return this.children[groupPosition][childPosition];
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    // With a null parent, the inflated root's layout params from the XML are not applied.
    View childView = this.fragment.inflater.inflate(R.layout.region_ip_option_item, null);
    TextView textView = (TextView)childView.findViewById(R.id.text);
    textView.setTextSize(14.0F);
    textView.setTextColor(this.context.getResources().getColorStateList(R.drawable.selector_text));
    textView.setText(getChild(groupPosition, childPosition).toString());
    ((CheckBox)childView.findViewById(R.id.checkbox)).setVisibility(View.INVISIBLE);
    childView.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.list_item_selector));
    return childView;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    return this.children[groupPosition].length;
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return this.groups[groupPosition];
  }

  @Override
  public int getGroupCount()
  {
    return this.groups.length;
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
    // Each group row is 68dp tall.
    AbsListView.LayoutParams groupParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RegionIpOptionFragment.dpToPx(this.context, 68.0F));
    groupLayout.setGravity(Gravity.CENTER);
    groupLayout.setLayoutParams(groupParams);
    ImageView indicator = new ImageView(this.context);
    LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(RegionIpOptionFragment.dpToPx(this.context, 16.0F), RegionIpOptionFragment.dpToPx(this.context, 16.0F));
    // These margins are raw pixels, while the icon itself is 16 by 16 dp converted through dpToPx.
    indicatorParams.setMargins(30, 25, 15, 25);
    indicatorParams.gravity = Gravity.CENTER_VERTICAL;
    indicator.setLayoutParams(indicatorParams);
    indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // The list passes isExpanded on each redraw, so the arrow icon follows the current expand
    // state.
    if (isExpanded)
      indicator.setImageResource(R.drawable.down_expand_icon);
    else
      indicator.setImageResource(R.drawable.list_item_expand_arrow);
    groupLayout.addView(indicator);
    TextView textView = new TextView(this.context);
    // The title is as tall as the row, 68dp, and also gets 25px top and bottom margins.
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RegionIpOptionFragment.dpToPx(this.context, 68.0F));
    textParams.topMargin = 25;
    textParams.bottomMargin = 25;
    textView.setLayoutParams(textParams);
    textView.setTextSize(18.0F);
    textView.setTextColor(this.context.getResources().getColorStateList(R.drawable.selector_text));
    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    textView.setPadding(10, 0, 0, 0);
    textView.setText(getGroup(groupPosition).toString());
    groupLayout.addView(textView);
    groupLayout.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.list_item_selector));
    return groupLayout;
  }

  @Override
  public boolean hasStableIds()
  {
    // Positions double as ids, so ids only stay stable while groups and children keep their order.
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    // Returning true lets taps on child rows reach the list's child-click listener.
    return true;
  }
}
