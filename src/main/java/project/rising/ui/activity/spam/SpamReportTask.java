package project.rising.ui.activity.spam;

import android.content.Context;

import com.module.function.datareport.DataReporter;
import com.module.function.datareport.ReportExtra;
import com.module.function.datareport.ReportItem;
import java.util.ArrayList;
import java.util.List;

/** Sends one spam report (a call's number, or a message's number and text) on a worker thread. */
class SpamReportTask implements Runnable {
	final Context context;
	final String number;
	final String content;

	SpamReportTask(Context context, String number, String content) {
		this.context = context;
		this.number = number;
		this.content = content;
	}

	@Override
	public void run() {
		List<ReportItem> calls = new ArrayList<ReportItem>();
		List<ReportExtra> messages = new ArrayList<ReportExtra>();
		if (content == null) {
			ReportItem call = new ReportItem();
			call.number = number;
			calls.add(call);
		} else {
			ReportExtra message = new ReportExtra();
			message.phone = number;
			message.content = content;
			messages.add(message);
		}
		new DataReporter(context, "12321").report(calls, messages, "");
	}
}
