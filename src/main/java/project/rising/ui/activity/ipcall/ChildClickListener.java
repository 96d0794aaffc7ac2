package project.rising.ui.activity.ipcall;

import android.view.View;
import android.widget.ExpandableListView;

import com.module.function.ipcall.options.IpOptionsStore;

/**
 * A tapped city becomes the home region of IP dialling (its postal code is saved) and the screen
 * closes.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener
{
	final RegionIpOptionActivity activity;

	ChildClickListener(RegionIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		String code = activity.regions.get(groupPosition).getCities().get(childPosition).getPostalCode();
		activity.optionsStorage.setStringOption(IpOptionsStore.BELONG_REGION, code);
		activity.finish();
		return true;
	}
}
