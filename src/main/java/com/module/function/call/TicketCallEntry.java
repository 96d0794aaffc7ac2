package com.module.function.call;

import android.content.Intent;

import com.module.function.monitor.EventHandler;

/**
 * Hands TicketService the states of the hotline call: outgoing (0x10, with the Intent), off-hook
 * (4) and idle (2).
 */
class TicketCallEntry extends EventHandler {
	private final TicketService service;

	TicketCallEntry(TicketService service) {
		this.service = service;
		eventMask = 0x16;
		priority = 3;
	}

	@Override
	public int handle(int event, Object data) {
		if (!service.isOutgoing()) {
			return 0;
		}
		if ((event & 0x10) > 0) {
			if (service.number == null) {
				service.onDialled(((Intent) data).getStringExtra(Intent.EXTRA_PHONE_NUMBER));
			}
		} else if (service.number == null) {
			return 0;
		} else if ((event & 4) > 0) {
			service.onOffHook();
		} else if ((event & 2) > 0) {
			service.onEnded();
		}
		return 0;
	}
}
