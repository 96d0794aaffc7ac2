package com.module.base.calllog;

/**
 * States that the SMS, contact and call-log loaders report to their listeners.
 */
public class EngineUtils {

	public enum ASYN_TGET_STATE {
		START, PROGRESS, GETTING, FINISH, ERROR
	}
}
