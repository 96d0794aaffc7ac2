/*
 * Opens the region page in dial_except mode inside the shared content activity, asking for a
 * result under request code 4.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionContentActivity;

class ToolIpOptionDialExceptClickListener
  implements View.OnClickListener
{
  final ToolIpOptionFragment fragment;

  ToolIpOptionDialExceptClickListener(ToolIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.fragment.context, FunctionContentActivity.class);
    intent.putExtra("FunctionContentType", 14);
    // In this mode the region page saves the checked regions when its back action runs.
    intent.putExtra("regionType", "dial_except");
    this.fragment.startActivityForResult(intent, 4);
  }
}
