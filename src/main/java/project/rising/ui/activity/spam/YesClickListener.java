package project.rising.ui.activity.spam;

import android.content.DialogInterface;
import android.widget.Toast;

import com.module.function.interceptor.storage.SpamReportStore;
import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/**
 * Reports the blocked SMS at the position: marks its text as reported and sends "number*text"
 * to 12321.
 */
class YesClickListener implements DialogInterface.OnClickListener {
	final InterceptSmsActivity activity;
	final int position;

	YesClickListener(InterceptSmsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserLogData data = activity.adapter.items.get(position);
		SpamReportStore reports = activity.interceptor.getSpamReportStorage();
		if (!reports.contains(data.message, InterceptSmsActivity$SpamType.MESSAGE.ordinal())) {
			reports.add(data.message, InterceptSmsActivity$SpamType.MESSAGE.ordinal());
		}
		new Thread(new SpamReportTask(activity, data.label, data.message)).start();
		Toast.makeText(activity, R.string.spam_report_sucess, Toast.LENGTH_SHORT).show();
	}
}
