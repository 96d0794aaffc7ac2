package project.rising.ui.activity.optimize;

import project.rising.ui.CheckListener;

/** The title's check box on the memory clean list: chooses all apps or none. */
class ScanListener implements CheckListener {
	final PhoneMemoryCleanActivity activity;

	ScanListener(PhoneMemoryCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		for (CleanItem item : activity.adapter.items) {
			item.header = checked;
		}
		activity.adapter.notifyDataSetChanged();
		activity.refreshSummary();
	}
}
