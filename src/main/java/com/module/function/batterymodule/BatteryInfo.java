package com.module.function.batterymodule;

import android.content.Context;

import com.module.base.root.RootUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The battery rankings: what used the battery since it was last charged, read in the root shell
 * from the system's battery statistics ("dumpsys batterystats --checkin", its power-use lines
 * "pwi": the uid, then the item and its mAh). Mode 1 lists the hardware (screen, radio, Wi-Fi,
 * Bluetooth, idle, kernel, media server), mode 2 the apps; each usage carries its share of the
 * whole in percent (getTotalPower), the highest first.
 */
public class BatteryInfo {

	public enum DrainType {
		APP, IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, KERNEL, MEDIASERVER
	}

	private static final int MEDIA_UID = 1013;

	private final Context context;
	private final int mode;
	private double minPercentage;

	public BatteryInfo(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	/** Usages below this share of the whole (percent) are left out. */
	public void setMinPercentage(double minPercentage) {
		this.minPercentage = minPercentage;
	}

	public List<AppBatteryUsage> getUsageList() {
		List<AppBatteryUsage> usages = new ArrayList<AppBatteryUsage>();
		double total = 0;
		for (String line : RootUtils.queryService("dumpsys batterystats --checkin")) {
			String[] fields = line.split(",");
			if (fields.length < 6 || !"pwi".equals(fields[3])) {
				continue;
			}
			double power;
			int uid;
			try {
				power = Double.parseDouble(fields[5]);
				uid = Integer.parseInt(fields[1]);
			} catch (NumberFormatException e) {
				continue;
			}
			total += power;
			DrainType type = typeOf(fields[4], uid);
			if (type == DrainType.APP) {
				String[] packages = context.getPackageManager().getPackagesForUid(uid);
				if (mode == 2 && packages != null) {
					usages.add(new AppBatteryUsage(context, packages[0], power));
				}
			} else if (type != null && mode == 1) {
				// The hardware ranking names and draws the entries that carry a label.
				AppBatteryUsage usage = new AppBatteryUsage(context, type, null, new double[] { power });
				usage.setLabel(fields[4]);
				usages.add(usage);
			}
		}
		List<AppBatteryUsage> result = new ArrayList<AppBatteryUsage>();
		for (AppBatteryUsage usage : usages) {
			double percent = total > 0 ? usage.getPower() * 100 / total : 0;
			if (percent >= minPercentage) {
				usage.setTotalPower(percent);
				result.add(usage);
			}
		}
		Collections.sort(result);
		return result;
	}

	private static DrainType typeOf(String item, int uid) {
		if ("uid".equals(item)) {
			return uid == 0 ? DrainType.KERNEL : uid == MEDIA_UID ? DrainType.MEDIASERVER : DrainType.APP;
		}
		String[] items = { "idle", "cell", "phone", "wifi", "blue", "scrn" };
		DrainType[] types = { DrainType.IDLE, DrainType.CELL, DrainType.PHONE, DrainType.WIFI, DrainType.BLUETOOTH, DrainType.SCREEN };
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item)) {
				return types[i];
			}
		}
		return null;
	}
}
