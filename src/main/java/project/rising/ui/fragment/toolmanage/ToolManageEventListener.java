/*
 * Forwards every child click from an expandable group list to the manage fragment's onItemAction,
 * keeping view, group and child unchanged.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ToolManageEventListener
  implements ExpandGroupItemListener
{
  final ToolManageFragment fragment;

  ToolManageEventListener(ToolManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChildClick(View view, int groupPosition, int childPosition)
  {
    this.fragment.onItemAction(view, groupPosition, childPosition);
  }
}
