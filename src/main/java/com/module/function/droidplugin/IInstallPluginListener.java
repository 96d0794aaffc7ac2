/*
 * Callbacks for a startPlugin caller: onReady on the first launch and onEvent for status.
 */
package com.module.function.droidplugin;

public interface IInstallPluginListener {
	void onReady();
	void onEvent(IInstallPluginListener$PluginEventType type, int progress);
}
