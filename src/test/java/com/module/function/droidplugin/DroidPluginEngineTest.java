package com.module.function.droidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.module.sqlite.storage.DaoGroup;
import com.morgoo.droidplugin.PluginHelper;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.DownloadsRoute;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DroidPluginEngineTest {

	private final List<Integer> progress = new ArrayList<Integer>();
	private boolean ready;

	@Test
	public void thePluginIsDownloadedInstalledIntoTheFrameworkAndStarted() throws Exception {
		StubServer.start();
		publishPlugin();
		Application app = RuntimeEnvironment.getApplication();
		PluginHelper.getInstance().applicationOnCreate(app);
		DroidPluginEngine engine = new DroidPluginEngine(app);
		engine.setListener(new DaoGroup(app, "plugin.db", 59));
		IInstallPluginListener listener = new IInstallPluginListener() {
			@Override
			public void onReady() {
				ready = true;
			}

			@Override
			public void onEvent(IInstallPluginListener$PluginEventType type, int value) {
				progress.add(value);
			}
		};

		engine.startPlugin(listener, true);
		for (int i = 0; i < 500 && !progress.contains(1000) && !progress.contains(-1); i++) {
			Thread.sleep(10);
		}
		assertTrue(progress.toString(), progress.contains(1000));
		assertEquals(null, PluginManager.e().a("com.rising.rsbiller", 0));

		// the screen starts the plugin again once it is downloaded
		engine.startPlugin(listener, true);
		Intent started = null;
		for (int i = 0; i < 500 && started == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals("com.rising.rsbiller.activities.MainActivity", started.getComponent().getClassName());
		assertNotNull(PluginManager.e().a("com.rising.rsbiller", 0));
		assertTrue(ready);
		assertFalse(new File(engine.tempFilePath).exists());
	}

	/** A plugin APK (package com.rising.rsbiller) on the download server, packed by aapt. */
	private static void publishPlugin() throws Exception {
		File dir = new File("target/plugin-apk");
		dir.mkdirs();
		File manifest = new File(dir, "AndroidManifest.xml");
		FileWriter out = new FileWriter(manifest);
		out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"com.rising.rsbiller\" android:versionName=\"1.0\"><application/></manifest>");
		out.close();
		File apk = new File(DownloadsRoute.folder(), "mobile/android/plugin/product/plugin.apk");
		apk.getParentFile().mkdirs();
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
	}
}
