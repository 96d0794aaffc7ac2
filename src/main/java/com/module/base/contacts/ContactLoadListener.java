/*
 * Reports a load state, a total and an extra object to one callback.
 */
package com.module.base.contacts;

import com.module.base.calllog.EngineUtils;

public interface ContactLoadListener {
	void onStateChanged(EngineUtils.ASYN_TGET_STATE state, int total, Object obj);
}
