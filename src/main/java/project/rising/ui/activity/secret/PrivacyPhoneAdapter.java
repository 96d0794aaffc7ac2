package project.rising.ui.activity.secret;

import java.util.ArrayList;
import java.util.Date;

import project.rising.ui.list.model.UserLogData;

/** The intercepted calls: number and time; a long press offers the row's deletion. */
class PrivacyPhoneAdapter extends UserLogAdapter {
	final PrivacyPhoneActivity owner;

	PrivacyPhoneAdapter(PrivacyPhoneActivity activity, ArrayList<UserLogData> logs) {
		super(activity, logs);
		owner = activity;
	}

	@Override
	String[] lines(UserLogData log) {
		return new String[] { log.label, PrivacyPhoneActivity.dateFormat.format(new Date(log.timestamp)) };
	}

	@Override
	void confirmDelete(String msg, int position) {
		owner.showConfirmDialog(msg, position);
	}
}
