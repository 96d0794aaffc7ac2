package project.rising.ui.activity.ipcall;

import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;

/**
 * A province's check box state as drawn; the click listener applies a tap to its cities.
 */
class CheckChangedListener implements CompoundButton.OnCheckedChangeListener
{
	final BaseExpandableListAdapter adapter;

	CheckChangedListener(BaseExpandableListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
	}
}
