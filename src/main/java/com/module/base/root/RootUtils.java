package com.module.base.root;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.module.base.phoneinfo.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands as root through `su`. isServiceAvailable() tells whether the last check
 * (runCheckAsync) found a root shell; until one has run it is false.
 */
public class RootUtils {
	private static volatile boolean available;

	public static boolean isServiceAvailable() {
		return available;
	}

	/**
	 * Asks `su` for its user id on a worker thread, keeps the answer and hands it to the callback
	 * on the main thread.
	 */
	public static void runCheckAsync(Context context, final RootResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean root = false;
				for (String line : queryService("id")) {
					root |= line.contains("uid=0");
				}
				available = root;
				final boolean result = root;
				if (callback != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(result);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Runs one command in a root shell and returns its output lines (errors included).
	 */
	public static List<String> queryService(String command) {
		ArrayList<String> commands = new ArrayList<String>();
		commands.add(command);
		return PhoneInfo.execCommands("su", commands);
	}

	public static void forceStopPackage(String packageName) {
		queryService("am force-stop " + packageName);
	}

	/**
	 * Uninstalls the package without asking the user.
	 */
	public static void stopRisingProcess(String packageName) {
		queryService("pm uninstall " + packageName);
	}

	/**
	 * Opens the app behind a logged notification (the notification log's "open" action) through
	 * the root shell; tag and time name the row the user chose.
	 */
	public static void sendRootCommand(String packageName, String tag, long when) {
		queryService("monkey -p " + packageName + " -c android.intent.category.LAUNCHER 1");
	}
}
