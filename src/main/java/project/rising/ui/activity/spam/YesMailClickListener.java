package project.rising.ui.activity.spam;

import android.content.DialogInterface;
import android.widget.Toast;

import com.module.base.message.MessageEngine;
import com.module.base.message.SMSBoxMonitor;
import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/**
 * Puts the blocked SMS at the position back into the system inbox and drops it from the log,
 * the spam reports and the list.
 */
class YesMailClickListener implements DialogInterface.OnClickListener {
	final InterceptSmsActivity activity;
	final int position;

	YesMailClickListener(InterceptSmsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	static void restore(InterceptSmsActivity activity, int position) {
		UserLogData data = activity.adapter.items.get(position);
		// The inbox monitor is paused so the restored message is not blocked again.
		SMSBoxMonitor.monitorEnabled = false;
		try {
			MessageEngine.insertInboxSms(activity, data.label, data.message, data.timestamp);
		} finally {
			SMSBoxMonitor.monitorEnabled = true;
		}
		activity.interceptor.getUserLogStorage().deleteByIds(new long[]{data.id});
		activity.interceptor.getSpamReportStorage().remove(data.message, InterceptSmsActivity$SpamType.MESSAGE.ordinal());
		activity.adapter.items.remove(position);
		activity.handler.sendEmptyMessage(100);
		Toast.makeText(activity, R.string.restore_inbox_finished, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		restore(activity, position);
	}
}
