package project.rising.ui.activity.ipcall;

import android.widget.CompoundButton;

/**
 * A province's check box state as drawn; the click listener applies a tap to its cities.
 */
class GroupCheckChangedListener implements CompoundButton.OnCheckedChangeListener
{
	final RegionIpOptionActivity$IPExceptListAdapter adapter;

	GroupCheckChangedListener(RegionIpOptionActivity$IPExceptListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
	}
}
