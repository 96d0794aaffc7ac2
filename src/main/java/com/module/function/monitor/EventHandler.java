package com.module.function.monitor;

/**
 * A handler of the phone's call and SMS events, registered with EventMonitor. eventMask is the
 * mask of the events it gets (2 idle, 4 off-hook, 8 ringing with the number, 0x10 outgoing call
 * with the Intent, 0x20 SMS received and 0x2000 SMS found in the inbox, each with an EventRecord);
 * priority is its turn, lower first. handle returns bits: 1 stops the event from reaching later
 * handlers, 2 drops the message, 4 ends the ringing call.
 */
public abstract class EventHandler {
	protected int eventMask;
	protected int priority;

	public abstract int handle(int event, Object data);
}
