package project.rising.ui.activity.secret;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import project.rising.ui.list.model.UserLogData;

/** The numbers with intercepted messages: number and last message; a tap opens the number's
 * messages, a long press offers the row's deletion. */
class PrivacyMessageAdapter extends UserLogAdapter {
	final PrivacyMessageActivity owner;

	PrivacyMessageAdapter(PrivacyMessageActivity activity, ArrayList<UserLogData> logs) {
		super(activity, logs);
		owner = activity;
	}

	@Override
	String[] lines(UserLogData log) {
		return new String[] { log.label, log.message };
	}

	@Override
	void confirmDelete(String msg, int position) {
		owner.showConfirmDialog(msg, position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.setOnClickListener(v -> owner.startActivity(new Intent(owner, PrivacyMessageDetailActivity.class)
				.putExtra("phoneNumber", logs.get(position).label)));
		return row;
	}
}
