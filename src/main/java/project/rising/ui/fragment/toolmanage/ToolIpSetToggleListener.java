/*
 * Click handler that switches the fragment's fourth content layout between visible and invisible,
 * driven by the hasChanged flag.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;

class ToolIpSetToggleListener
  implements View.OnClickListener
{
  final ToolIpSetFragment fragment;

  ToolIpSetToggleListener(ToolIpSetFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // Each click flips hasChanged. The hidden layout keeps its space.
    this.fragment.hasChanged = (!this.fragment.hasChanged);
    // The flag's new value, not the layout's current visibility, decides which branch runs.
    if (this.fragment.hasChanged)
    {
      this.fragment.contentLayout4.setVisibility(View.VISIBLE);
      return;
    }
    this.fragment.contentLayout4.setVisibility(View.INVISIBLE);
  }
}
