package project.rising.ui.activity.ipcall;

import android.widget.CompoundButton;

/**
 * A city's check box of the except list: its id (group * 100 + child) joins or leaves the checked
 * ids, and its "group@child" description names the flag it sets.
 */
class QuarantineAdapter implements CompoundButton.OnCheckedChangeListener
{
	final RegionIpOptionActivity activity;

	QuarantineAdapter(RegionIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked)
		{
			activity.checkedIds.add(button.getId());
		}
		else
		{
			activity.checkedIds.remove(button.getId());
		}
		String[] parts = button.getContentDescription().toString().split("\\@");
		activity.childChecked.get(Integer.valueOf(parts[0])).set(Integer.parseInt(parts[1]), isChecked);
	}
}
