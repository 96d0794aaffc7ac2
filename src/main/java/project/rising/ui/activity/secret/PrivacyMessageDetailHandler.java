package project.rising.ui.activity.secret;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import project.rising.ui.list.model.UserLogData;

/** 100: the list changed (with the loaded logs as its object when they were read again). */
class PrivacyMessageDetailHandler extends Handler {
	final PrivacyMessageDetailActivity owner;

	PrivacyMessageDetailHandler(PrivacyMessageDetailActivity activity) {
		owner = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			if (msg.obj != null) {
				owner.adapter.logs.clear();
				owner.adapter.logs.addAll((List<UserLogData>) msg.obj);
			}
			owner.adapter.notifyDataSetChanged();
		}
	}
}
