/*
 * Passes each child click in an expandable group list straight to the IP option fragment's
 * onItemAction, with view and positions unchanged.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ToolIpOptionItemListener
  implements ExpandGroupItemListener
{
  final ToolIpOptionFragment fragment;

  ToolIpOptionItemListener(ToolIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChildClick(View view, int groupPosition, int childPosition)
  {
    this.fragment.onItemAction(view, groupPosition, childPosition);
  }
}
