/*
 * Receives window events from ScanWindowCallback: SHOW at start, CLEAN_INFO and CLEAN_INFO_END
 * with an AppInfo per package, and HIDE when clearing ends.
 */
package com.module.function.memcleanup;

public interface IWindowListener {
	void onWindowEvent(WindowEvent event, Object info);

	enum WindowEvent{WINDOW_SHOW, WINDOW_HIDE, CLEAN_INFO, CLEAN_INFO_END}
}
