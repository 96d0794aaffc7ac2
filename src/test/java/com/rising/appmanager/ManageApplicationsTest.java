package com.rising.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.module.base.util.FileOpener;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class ManageApplicationsTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final List<ApkInfo> scanned = new ArrayList<ApkInfo>();

	@Test
	public void appsAndApkFilesAreListedWithTheirDetails() throws Exception {
		install("com.example.notes", 0);
		install("com.example.game", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		install("com.android.calendar", ApplicationInfo.FLAG_SYSTEM);

		assertEquals("[com.example.game, com.example.notes]", names(ManageApplications.getApps(context, ManageApplications$AppType.User)));
		List<AppData> system = ManageApplications.getApps(context, ManageApplications$AppType.System);
		assertEquals("[com.android.calendar]", names(system));
		assertEquals(1, system.get(0).appFlag);
		List<AppData> sdcard = ManageApplications.getSdcardApps(context);
		assertEquals("[com.example.game]", names(sdcard));
		assertEquals(0, sdcard.get(0).appFlag);
		assertEquals(11, sdcard.get(0).dataSize);
		assertEquals("[com.example.notes]", names(ManageApplications.getPhoneApps(context)));

		File apk = apkOnSdcard("com.example.tool", "2.0");
		new ManageApplications(context, new AppScanCallback() {
			@Override
			public void onApkScanned(ApkInfo info) {
				scanned.add(info);
			}
		}).scanApks(false, context);
		for (int i = 0; i < 300 && (scanned.isEmpty() || scanned.get(scanned.size() - 1) != null); i++) {
			Thread.sleep(10);
		}
		assertEquals(2, scanned.size());
		assertEquals("com.example.tool", scanned.get(0).packageName);
		assertEquals("2.0", scanned.get(0).versionName);
		assertEquals(apk.getPath(), scanned.get(0).filePath);
		assertEquals(apk.length(), scanned.get(0).size);
		assertNull(scanned.get(1));

		// what the screens do with them: move, uninstall, install
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ManageApplications.moveApp(screen, "com.example.game");
		Intent move = shadowOf(screen).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", move.getAction());
		assertEquals("package:com.example.game", move.getDataString());
		FileOpener.uninstallApk(screen, "com.example.notes");
		assertEquals(Intent.ACTION_DELETE, shadowOf(screen).getNextStartedActivity().getAction());
		FileOpener.installApk(screen, scanned.get(0).filePath);
		assertEquals("application/vnd.android.package-archive", shadowOf(screen).getNextStartedActivity().getType());
	}

	private void install(String name, int flags) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		File apk = new File(context.getCacheDir(), name + ".apk");
		FileWriter out = new FileWriter(apk);
		out.write("11 bytes...");
		out.close();
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private static String names(List<AppData> apps) {
		List<String> names = new ArrayList<String>();
		for (AppData app : apps) {
			names.add(app.packageName);
		}
		java.util.Collections.sort(names);
		return names.toString();
	}

	/** An APK packed by aapt, left in the Download folder of a mounted SD card. */
	private File apkOnSdcard(String name, String version) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		File manifest = new File(context.getCacheDir(), "AndroidManifest.xml");
		FileWriter out = new FileWriter(manifest);
		out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + name
				+ "\" android:versionName=\"" + version + "\"><application/></manifest>");
		out.close();
		File apk = new File(root, "Download/tool.apk");
		apk.getParentFile().mkdirs();
		java.lang.Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
		return apk;
	}
}
