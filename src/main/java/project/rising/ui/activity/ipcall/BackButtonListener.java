package project.rising.ui.activity.ipcall;

import project.rising.ui.BackListener;

/**
 * The header's back arrow of the region screen: saves the picked regions and closes, as the back
 * key does.
 */
class BackButtonListener implements BackListener
{
	final RegionIpOptionActivity activity;

	BackButtonListener(RegionIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBack()
	{
		activity.saveData();
		activity.finish();
	}
}
