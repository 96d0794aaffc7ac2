package com.module.function.onesoundfilter;

/**
 * Notified when the filter captures an event
 *
 */
public interface OneSoundListener {
	/**
	 * @param eventType: event type
	 * @param e: event data, for example the phone number of a spam call
	 */
	public void onEvent(int eventType, Object e);
}
