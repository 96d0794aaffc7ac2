package com.module.function.memcleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;

import com.module.base.root.RootUtils;
import com.module.function.memcleanup.AppInfo.APP_TYPE;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.storage.AppLockInfo;
import com.module.sqlite.storage.DaoGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryCleanerTest.ProcessMemory.class)
public class MemoryCleanerTest {

	/** The phone's answer for the memory of running processes: 1 MB of PSS each. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPss = 1024;
			}
			return infos;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();

	@Test
	public void runningAppsAreListedAndTheRestOfTheWhiteListStopped() throws Exception {
		String tag = "" + System.nanoTime();
		String game = "com.example.game" + tag, reader = "com.example.reader" + tag;
		String keep = "com.example.keep" + tag, home = "com.example.home" + tag;
		run(context.getPackageName(), Intent.CATEGORY_LAUNCHER);
		run(game, Intent.CATEGORY_LAUNCHER);
		run(reader, Intent.CATEGORY_LAUNCHER);
		run(keep, Intent.CATEGORY_LAUNCHER);
		run(home, Intent.CATEGORY_HOME);
		run(home, Intent.CATEGORY_LAUNCHER);
		install("com.example.idle", Intent.CATEGORY_LAUNCHER);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);

		MemoryCleaner cleaner = new MemoryCleaner(context);
		cleaner.execute(new DaoGroup(context, "memory.db", 59));
		AppLockInfo white = new AppLockInfo();
		white.packageName = keep;
		cleaner.getEntrySize(white);

		cleaner.startScanTask(new Listener(), APP_TYPE.NORMAL);
		AppInfo[] apps = (AppInfo[]) await(ICleanListener.Event.SCANEND);
		Map<String, APP_TYPE> types = new HashMap<String, APP_TYPE>();
		for (AppInfo app : apps) {
			types.put(app.applicationInfo.packageName, app.appType);
		}
		assertEquals(4, types.size());
		assertEquals(APP_TYPE.NORMAL, types.get(game));
		assertEquals(APP_TYPE.NORMAL, types.get(reader));
		assertEquals(APP_TYPE.WHITE_APP, types.get(keep));
		assertEquals(APP_TYPE.HOME_APP, types.get(home));
		assertEquals(1024, apps[0].memorySize);

		// as the one-tap optimize does: the normal apps are cleaned, by root when there is root
		List<AppInfo> normal = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			if (app.appType == APP_TYPE.NORMAL) {
				normal.add(app);
			}
		}
		final Boolean[] root = new Boolean[1];
		RootUtils.runCheckAsync(context, available -> root[0] = available);
		for (int i = 0; i < 200 && root[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		events.clear();
		cleaner.startCleanTask(normal, new Listener(), false);
		assertEquals(2048L, await(ICleanListener.Event.OPTIMIZE_END));
		String log = new String(Files.readAllBytes(suLog().toPath()), "UTF-8");
		assertTrue(log.contains("am force-stop " + game));
		assertTrue(log.contains("am force-stop " + reader));
		assertFalse(log.contains("am force-stop " + keep));
		assertFalse(log.contains("am force-stop " + home));
		assertEquals(3, events.size());
	}

	@Test
	public void aScanWithoutThisAppAmongTheRunningAppsListsThemAll() throws Exception {
		String game = "com.example.game" + System.nanoTime();
		run(game, Intent.CATEGORY_LAUNCHER);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
		MemoryCleaner cleaner = new MemoryCleaner(context);
		cleaner.execute(new DaoGroup(context, "memory.db", 59));

		cleaner.startScanTask(new Listener(), APP_TYPE.NORMAL);
		AppInfo[] apps = (AppInfo[]) await(ICleanListener.Event.SCANEND);
		assertEquals(1, apps.length);
		assertEquals(game, apps[0].applicationInfo.packageName);
	}

	@Test
	public void theNeededPermissionsAreOnesTheAppDeclares() throws Exception {
		List<String> declared = java.util.Arrays.asList(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		for (String permission : new MemoryCleaner(context).permissions) {
			assertTrue(permission, declared.contains(permission));
		}
	}

	/** An installed app with an activity of the category, running in its own process. */
	private void run(String pkg, String category) {
		install(pkg, category);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, running.size() + 100, new String[] { pkg });
		running.add(process);
	}

	private void install(String pkg, String category) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Main";
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category);
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, resolve);
	}

	private Object await(ICleanListener.Event event) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] e : events) {
				if (e[0] == event) {
					return e[1];
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + event);
	}

	private class Listener implements ICleanListener {
		@Override
		public void onCleanEvent(Event event, Object object) {
			events.add(new Object[] { event, object });
		}
	}

	private static File suLog() {
		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		return new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
	}
}
