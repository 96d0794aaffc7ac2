/*
 * Passes each child click from an expandable group straight to
 * BatteryAssistantFragment.onExpandItemClick, with the view and both position values unchanged.
 */
package project.rising.ui.fragment.batteryassistant;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class FragmentItemCallbackA
  implements ExpandGroupItemListener
{
  final BatteryAssistantFragment fragment;

  FragmentItemCallbackA(BatteryAssistantFragment paramBatteryAssistantFragment)
  {
    this.fragment = paramBatteryAssistantFragment;
  }

  @Override
  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onExpandItemClick(paramView, paramInt1, paramInt2);
  }
}
