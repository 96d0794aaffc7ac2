package project.rising.ui.fragment.toolmanage;

import android.view.View;

import java.util.Iterator;

class ToolIpSetAddListener
  implements View.OnClickListener
{
  final ToolIpSetFragment fragment;

  ToolIpSetAddListener(ToolIpSetFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // Whitespace-only input is ignored, but the untrimmed text is what gets stored.
    if (this.fragment.ipInput.getText().toString().trim().length() > 0)
    {
      // A duplicate is not added again. The item matching the entered text is selected below,
      // whether it was just added or already present.
      if (!this.fragment.adapter.items.contains(this.fragment.ipInput.getText().toString()))
        this.fragment.adapter.items.add(this.fragment.ipInput.getText().toString());
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.listView.setStackFromBottom(true);
      String entered = this.fragment.ipInput.getText().toString();
      this.fragment.ipInput.setText("");
      // custom IP numbers start at index 2 and are saved joined by "@"
      StringBuffer buffer = new StringBuffer();
      int i = 2;
      while (true)
      {
        if (i >= this.fragment.adapter.items.size())
        {
          this.fragment.ipCallService.setIpList(buffer.toString());
          Iterator iterator = this.fragment.checkedMap.keySet().iterator();
          while (true)
          {
            if (!iterator.hasNext())
            {
              // The entered item becomes the only checked one and is saved as a custom number (type
              // 2).
              this.fragment.checkedMap.put(String.valueOf(this.fragment.adapter.items.indexOf(entered)), true);
              this.fragment.ipCallService.setIpType(2);
              this.fragment.ipCallService.setIpNumber(entered);
              this.fragment.adapter.notifyDataSetChanged();
              return;
            }
            String key = (String)iterator.next();
            this.fragment.checkedMap.put(key, false);
          }
        }
        buffer.append(this.fragment.adapter.items.get(i));
        if (i < -1 + this.fragment.adapter.items.size())
          buffer.append("@");
        i++;
      }
    }
  }
}
