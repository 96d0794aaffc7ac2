package project.rising.ui.activity.ipcall;

/** {@link CheckChangedListener} on the region screen's except list. */
class GroupCheckChangedListener extends CheckChangedListener
{
	GroupCheckChangedListener(RegionIpOptionActivity$IPExceptListAdapter adapter)
	{
		super(adapter);
	}
}
