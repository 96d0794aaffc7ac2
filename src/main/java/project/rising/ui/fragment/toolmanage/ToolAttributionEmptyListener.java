/*
 * Observer for call-belong lookups whose callback is empty. Results reported to it are dropped and
 * nothing on the fragment changes.
 */
package project.rising.ui.fragment.toolmanage;

import com.module.function.callbelongservice.CallBelongObserver;

class ToolAttributionEmptyListener
  implements CallBelongObserver
{
  final ToolAttributionFragment fragment;

  ToolAttributionEmptyListener(ToolAttributionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onBelongResult(int code, String number, String region, boolean found)
  {
  }
}
