package com.module.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Asks the launcher for a home-screen shortcut that opens an installed app.
 */
public class ShortcutUtil {
	public static void createShortcut(Context context, String name, String packageName, Bitmap icon) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch == null) {
			return;
		}
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
