/*
 * Back action for the region page. In dial_except mode it saves the selection before leaving; in
 * any other mode it just goes back.
 */
package project.rising.ui.fragment.toolmanage;

import project.rising.ui.view.OnBackListener;

class RegionIpOptionCallback
  implements OnBackListener
{
  final RegionIpOptionFragment fragment;

  RegionIpOptionCallback(RegionIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAction()
  {
    if (this.fragment.regionType.equals("dial_except"))
      this.fragment.saveData();
    this.fragment.onBackPressed();
  }
}
