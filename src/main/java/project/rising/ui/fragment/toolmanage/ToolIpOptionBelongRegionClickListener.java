/*
 * Opens the region page in belong_region mode inside the shared content activity, asking for a
 * result under request code 3.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionContentActivity;

class ToolIpOptionBelongRegionClickListener
  implements View.OnClickListener
{
  final ToolIpOptionFragment fragment;

  ToolIpOptionBelongRegionClickListener(ToolIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.fragment.context, FunctionContentActivity.class);
    // Content type 14 is the same one the dial-except listener uses; the regionType extra picks
    // the mode.
    intent.putExtra("FunctionContentType", 14);
    intent.putExtra("regionType", "belong_region");
    this.fragment.startActivityForResult(intent, 3);
  }
}
