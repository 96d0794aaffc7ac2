package com.module.base.message;

import com.module.base.calllog.EngineUtils;

/**
 * Gets SMS load progress (START, PROGRESS with a list of MessageItems, FINISH, ERROR) and, from
 * SMSBoxMonitor, each new inbox message (GETTING with one MessageItem).
 */
public interface MessageListener {
	void onStateChanged(EngineUtils.ASYN_TGET_STATE state, Object data);
}
