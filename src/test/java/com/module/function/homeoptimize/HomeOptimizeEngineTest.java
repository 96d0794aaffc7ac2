package com.module.function.homeoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.module.base.file.FileUtils;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.root.RootUtils;
import com.module.base.util.ZipUtils;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.MemoryCleanerTest;
import com.module.function.virusscan.VirusEngine;
import com.module.sqlite.storage.DaoGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryCleanerTest.ProcessMemory.class)
public class HomeOptimizeEngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();

	@Test
	public void theStepsRunInOrderAndTheScoreComesFromTheirResults() throws Exception {
		StubServer.start();
		String tag = "" + System.nanoTime();
		String game = "com.example.game" + tag, reader = "com.example.reader" + tag;
		run(context.getPackageName(), false);
		run(game, true);
		run(reader, false);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = PhoneInfo.getTotalMemory() * 3 / 4;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		File log = new File(root, "crash.log");
		FileOutputStream out = new FileOutputStream(log);
		out.write(new byte[2048]);
		out.close();
		final Boolean[] su = new Boolean[1];
		RootUtils.runCheckAsync(context, available -> su[0] = available);

		// the engines as the home screen wires them
		DaoGroup db = new DaoGroup(context, "home.db", 59);
		FileUtils.copyAsset(context, "rsvd.zip", "dat/");
		ZipUtils.unzipFile(new File(context.getFilesDir(), "rsvd.zip"), context.getFilesDir().getPath());
		VirusEngine virus = new VirusEngine(context);
		virus.execute(db);
		MemoryCleaner cleaner = new MemoryCleaner(context);
		cleaner.execute(db);
		RSGarbageCleanEngine garbage = new RSGarbageCleanEngine(context, null);
		garbage.loadFeature(2, context.getFilesDir() + "/feature//RS07.dat");
		HomeOptimizeEngine engine = new HomeOptimizeEngine(context);
		engine.setEngines(virus, cleaner, garbage, new BootSpeedManager(context), null);
		engine.setOptimizeListener(new IOptimizeListener() {
			@Override
			public void onOptimizeEvent(Event event, Type type, Object... values) {
				events.add(new Object[] { event, type, values });
			}
		});

		engine.startScanTask(false);
		Object[] finished = await();
		assertEquals("[MEMORY, PROCESSES, VIRUS_FINISH, GARBAGE, BOOT, FINISHED]", types());
		assertEquals(2, ((List<?>) values(IOptimizeListener.Type.PROCESSES)[3]).size());
		assertEquals(2048, values(IOptimizeListener.Type.GARBAGE)[1]);
		assertEquals(1, values(IOptimizeListener.Type.BOOT)[1]);
		// 100, less 2 running apps, 5 for up to 10 MB of junk, 2 for one boot app
		assertEquals(91, finished[0]);
		assertEquals(5, engine.getResult().getStep());

		events.clear();
		engine.startOptimizeTask();
		await();
		assertEquals("[PROCESSES, GARBAGE, VIRUS_FINISH, BOOT, FINISHED]", types());
		assertFalse(log.exists());
		String shell = new String(Files.readAllBytes(suLog().toPath()), "UTF-8");
		assertTrue(shell.contains("am force-stop " + game));
		assertTrue(shell.contains("am force-stop " + reader));
		assertEquals(2048L, engine.getResult().getWaste());
	}

	private Object[] await() throws Exception {
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!events.isEmpty() && events.get(events.size() - 1)[1] == IOptimizeListener.Type.FINISHED) {
				return (Object[]) events.get(events.size() - 1)[2];
			}
			Thread.sleep(25);
		}
		throw new AssertionError("not finished: " + types());
	}

	private String types() {
		List<Object> types = new ArrayList<Object>();
		for (Object[] event : events) {
			types.add(event[1]);
		}
		return types.toString();
	}

	private Object[] values(IOptimizeListener.Type type) {
		for (Object[] event : events) {
			if (event[1] == type) {
				return (Object[]) event[2];
			}
		}
		throw new AssertionError("no " + type);
	}

	/** A running app with a launcher activity; bootStart: it asks to start at boot. */
	private void run(String pkg, boolean bootStart) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = context.getPackageCodePath();
		if (bootStart) {
			info.requestedPermissions = new String[] { Manifest.permission.RECEIVE_BOOT_COMPLETED };
			info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		}
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Main";
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
		running.add(new ActivityManager.RunningAppProcessInfo(pkg, running.size() + 100, new String[] { pkg }));
	}

	private static File suLog() {
		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		return new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
	}
}
