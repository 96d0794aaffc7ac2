package com.module.function.ipcall;

import android.content.Context;
import android.content.Intent;

import com.module.base.phonestate.PhoneMonitorService;
import com.module.base.phonestate.PhoneEventListener;
import com.module.function.ipcall.options.IpOptionsStore;

/**
 * Puts the IP prefix in front of an outgoing number (0x10): the new number becomes the outgoing
 * call broadcast's result, which is what the phone dials.
 */
class IpCallEntry implements PhoneEventListener {
	private final Context context;
	private final IpCallService service;
	private final IpOptionsStore store;

	IpCallEntry(Context context, IpCallService service, IpOptionsStore store) {
		this.context = context;
		this.service = service;
		this.store = store;
	}

	@Override
	public boolean onStateChanged(int event, Object detail) {
		if (event != 0x10 || store.isInCall()) {
			return false;
		}
		String number = ((Intent) detail).getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if (number == null) {
			return false;
		}
		String dialled = service.dialNumber(number);
		PhoneMonitorService monitor = PhoneMonitorService.getInstance(context);
		if (!dialled.equals(number) && monitor.isOrderedBroadcast()) {
			monitor.setResultData(dialled);
			store.setInCall(true);
		}
		return false;
	}
}
