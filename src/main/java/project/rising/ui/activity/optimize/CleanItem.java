package project.rising.ui.activity.optimize;

import com.module.function.memcleanup.AppInfo;

/** A running app of the memory clean list; header: chosen for cleaning. */
class CleanItem {
	final PhoneMemoryCleanActivity activity;
	final AppInfo appInfo;
	boolean header;

	CleanItem(PhoneMemoryCleanActivity activity, AppInfo appInfo, boolean header) {
		this.activity = activity;
		this.appInfo = appInfo;
		this.header = header;
	}
}
