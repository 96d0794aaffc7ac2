/*
 * Handles the choice made in the category dialog. It closes the dialog, looks up the number of the
 * child recorded by the child-click listener, and either dials that number or opens a message
 * composer for it.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;
import android.widget.AdapterView;

import com.module.base.callengine.CallEngine;
import com.module.base.message.SmsQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ToolCommonPhoneItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ToolCommonPhoneFragment fragment;

  ToolCommonPhoneItemClickListener(ToolCommonPhoneFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    if (this.fragment.categoryDialog != null)
      this.fragment.categoryDialog.dismiss();
    // Only the first entry of the selected group's map is read, as in the list adapter.
    Iterator iterator = ((HashMap)this.fragment.categoryGroups.get(this.fragment.selectedGroup)).entrySet().iterator();
    // The number stays empty when the group's list is missing or too short. An empty number makes
    // either choice do nothing.
    String number = "";
    if (iterator.hasNext())
    {
      ArrayList entries = (ArrayList)((Map.Entry)iterator.next()).getValue();
      if ((entries != null) && (entries.size() > this.fragment.selectedChild))
        number = ((ToolCommonPhoneEntry)entries.get(this.fragment.selectedChild)).number;
    }
    // item 0 dials the number, item 1 sends a message to it
    if ((position == 0) && (!"".equals(number)))
      new CallEngine(this.fragment.context, new ToolCommonPhoneCallListener(this)).dial(number);
    else if ((1 == position) && (!"".equals(number)))
      SmsQuery.openSmsCompose(this.fragment.context, number);
  }
}
