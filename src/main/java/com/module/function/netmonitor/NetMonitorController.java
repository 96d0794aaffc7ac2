package com.module.function.netmonitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.module.base.root.RootUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The firewall: iptables rules, run in the root shell (RootUtils), that let only the allowed apps
 * reach the network, by uid, over the mobile network (prefs "risingPrefs", AllowedUids3G) and over
 * Wi-Fi (AllowedUidsWifi); both lists are "|"-separated uids (see NetAppListProvider). iptables is
 * the binary the app installs at app_bin/iptables_armv5. Whether the firewall is on is kept there
 * as FirewallEnabled.
 */
public class NetMonitorController {

	private static final String PREFS = "risingPrefs";
	private static final String ENABLED = "FirewallEnabled";
	private static final String CHAIN = "rising";
	private static final String[] MOBILE = { "rmnet+", "pdp+", "ppp+", "svnet+" };
	private static final String[] WIFI = { "wlan+", "eth+", "tiwlan+" };

	public static boolean isMonitoring(Context context) {
		return prefs(context).getBoolean(ENABLED, false);
	}

	/** Whether the rules can be set: root and the installed iptables. */
	public static boolean initMonitor(Context context, boolean root) {
		return root && iptables(context).exists();
	}

	/** At start-up: puts the stored rules in force again when the firewall is on. */
	public static void startMonitor(Context context, boolean start) {
		if (start && isMonitoring(context) && RootUtils.isServiceAvailable()) {
			applyRules(context);
		}
	}

	/** After the allowed apps changed: rewrites the rules when asked and the firewall is on; false without root. */
	public static boolean configure(Context context, boolean root, boolean apply) {
		if (root && apply && isMonitoring(context)) {
			applyRules(context);
		}
		return root;
	}

	/** Turns the firewall on (the rules) or off (no rules); false without root. */
	public static boolean enableMonitor(Context context, boolean enable, boolean root) {
		prefs(context).edit().putBoolean(ENABLED, enable).commit();
		if (root) {
			if (enable) {
				applyRules(context);
			} else {
				run(context, purge(context));
			}
		}
		return root;
	}

	public static void applyState(Context context, boolean root) {
		applyState(context, false, root);
	}

	/** Puts the stored rules in force if the firewall is on (or force) and there is root. */
	public static void applyState(Context context, boolean force, boolean root) {
		if (root && (force || isMonitoring(context))) {
			applyRules(context);
		}
	}

	private static void applyRules(Context context) {
		String ipt = iptables(context).getPath();
		List<String> commands = purge(context);
		commands.add(ipt + " -N " + CHAIN);
		commands.add(ipt + " -N " + CHAIN + "-3g");
		commands.add(ipt + " -N " + CHAIN + "-wifi");
		commands.add(ipt + " -I OUTPUT 1 -j " + CHAIN);
		for (String itf : MOBILE) {
			commands.add(ipt + " -A " + CHAIN + " -o " + itf + " -j " + CHAIN + "-3g");
		}
		for (String itf : WIFI) {
			commands.add(ipt + " -A " + CHAIN + " -o " + itf + " -j " + CHAIN + "-wifi");
		}
		allow(commands, ipt, CHAIN + "-3g", prefs(context).getString("AllowedUids3G", ""));
		allow(commands, ipt, CHAIN + "-wifi", prefs(context).getString("AllowedUidsWifi", ""));
		run(context, commands);
	}

	private static void allow(List<String> commands, String ipt, String chain, String uids) {
		for (String uid : uids.split("\\|")) {
			if (uid.length() > 0) {
				commands.add(ipt + " -A " + chain + " -m owner --uid-owner " + uid + " -j RETURN");
			}
		}
		commands.add(ipt + " -A " + chain + " -j REJECT");
	}

	private static List<String> purge(Context context) {
		String ipt = iptables(context).getPath();
		List<String> commands = new ArrayList<String>();
		commands.add(ipt + " -D OUTPUT -j " + CHAIN);
		for (String chain : new String[] { CHAIN, CHAIN + "-3g", CHAIN + "-wifi" }) {
			commands.add(ipt + " -F " + chain);
		}
		return commands;
	}

	private static void run(Context context, List<String> commands) {
		for (String command : commands) {
			RootUtils.queryService(command);
		}
	}

	private static File iptables(Context context) {
		return new File(context.getDir("bin", Context.MODE_PRIVATE), "iptables_armv5");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
