package project.rising.ui.activity.spam;

import android.view.View;
import android.widget.Toast;

import project.rising.R;

/**
 * A row of the "more" dialog (its tag is its index): 0 restores the SMS to the inbox, 1 puts the
 * sender on the black list and then offers to restore the SMS.
 */
class MoreItemClickListener implements View.OnClickListener {
	final InterceptSmsActivity$MoreListAdapter adapter;

	MoreItemClickListener(InterceptSmsActivity$MoreListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		InterceptSmsActivity activity = adapter.activity;
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		int index = (Integer) v.getTag();
		int position = adapter.items.get(index).position;
		switch (index) {
		case 0:
			YesMailClickListener.restore(activity, position);
			break;
		case 1:
			String number = activity.adapter.items.get(position).label;
			if (activity.interceptor.getUserListStorage().isListedPhone(number)) {
				Toast.makeText(activity, R.string.spam_message_black_white_message, Toast.LENGTH_SHORT).show();
			} else {
				activity.saveInterceptRecord(1, 0, activity.getString(R.string.spam_log_msg_unknow_name), number);
				activity.showSystemMailDialog(position);
			}
			break;
		}
	}
}
