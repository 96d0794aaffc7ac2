/*
 * Listener that hands every child click on to BatteryAssistantFragment.onExpandItemClick, leaving
 * the view and the two position arguments untouched.
 */
package project.rising.ui.fragment.batteryassistant;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class FragmentItemCallbackB
  implements ExpandGroupItemListener
{
  final BatteryAssistantFragment fragment;

  FragmentItemCallbackB(BatteryAssistantFragment paramBatteryAssistantFragment)
  {
    this.fragment = paramBatteryAssistantFragment;
  }

  @Override
  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onExpandItemClick(paramView, paramInt1, paramInt2);
  }
}
