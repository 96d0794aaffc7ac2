package com.module.base.calllog;

/**
 * Gets call-log load progress (a state, a count and one item) and new calls.
 */
public interface CallLogListener {
	void onState(EngineUtils.ASYN_TGET_STATE state, int param, Object item);

	void onNewCall(String number);
}
