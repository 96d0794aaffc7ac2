package project.rising.ui.activity.spam;

import android.content.DialogInterface;
import android.widget.Toast;

import com.module.function.interceptor.storage.SpamReportStore;
import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/**
 * Reports the blocked call at the position: marks its number as reported and sends the number
 * to 12321.
 */
class TelYesClickListener implements DialogInterface.OnClickListener {
	final InterceptTelActivity activity;
	final int position;

	TelYesClickListener(InterceptTelActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserLogData data = activity.adapter.items.get(position);
		SpamReportStore reports = activity.interceptor.getSpamReportStorage();
		if (!reports.contains(data.label, InterceptSmsActivity$SpamType.CALL.ordinal())) {
			reports.add(data.label, InterceptSmsActivity$SpamType.CALL.ordinal());
		}
		new Thread(new SpamReportTask(activity, data.label, null)).start();
		Toast.makeText(activity, R.string.spam_report_sucess, Toast.LENGTH_SHORT).show();
	}
}
