/*
 * Handles a click on one toggle in a custom profile row. It logs the toggle's tag and checked
 * state, flips that state, and asks the owning fragment to save the profile item whose index is
 * the view's tag.
 */
package project.rising.ui.fragment.batteryassistant;

import android.view.View;

import project.rising.log.Logger;

class CustomProfileClickListener
  implements View.OnClickListener
{
  final CustomProfileRow row;
  final BatteryAssistantSettingFragment$CustomProfileItem item;

  CustomProfileClickListener(CustomProfileRow paramCustomProfileRow, BatteryAssistantSettingFragment$CustomProfileItem paramCustomProfileItem)
  {
    this.row = paramCustomProfileRow;
    this.item = paramCustomProfileItem;
  }

  @Override
  public void onClick(View paramView)
  {
    Logger.logInfo("BatteryAssistantSettingFragment", "CustomProfileItem onClick tag:" + paramView.getTag());
    Logger.logInfo("BatteryAssistantSettingFragment", "CustomProfileItem onClick state:" + ((ProfileToggleView)paramView).getChecked());
    ((ProfileToggleView)paramView).setChecked(!((ProfileToggleView)paramView).getChecked());
    // The clicked view must be a ProfileToggleView tagged with an Integer index, as
    // CustomProfileRow builds it. Otherwise the casts here and above throw.
    this.row.item.owner.saveProfileItem((Integer)paramView.getTag());
  }
}
