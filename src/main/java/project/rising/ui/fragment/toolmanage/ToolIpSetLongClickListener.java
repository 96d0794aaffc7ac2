/*
 * Records the long-pressed view's id in the fragment's state field and returns false, so the long
 * click is not consumed.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;

class ToolIpSetLongClickListener
  implements View.OnLongClickListener
{
  final ToolIpSetFragment fragment;

  ToolIpSetLongClickListener(ToolIpSetFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onLongClick(View view)
  {
    this.fragment.state = view.getId();
    return false;
  }
}
