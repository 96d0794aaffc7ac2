package project.rising.ui.fragment.toolmanage;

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
    // -1 is Activity.RESULT_OK; the caller reads the choice from the "select" extra.
    this.fragment.getActivity().setResult(-1, intent);
    this.fragment.onBackPressed();
  }
}
