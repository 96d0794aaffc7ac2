/*
 * Per-row holder for a list row's text view and radio button, tied to the list adapter that
 * created it.
 */
package project.rising.ui.fragment.toolmanage;

import android.widget.RadioButton;
import android.widget.TextView;

class ToolIpSetViewHolder
{
  TextView text;
  RadioButton radio;
  final ToolIpSetFragment$ListAdapter listAdapter;

  ToolIpSetViewHolder(ToolIpSetFragment$ListAdapter listAdapter)
  {
    this.listAdapter = listAdapter;
  }
}
