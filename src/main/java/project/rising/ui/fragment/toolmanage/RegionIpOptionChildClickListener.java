/*
 * On a child tap in the belong-region list, stores the tapped city's name as the IP function's
 * region and leaves the page.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;
import android.widget.ExpandableListView;

class RegionIpOptionChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final RegionIpOptionFragment fragment;

  RegionIpOptionChildClickListener(RegionIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id)
  {
    String name = this.fragment.regionItems.get(groupPosition).getCities().get(childPosition).getName();
    this.fragment.ipFunction.setBelongRegion(name);
    this.fragment.onBackPressed();
    // Returning true marks the click as handled.
    return true;
  }
}
