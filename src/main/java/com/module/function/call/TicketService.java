package com.module.function.call;

import android.content.Context;
import android.media.AudioManager;

import com.module.base.callengine.CallEngine;
import com.module.base.callengine.CallStateListener;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;

/**
 * The ticket assistant: follows the call the user places to a ticket hotline (the first outgoing
 * call after setOutgoing(true)). When it goes out the listener shows the call window (100); when
 * the line is off-hook the speaker is switched on if asked; when it ends it is dialled again while
 * "dial until through" (ringing) is on (300), otherwise the window is closed (200).
 */
public class TicketService extends ModuleService {
	private Context context;
	private CallListener callListener;
	private boolean outgoing;
	private boolean ringing;
	private boolean speakerphone;
	private String ticketTime;
	private String phone = "95105105";
	String number;

	public TicketService(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
	}

	@Override
	public void dispatch(ServiceHost host) {
		host.onEvent(0, 0, new TicketCallEntry(this));
	}

	@Override
	public void execute(Object... parameters) {
	}

	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
				"android.permission.PROCESS_OUTGOING_CALLS", "android.permission.MODIFY_AUDIO_SETTINGS" };
	}

	public void setCallListener(CallListener listener) {
		this.callListener = listener;
	}

	/** Marks that the next outgoing call is the hotline call; false stops following it. */
	public void setOutgoing(boolean outgoing) {
		this.outgoing = outgoing;
		if (!outgoing) {
			number = null;
		}
	}

	public boolean isOutgoing() {
		return outgoing;
	}

	/** The time (ms as text) the user started dialling. */
	public void setTicketTime(String time) {
		this.ticketTime = time;
	}

	/** The time the user last started dialling (ms as text); see prepare. */
	public String getTicketTime() {
		return ticketTime;
	}

	/** Before any dialling the ticket time is now. */
	public void prepare() {
		if (ticketTime == null) {
			ticketTime = String.valueOf(System.currentTimeMillis());
		}
	}

	/** The hotline number dial calls. */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * How long ago the ticket time is: 1 for within a day, one more for each further day, at most 7.
	 */
	public static int getLevel(java.util.Date date) {
		long days = (System.currentTimeMillis() - date.getTime()) / (24L * 3600 * 1000);
		return (int) Math.max(1, Math.min(7, days + 1));
	}

	/** Dials the hotline and follows the call (setOutgoing), noting the time as the ticket time. */
	public void dial(Context context) {
		setOutgoing(true);
		setTicketTime(String.valueOf(System.currentTimeMillis()));
		new CallEngine(context, new CallStateListener() {
			@Override
			public boolean shouldEndCall(int state, String number) {
				return false;
			}
		}).dial(phone);
	}

	public boolean isRinging() {
		return ringing;
	}

	public void setRinging(boolean ringing) {
		this.ringing = ringing;
	}

	public boolean isSpeakerphone() {
		return speakerphone;
	}

	public void setSpeakerphone(boolean speakerphone) {
		this.speakerphone = speakerphone;
	}

	void onDialled(String dialled) {
		number = dialled;
		notify(100);
	}

	void onOffHook() {
		if (speakerphone) {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
		}
	}

	void onEnded() {
		notify(ringing ? 300 : 200);
	}

	private void notify(int event) {
		if (callListener != null) {
			callListener.onCallEvent(event, number);
		}
	}
}
