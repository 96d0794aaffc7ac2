package cn.org.bjca.framework;

import bjca.org.multi.util.LoggerUtil;

/**
 * Base of the SDK's classes: logs under the application name it was made with.
 */
public class Log {

	protected String applicationName = "all";

	public Log() {
	}

	public Log(String applicationName) {
		if (applicationName != null) {
			this.applicationName = applicationName;
		}
	}

	public void debuglog(String msg) {
		LoggerUtil.debuglog(applicationName, msg);
	}

	public void debuglog(String msg, Throwable e) {
		LoggerUtil.debuglog(applicationName, msg, e);
	}

	public void errorlog(String msg) {
		LoggerUtil.errorlog(applicationName, msg);
	}

	public void errorlog(String msg, Throwable e) {
		LoggerUtil.errorlog(applicationName, msg, e);
	}
}
