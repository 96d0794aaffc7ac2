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
    // Each click flips hasChanged. 0 is VISIBLE and 4 is INVISIBLE, so the hidden layout keeps its
    // space.
    this.fragment.hasChanged = (!this.fragment.hasChanged);
    if (this.fragment.hasChanged)
    {
      this.fragment.contentLayout4.setVisibility(0);
      return;
    }
    this.fragment.contentLayout4.setVisibility(4);
  }
}
