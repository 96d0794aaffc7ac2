/*
 * Call-state listener handed to the call engine when dialling. It never asks to end a call,
 * returning false for every state and number.
 */
package project.rising.ui.fragment.toolmanage;

import com.module.base.callengine.CallStateListener;

class ToolCommonPhoneCallListener
  implements CallStateListener
{
  final ToolCommonPhoneItemClickListener listener;

  ToolCommonPhoneCallListener(ToolCommonPhoneItemClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public boolean shouldEndCall(int state, String number)
  {
    return false;
  }
}
