/*
 * On a child tap, records the tapped group and child on the fragment and opens the category dialog
 * for that group.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;
import android.widget.ExpandableListView;

class ToolCommonPhoneChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final ToolCommonPhoneFragment fragment;

  ToolCommonPhoneChildClickListener(ToolCommonPhoneFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id)
  {
    // These must be set before the dialog opens, because the dialog's item listener reads them to
    // find the number.
    this.fragment.selectedGroup = groupPosition;
    this.fragment.selectedChild = childPosition;
    this.fragment.showCategoryDialog(groupPosition);
    return true;
  }
}
