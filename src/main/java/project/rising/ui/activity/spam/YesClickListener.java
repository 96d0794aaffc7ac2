package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.SpamReportStore;
import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/**
 * Reports the blocked SMS or call at the position: marks its text (a call: its number) as
 * reported and sends "number*text" (a call: the number) to 12321.
 */
class YesClickListener extends DialogDismissListener {
	final Context context;
	final InterceptorService interceptor;
	final SmsLogAdapter adapter;
	final int position;
	final boolean sms;

	YesClickListener(InterceptSmsActivity activity, int position) {
		this(activity, activity.interceptor, activity.adapter, position, true);
	}

	YesClickListener(InterceptTelActivity activity, int position) {
		this(activity, activity.interceptor, activity.adapter, position, false);
	}

	private YesClickListener(Context context, InterceptorService interceptor, SmsLogAdapter adapter, int position,
			boolean sms) {
		this.context = context;
		this.interceptor = interceptor;
		this.adapter = adapter;
		this.position = position;
		this.sms = sms;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		UserLogData data = adapter.items.get(position);
		String key = sms ? data.message : data.label;
		int type = (sms ? InterceptSmsActivity$SpamType.MESSAGE : InterceptSmsActivity$SpamType.CALL).ordinal();
		SpamReportStore reports = interceptor.getSpamReportStorage();
		if (!reports.contains(key, type)) {
			reports.add(key, type);
		}
		new Thread(new SpamReportTask(context, data.label, sms ? data.message : null)).start();
		Toast.makeText(context, R.string.spam_report_sucess, Toast.LENGTH_SHORT).show();
	}
}
