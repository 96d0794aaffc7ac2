package project.rising.ui.activity.secret;

import java.util.ArrayList;
import java.util.Date;

import project.rising.ui.list.model.UserLogData;

/** The number's intercepted messages: text and time; a long press offers the row's deletion. */
class PrivacyMessageDetailAdapter extends UserLogAdapter {
	final PrivacyMessageDetailActivity owner;

	PrivacyMessageDetailAdapter(PrivacyMessageDetailActivity activity, ArrayList<UserLogData> logs) {
		super(activity, logs);
		owner = activity;
	}

	@Override
	String[] lines(UserLogData log) {
		return new String[] { log.message, PrivacyMessageDetailActivity.dateFormat.format(new Date(log.timestamp)) };
	}

	@Override
	void confirmDelete(String msg, int position) {
		owner.showConfirmDialog(msg, position);
	}
}
