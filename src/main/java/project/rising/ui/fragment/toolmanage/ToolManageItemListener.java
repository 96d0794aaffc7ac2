/*
 * Passes each child click in an expandable group list straight to the manage fragment's
 * onItemAction, with the same view and positions.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ToolManageItemListener
  implements ExpandGroupItemListener
{
  final ToolManageFragment fragment;

  ToolManageItemListener(ToolManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChildClick(View view, int groupPosition, int childPosition)
  {
    this.fragment.onItemAction(view, groupPosition, childPosition);
  }
}
