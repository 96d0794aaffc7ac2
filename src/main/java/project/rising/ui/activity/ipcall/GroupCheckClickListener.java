package project.rising.ui.activity.ipcall;

/** {@link CheckClickListener} on the region screen's except list. */
class GroupCheckClickListener extends CheckClickListener
{
	GroupCheckClickListener(RegionIpOptionActivity$IPExceptListAdapter adapter)
	{
		super(adapter, adapter.activity.checkedIds, adapter.activity.childChecked, adapter.activity.groupChecked);
	}
}
