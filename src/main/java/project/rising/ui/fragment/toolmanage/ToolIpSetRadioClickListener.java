/*
 * Makes this row's radio the only checked one. It clears every flag in checkedMap, sets this
 * position's flag, refreshes the list and stores the choice in the IP call service.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;

import java.util.Iterator;

class ToolIpSetRadioClickListener
  implements View.OnClickListener
{
  final ToolIpSetFragment$ListAdapter listAdapter;
  /**
   * Row index fixed when the listener is created; as a string it is also this row's checkedMap
   * key.
   */
  final int position;

  ToolIpSetRadioClickListener(ToolIpSetFragment$ListAdapter listAdapter, int position)
  {
    this.listAdapter = listAdapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    Iterator iterator = this.listAdapter.fragment.checkedMap.keySet().iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.listAdapter.fragment.checkedMap.put(String.valueOf(this.position), true);
        this.listAdapter.fragment.adapter.notifyDataSetChanged();
        // the first two entries are the built-in choices, the rest are custom IP numbers
        if (this.position >= 2)
          break;
        // Built-in rows 0 and 1 use their position as the IP type and clear the number.
        this.listAdapter.fragment.ipCallService.setIpType(this.position);
        this.listAdapter.fragment.ipCallService.setIpNumber("");
        return;
      }
      String key = (String)iterator.next();
      this.listAdapter.fragment.checkedMap.put(key, false);
    }
    // Reached only through the break, for custom rows: type 2, with that row's text as the number.
    // For example, position 3 saves items.get(3).
    this.listAdapter.fragment.ipCallService.setIpType(2);
    this.listAdapter.fragment.ipCallService.setIpNumber(this.listAdapter.fragment.adapter.items.get(this.position));
  }
}
