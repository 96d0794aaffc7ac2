package com.module.function.bootspeed.bean;

/**
 * An APK file against the installed app: newer, the same or older version, or not installed.
 */
public enum SdcardApk$TYPE {
	HIGH, MEDIUM, LOW, UNINSTALL
}
