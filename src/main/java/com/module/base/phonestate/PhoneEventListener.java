package com.module.base.phonestate;

/**
 * Gets one phone event from PhoneMonitorService at a time: 2 idle, 4 off-hook, 8 ringing (each
 * with the number as a String), 0x10 outgoing call, 0x80 package added, 0x100 package removed (each
 * with the broadcast Intent), 0x200 screen on, 0x400 screen off, 0x2000 USB connected, 0x8000 USB
 * mass storage connected, 0x4000 USB disconnected. Returning true keeps the event from the
 * listeners registered after this one.
 */
public interface PhoneEventListener {
	boolean onStateChanged(int event, Object detail);
}
