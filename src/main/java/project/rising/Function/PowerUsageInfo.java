package project.rising.Function;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Battery use by drain type, as far as an app can measure it: each running app process counts
 * with the CPU time it has used (its /proc stat, in clock ticks), and the idle drain with the time
 * the phone has slept since boot (also in ticks of 10 ms). Values are relative weights.
 */
public class PowerUsageInfo {

	public enum DrainType {
		IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, APP
	}

	public static class UsageItem {
		public DrainType drainType;
		public double value;
		public String name;

		UsageItem(DrainType drainType, double value, String name) {
			this.drainType = drainType;
			this.value = value;
			this.name = name;
		}
	}

	public List<UsageItem> mUsageList = new ArrayList<UsageItem>();
	private final Context mContext;

	public PowerUsageInfo(Context context) {
		mContext = context;
	}

	public UsageItem getItem(int index) {
		return mUsageList.get(index);
	}

	public void refreshStats() {
		mUsageList.clear();
		long sleptTicks = (SystemClock.elapsedRealtime() - SystemClock.uptimeMillis()) / 10;
		mUsageList.add(new UsageItem(DrainType.IDLE, sleptTicks, null));
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		PackageManager pm = mContext.getPackageManager();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			long ticks = cpuTicks(process.pid);
			if (ticks <= 0) {
				continue;
			}
			String name = process.processName;
			try {
				String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : name;
				name = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
			} catch (Exception e) {
				// keeps the process name
			}
			mUsageList.add(new UsageItem(DrainType.APP, ticks, name));
		}
	}

	/** utime + stime (fields 14 and 15) of /proc/pid/stat, or 0 when it cannot be read. */
	private static long cpuTicks(int pid) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
			try {
				String line = reader.readLine();
				String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
				return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
