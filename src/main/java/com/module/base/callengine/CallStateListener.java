package com.module.base.callengine;

/**
 * Handed to CallEngine with each call it places: whether the call in the given state (2 idle,
 * 4 off-hook, 8 ringing) to the number should be ended.
 */
public interface CallStateListener {
	boolean shouldEndCall(int state, String number);
}
