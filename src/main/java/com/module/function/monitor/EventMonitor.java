package com.module.function.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.module.base.calllog.EngineUtils;
import com.module.base.callengine.CallEngine;
import com.module.base.message.MessageItem;
import com.module.base.message.MessageListener;
import com.module.base.message.SMSBoxMonitor;
import com.module.base.phonestate.PhoneMonitorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.rising.log.Logger;

/**
 * Feeds the phone's SMS and call events to the EventHandlers whose mask has the event's bit, in
 * the order of their type, and acts on their answer (see EventHandler): a dropped SMS broadcast
 * is aborted and a dropped inbox message deleted; a ringing call is ended. A message dispatched
 * from the SMS broadcast is not dispatched again when it reaches the inbox. It listens from its
 * construction on.
 */
public class EventMonitor extends BroadcastReceiver implements MessageListener {
	private final Context context;
	private final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private final Map<String, Integer> received = new HashMap<String, Integer>();
	private final SMSBoxMonitor boxMonitor;

	public EventMonitor(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		this.context.registerReceiver(this, filter);
		boxMonitor = new SMSBoxMonitor(this.context, this);
		boxMonitor.start();
	}

	public synchronized void addListener(EventHandler handler) {
		if (handlers.contains(handler)) {
			return;
		}
		int i = handlers.size();
		while (i > 0 && handlers.get(i - 1).priority > handler.priority) {
			i--;
		}
		handlers.add(i, handler);
	}

	/**
	 * Hands the event to each handler whose mask has one of its bits until one answers with bit 1;
	 * returns all answers or-ed.
	 */
	public int dispatch(int event, Object data) {
		List<EventHandler> turn;
		synchronized (this) {
			turn = new ArrayList<EventHandler>(handlers);
		}
		int result = 0;
		for (EventHandler handler : turn) {
			if ((handler.eventMask & event) == 0) {
				continue;
			}
			int answer = handler.handle(event, data);
			result |= answer;
			if ((answer & 1) != 0) {
				break;
			}
		}
		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
			EventRecord record = readSms(intent);
			if (record == null) {
				return;
			}
			int result = dispatch(0x20, record);
			synchronized (received) {
				received.put(record.number + "\n" + record.body, result);
			}
			if ((result & 2) != 0 && isOrderedBroadcast()) {
				abortBroadcast();
			}
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			int event = PhoneMonitorService.callState(intent);
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			int result = event == 0 ? 0 : dispatch(event, number == null ? "" : number);
			if (event == 8 && (result & 4) != 0) {
				try {
					new CallEngine(this.context, null).endCall();
				} catch (Exception e) {
					Logger.logError("EventMonitor", "endCall: " + e);
				}
			}
		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
			dispatch(0x10, intent);
		}
	}

	/**
	 * A message that reached the inbox: dispatched as 0x2000 unless the SMS broadcast brought it;
	 * deleted when dropped.
	 */
	@Override
	public void onStateChanged(EngineUtils.ASYN_TGET_STATE state, Object data) {
		MessageItem item = (MessageItem) data;
		Integer result;
		synchronized (received) {
			result = received.remove(item.getAddress() + "\n" + item.getBody());
		}
		if (result == null) {
			result = dispatch(0x2000, new EventRecord(item.getAddress(), item.getBody(), item.getDate()));
		}
		if ((result & 2) != 0) {
			context.getContentResolver().delete(Uri.parse("content://sms/" + item.getId()), null, null);
		}
	}

	private static EventRecord readSms(Intent intent) {
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (parts == null || parts.length == 0 || parts[0] == null) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage part : parts) {
			if (part != null && part.getMessageBody() != null) {
				body.append(part.getMessageBody());
			}
		}
		return new EventRecord(parts[0].getOriginatingAddress(), body.toString(), parts[0].getTimestampMillis());
	}
}
