package com.module.function.bootspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.module.base.root.RootUtils;
import com.module.function.bootspeed.bean.SdcardApk;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootSpeedManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void bootReceiversAreListedAndSwitchedThroughTheRootShell() throws Exception {
		String pkg = "com.example.boot" + System.nanoTime();
		install(pkg, pkg + ".StartReceiver", pkg + ".Start$Late");
		install("com.example.quiet", null);

		BootSpeedManager manager = new BootSpeedManager(context);
		List<SdcardApk> apps = manager.getBootReceiverApps();
		assertEquals(1, apps.size());
		SdcardApk app = apps.get(0);
		assertEquals(pkg, app.packageName);
		assertEquals(2, app.receivers.size());
		assertFalse(app.disabled);
		assertEquals("0", app.status);

		// the boot screen turns it off, then on again
		final Boolean[] root = new Boolean[1];
		RootUtils.runCheckAsync(context, available -> root[0] = available);
		for (int i = 0; i < 200 && root[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		manager.setComponentsEnabled(app.packageName, app.receivers, false);
		manager.setComponentsEnabled(app.packageName, app.receivers, true);
		String log = suLog();
		assertTrue(log.contains("pm disable " + pkg + "/" + pkg + ".StartReceiver"));
		assertTrue(log.contains("pm disable " + pkg + "/" + pkg + ".Start\\$Late"));
		assertTrue(log.contains("pm enable " + pkg + "/" + pkg + ".StartReceiver"));
	}

	@Test
	public void theOptimizeTaskTurnsOffTheBootReceiversOfTheListedApps() throws Exception {
		String pkg = "com.example.boot" + System.nanoTime();
		install(pkg, pkg + ".StartReceiver");
		final Boolean[] root = new Boolean[1];
		RootUtils.runCheckAsync(context, available -> root[0] = available);
		for (int i = 0; i < 200 && root[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		new BootSpeedManager(context).startDisableTask(
				Collections.singletonList(context.getPackageManager().getPackageInfo(pkg, 0)), null);
		for (int i = 0; i < 200 && !suLog().contains("pm disable " + pkg + "/"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(suLog().contains("pm disable " + pkg + "/" + pkg + ".StartReceiver"));
	}

	/** A user app, with receivers of BOOT_COMPLETED when given. */
	private void install(String pkg, String... receivers) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
		shadowOf(context.getPackageManager()).installPackage(info);
		for (String name : receivers == null ? new String[0] : receivers) {
			ActivityInfo receiver = new ActivityInfo();
			receiver.packageName = pkg;
			receiver.name = name;
			receiver.applicationInfo = info.applicationInfo;
			shadowOf(context.getPackageManager()).addOrUpdateReceiver(receiver);
			shadowOf(context.getPackageManager()).addIntentFilterForReceiver(new ComponentName(pkg, name),
					new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		}
	}

	private static String suLog() throws Exception {
		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		String file = System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG");
		return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}
}
