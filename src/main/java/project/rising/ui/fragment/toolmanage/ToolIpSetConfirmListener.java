/*
 * Confirm action for the IP setting page. It returns the selected index to the calling activity as
 * RESULT_OK, then goes back.
 */
package project.rising.ui.fragment.toolmanage;

import android.app.Activity;
import android.content.Intent;

import project.rising.ui.view.OnBackListener;

class ToolIpSetConfirmListener
  implements OnBackListener
{
  final ToolIpSetFragment fragment;

  ToolIpSetConfirmListener(ToolIpSetFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAction()
  {
    Intent intent = new Intent();
    intent.putExtra("select", this.fragment.selectedIndex);
    // The caller reads the choice from the "select" extra.
    this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
    // The result is set first, so it is in place when the page closes.
    this.fragment.onBackPressed();
  }
}
