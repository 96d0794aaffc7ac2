/*
 * Handles a click on a group checkbox. The box's checked state is copied to every child checkbox
 * of that group, to that group's child flag list, to the fragment's checked-key set and to the
 * group flag. All of this state lives on the fragment, reached through the adapter.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

class IPExceptClickListener
  implements View.OnClickListener
{
  final RegionIpOptionFragment$IPExceptListAdapter listAdapter;

  IPExceptClickListener(RegionIpOptionFragment$IPExceptListAdapter listAdapter)
  {
    this.listAdapter = listAdapter;
  }

  @Override
  public void onClick(View view)
  {
    System.out.println("mCheckBox.setOnClickListener: ");
    CheckBox groupBox = (CheckBox)view;
    boolean checked = groupBox.isChecked();
    // The group index is parsed from the box's content description, so that text must be an
    // integer or valueOf throws NumberFormatException.
    Integer group = Integer.valueOf(groupBox.getContentDescription().toString());
    ArrayList childBoxes = (ArrayList)this.listAdapter.fragment.childBoxes.get(group);
    int count = childBoxes.size();
    // The visible child boxes and the stored child flags are updated in two separate loops, each
    // bounded by its own list's size.
    for (int j = 0; j < count; j++)
      ((CheckBox)childBoxes.get(j)).setChecked(checked);
    ArrayList childChecked = (ArrayList)this.listAdapter.fragment.childChecked.get(group);
    for (int k = 0; k < childChecked.size(); k++)
    {
      childChecked.set(k, checked);
      // a child's key is its group index * 100 plus its child index
      if (checked)
        this.listAdapter.fragment.checkedKeys.add(100 * group + k);
      else
        this.listAdapter.fragment.checkedKeys.remove(group * 100 + k);
    }
    this.listAdapter.fragment.groupChecked.put(group, checked);
  }
}
