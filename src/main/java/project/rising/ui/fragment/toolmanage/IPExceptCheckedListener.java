/*
 * Check-change listener tied to an except-list adapter. Its callback is empty, so toggling the
 * button changes no state on the adapter or fragment.
 */
package project.rising.ui.fragment.toolmanage;

import android.widget.CompoundButton;

class IPExceptCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RegionIpOptionFragment$IPExceptListAdapter listAdapter;

  IPExceptCheckedListener(RegionIpOptionFragment$IPExceptListAdapter listAdapter)
  {
    this.listAdapter = listAdapter;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
  }
}
