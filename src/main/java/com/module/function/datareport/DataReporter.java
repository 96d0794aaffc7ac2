package com.module.function.datareport;

import android.content.Context;

import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;

import java.util.List;

import project.rising.log.Logger;

/**
 * Sends spam reports by SMS to the report number, as the interception lists do: a call is reported
 * by its number, a message by "number*text". The description the user types is not part of the SMS.
 */
public class DataReporter {
	private final Context context;
	private final String address;

	public DataReporter(Context context, String address) {
		this.context = context;
		this.address = address;
	}

	public void report(List<ReportItem> calls, List<? extends ReportExtra> messages, String description) {
		try {
			SmsQuery smsQuery = new SmsQuery(context);
			for (ReportItem call : calls) {
				send(smsQuery, call.number);
			}
			for (ReportExtra message : messages) {
				send(smsQuery, message.phone + "*" + message.content);
			}
		} catch (Exception e) {
			Logger.logException("DataReporter", "Exception", e);
		}
	}

	private void send(SmsQuery smsQuery, String body) {
		MessageItem item = new MessageItem();
		item.setAddress(address);
		item.setBody(body);
		smsQuery.sendSms(item, false);
	}
}
