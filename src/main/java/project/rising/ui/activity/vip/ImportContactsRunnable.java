package project.rising.ui.activity.vip;

import com.module.function.interceptor.common.Common$TImportData;

import java.util.ArrayList;

/** Adds the picked numbers that are not private yet (with their messages and calls), then reloads. */
class ImportContactsRunnable implements Runnable {
	final PrivacyContactActivity activity;
	final ArrayList<Common$TImportData> records;

	ImportContactsRunnable(PrivacyContactActivity activity, ArrayList<Common$TImportData> records) {
		this.activity = activity;
		this.records = records;
	}

	@Override
	public void run() {
		PrivacyContactActivity.accessImportMatchedRecords(activity, records);
		activity.loadContactList();
	}
}
