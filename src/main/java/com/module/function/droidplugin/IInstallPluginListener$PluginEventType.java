/*
 * Event kinds that DroidPluginEngine passes, together with a progress value, to
 * IInstallPluginListener.onEvent.
 */
package com.module.function.droidplugin;

public enum IInstallPluginListener$PluginEventType {
	NET_DISABLED,
	WIFI_DISABLED,
	DOWNLOAD,
}
