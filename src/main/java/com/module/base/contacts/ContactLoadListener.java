package com.module.base.contacts;

/**
 * Gets load progress: a state, a total count and a payload.
 */
public interface ContactLoadListener {
	void onStateChanged(EngineUtils.ASYN_TGET_STATE state, int total, Object obj);
}
