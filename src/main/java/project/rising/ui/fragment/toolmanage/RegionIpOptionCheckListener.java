/*
 * Keeps the fragment's checked-key set and per-group child flags in step with a single child
 * checkbox. The button id is used as the key.
 */
package project.rising.ui.fragment.toolmanage;

import android.widget.CompoundButton;

import java.util.ArrayList;

class RegionIpOptionCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RegionIpOptionFragment fragment;

  RegionIpOptionCheckListener(RegionIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    int id = button.getId();
    if (isChecked)
      this.fragment.checkedKeys.add(id);
    else
      this.fragment.checkedKeys.remove(id);
    // the content description holds "group@child"
    String[] parts = button.getContentDescription().toString().split("\\@");
    // Both parts must parse as integers, and the child index must already exist in that group's
    // list, or the parse or the set call throws.
    Integer group = Integer.valueOf(parts[0]);
    Integer child = Integer.valueOf(parts[1]);
    ((ArrayList)this.fragment.childChecked.get(group)).set(child, isChecked);
  }
}
