package com.module.function.garbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.module.base.phonestate.PhoneMonitorService;
import com.module.base.phonestate.PhoneEventListener;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class RSGarbageCleanEngineTest {

	private Context context;
	private File root;
	private RSGarbageCleanEngine engine;
	private final List<Object[]> events = new ArrayList<Object[]>();

	/** The shipped trash rules unpacked as on first start; one mounted volume; weibo installed. */
	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		File dir = new File(context.getFilesDir(), "feature");
		dir.mkdirs();
		File dat = new File(dir, "feature.dat");
		copy(context.getAssets().open("dat/feature.dat"), dat);
		FeatureEngine.unpack(dat.getPath(), dir.getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		weibo.applicationInfo = new ApplicationInfo();
		weibo.applicationInfo.packageName = weibo.packageName;
		shadowOf(context.getPackageManager()).installPackage(weibo);
		engine = new RSGarbageCleanEngine(context, null);
		engine.loadFeature(-1, context.getFilesDir() + "/feature//RS07.dat");
	}

	@Test
	public void scanFindsJunkByTheRulesAndCleansWhatIsChosen() throws Exception {
		File cache = plant("Android/data/com.sina.weibo/cache/img.dat", 300);
		File leftover = plant("sina/weibo/old.dat", 50);
		File log = plant("run.log", 10);
		File apk = plant("old.apk", 20);
		File sibling = plant("Android/data/com.sina.weibo/cachex/keep.dat", 30);
		new File(root, "empty").mkdirs();

		List<BaseGarbageEntry> entries = scan();
		BaseGarbageEntry$Data cached = only(entry(entries, BaseGarbageEntry$Type.AppCache));
		assertEquals(cache.getPath(), cached.path);
		assertEquals("com.sina.weibo", cached.packageName);
		assertEquals("缓存", cached.label);
		assertTrue(cached.selected);
		assertEquals(0, entry(entries, BaseGarbageEntry$Type.AppRemoved).dataList.size());
		List<BaseGarbageEntry$TypeChild> kinds = new ArrayList<BaseGarbageEntry$TypeChild>();
		for (BaseGarbageEntry$Data data : entry(entries, BaseGarbageEntry$Type.GarbageFile).dataList) {
			kinds.add(data.childType);
		}
		assertTrue(kinds.contains(BaseGarbageEntry$TypeChild.LogFile));
		assertTrue(kinds.contains(BaseGarbageEntry$TypeChild.EmpytFolder));
		assertTrue(kinds.contains(BaseGarbageEntry$TypeChild.BadApk));

		// all of it starts chosen; the user keeps the APK and the empty folder
		assertEquals(cached.size, cached.selectedSize);
		for (BaseGarbageEntry$Data data : entry(entries, BaseGarbageEntry$Type.GarbageFile).dataList) {
			if (data.childType != BaseGarbageEntry$TypeChild.LogFile) {
				data.selectedSize = 0;
			}
		}
		events.clear();
		engine.cleanGarbage(entries, new Listener());
		Object[] cleaned = await(GarbageCleanEngine$OnScanListener$ScanState.Cleaned);
		assertEquals(310, cleaned[0]);
		assertFalse(cache.exists());
		assertFalse(log.exists());
		assertTrue(apk.exists());
		assertTrue(leftover.exists());
		// a rescan finds no cache left; the folder beside the cache folder is not its cache
		assertEquals(0, entry(scan(), BaseGarbageEntry$Type.AppCache).dataList.size());
		assertTrue(sibling.exists());
	}

	@Test
	public void leftoversOfARemovedPackageAreFound() throws Exception {
		File leftover = plant("sina/weibo/old.dat", 50);
		plant("sina/weibox/keep.dat", 30);
		shadowOf(context.getPackageManager()).deletePackage("com.sina.weibo");

		scan();
		// the rescan knows the folders judged by the first scan
		BaseGarbageEntry$Data data = only(entry(scan(), BaseGarbageEntry$Type.AppRemoved));
		assertEquals(leftover.getPath(), data.path);
		assertEquals("com.sina.weibo", data.packageName);
		assertEquals("微博", data.name);
		assertEquals("/sina/weibo", data.relativePath);

		// the package-removed broadcast, as the daemon service hands it to the removed-app engine
		final RSGarbageClean4RemovedEngine removed = new RSGarbageClean4RemovedEngine(context, null);
		removed.loadFeature(-1, context.getFilesDir() + "/feature//RS07.dat");
		removed.attachHost(new ServiceHost(context) {
			@Override
			public void onEvent(int eventCode, int resultCode, Object params) {
				PhoneMonitorService.getInstance(context).registerListener((PhoneEventListener) params);
			}
		});
		removed.setListener(new PackageRemovedListener() {
			@Override
			public void onPackageRemoved(String packageName) {
				removed.setScanKey(packageName);
				removed.startScan(new Listener());
			}
		});
		PhoneMonitorService.getInstance(context).start();
		events.clear();
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sina.weibo")));
		List<BaseGarbageEntry> found = (List<BaseGarbageEntry>) await(GarbageCleanEngine$OnScanListener$ScanState.ScanFinish)[1];
		data = only(entry(found, BaseGarbageEntry$Type.AppRemoved4Removed));
		assertEquals(leftover.getPath(), data.path);
		assertEquals("微博", data.name);
	}

	@Test
	public void theQuickScanWalksTwoLevelsDown() throws Exception {
		File log = plant("a/b/run.log", 10);
		plant("a/b/c/deep.log", 10);
		engine.loadFeature(2, context.getFilesDir() + "/feature//RS07.dat");

		assertEquals(log.getPath(), only(entry(scan(), BaseGarbageEntry$Type.GarbageFile)).path);
	}

	private List<BaseGarbageEntry> scan() throws Exception {
		events.clear();
		engine.startScan(new Listener());
		return (List<BaseGarbageEntry>) await(GarbageCleanEngine$OnScanListener$ScanState.ScanFinish)[1];
	}

	private Object[] await(GarbageCleanEngine$OnScanListener$ScanState state) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] event : events) {
				if (event[0] == state) {
					return (Object[]) event[1];
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + state);
	}

	private class Listener implements GarbageCleanEngine$OnScanListener {
		@Override
		public boolean onScanEvent(int progress, GarbageCleanEngine$OnScanListener$ScanState state, Object... args) {
			events.add(new Object[] { state, args });
			return false;
		}
	}

	private static BaseGarbageEntry entry(List<BaseGarbageEntry> entries, BaseGarbageEntry$Type type) {
		for (BaseGarbageEntry entry : entries) {
			if (entry.type == type) {
				return entry;
			}
		}
		throw new AssertionError(type + " not scanned");
	}

	private static BaseGarbageEntry$Data only(BaseGarbageEntry entry) {
		assertEquals(1, entry.dataList.size());
		return entry.dataList.get(0);
	}

	private File plant(String path, int size) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	private static void copy(InputStream in, File target) throws Exception {
		OutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
