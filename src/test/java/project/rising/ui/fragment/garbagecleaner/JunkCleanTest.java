package project.rising.ui.fragment.garbagecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener$ScanState;
import com.module.function.garbage.RSGarbageClean4RemovedEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.list.model.GarbageItem;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private File root;

	/** The shipped trash rules unpacked as on first start; one mounted volume; weibo installed. */
	@Before
	public void setUp() throws Exception {
		File dir = new File(context.getFilesDir(), "feature");
		dir.mkdirs();
		File dat = new File(dir, "feature.dat");
		try (InputStream in = context.getAssets().open("dat/feature.dat")) {
			Files.copy(in, dat.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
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
	}

	@Test
	public void theScanFindsJunkAndCleansWhatIsLeftPicked() throws Exception {
		File cache = plant("Android/data/com.sina.weibo/cache/img.dat", 300);
		File log = plant("run.log", 10);
		Activity screen = open(FunctionListActivity.class, "FunctionListType", 24);
		final Button button = (Button) screen.findViewById(R.id.scan_btn);
		button.performClick();
		waitFor(() -> context.getString(R.string.clean_up_junk).equals(button.getText().toString()));

		// the junk files kind opens its detail list, where the log group is unpicked
		LinearLayout kinds = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.itemContainer)).getChildAt(0);
		kinds.getChildAt(1).performClick();
		Intent intent = started(screen);
		assertEquals(98, intent.getIntExtra("FunctionListType", 0));
		assertEquals(1, intent.getIntExtra("type", -1));
		Activity detail = open(intent);
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) detail).currentFragment;
		waitFor(() -> list.items.size() > 0);
		String logs = context.getString(R.string.garbage_clean_type_garbage_file_childtype_log);
		int row = 0;
		while (!logs.equals(((GarbageItem) list.items.get(row)).packageName)) {
			row++;
		}
		project.rising.ui.fragment.virus.Screens.tap(list.listView, row);
		list.onBackPressed();
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

		button.performClick();
		waitFor(() -> !cache.exists());
		assertTrue(log.exists());
	}

	@Test
	public void theAppCacheListShowsAnAppsCacheFilesAsOneRow() throws Exception {
		plant("Android/data/com.sina.weibo/cache/img.dat", 300);
		plant("Android/data/com.sina.weibo/cache/img2.dat", 100);
		Activity screen = open(FunctionListActivity.class, "FunctionListType", 24);
		final Button button = (Button) screen.findViewById(R.id.scan_btn);
		button.performClick();
		waitFor(() -> context.getString(R.string.clean_up_junk).equals(button.getText().toString()));

		LinearLayout kinds = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.itemContainer)).getChildAt(0);
		kinds.getChildAt(0).performClick();
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) open(started(screen))).currentFragment;
		waitFor(() -> list.items.size() > 0);
		assertEquals(1, list.items.size());
		assertEquals(400, ((GarbageItem) list.items.get(0)).size);
	}

	@Test
	public void theCleanedRowLeavesTheListOnTheUiThread() throws Exception {
		File cache = plant("Android/data/com.sina.weibo/cache/img.dat", 300);
		final BaseListLoaderFragment list = clean(0);
		assertFalse(cache.exists());
		assertEquals(1, list.items.size());
		waitFor(() -> list.items.isEmpty());
	}

	@Test
	public void theSystemCacheListIsEmptiedOnTheUiThread() throws Exception {
		PackageStats stats = new PackageStats("com.sina.weibo"); // weibo keeps 100 KB of cache
		stats.cacheSize = 100000;
		shadowOf(context.getPackageManager()).addPackage(context.getPackageManager().getPackageInfo("com.sina.weibo", 0), stats);
		final BaseListLoaderFragment list = clean(3);
		assertEquals(1, list.items.size());
		waitFor(() -> list.items.isEmpty());
	}

	@Test
	public void theLeftoverDialogAfterAnUninstallCleansTheLeftovers() throws Exception {
		File leftover = plant("sina/weibo/old.dat", 50);
		shadowOf(context.getPackageManager()).deletePackage("com.sina.weibo");
		// as the daemon service does when the package-removed broadcast comes
		RSGarbageClean4RemovedEngine engine = (RSGarbageClean4RemovedEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE4REMOVED);
		engine.loadFeature(-1, context.getFilesDir() + "/feature//RS07.dat");
		engine.setScanKey("com.sina.weibo");
		final boolean[] done = new boolean[1];
		engine.startScan(new GarbageCleanEngine$OnScanListener() {
			@Override
			public boolean onScanEvent(int progress, GarbageCleanEngine$OnScanListener$ScanState state, Object... args) {
				done[0] |= state == GarbageCleanEngine$OnScanListener$ScanState.ScanFinish;
				return true;
			}
		});
		waitFor(() -> done[0]);

		open(FunctionContentActivity.class, "FunctionContentType", 37);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.positiveButton).performClick();
		waitFor(() -> !leftover.exists());
	}

	/** Scans, opens the kind's list of one row and presses clean; returns once the clean's thread has sent its news, which waits for the UI thread. */
	private BaseListLoaderFragment clean(int kind) throws Exception {
		Activity screen = open(FunctionListActivity.class, "FunctionListType", 24);
		final Button button = (Button) screen.findViewById(R.id.scan_btn);
		button.performClick();
		waitFor(() -> context.getString(R.string.clean_up_junk).equals(button.getText().toString()));
		LinearLayout kinds = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.itemContainer)).getChildAt(0);
		kinds.getChildAt(kind).performClick();
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) open(started(screen))).currentFragment;
		waitFor(() -> list.items.size() == 1);
		list.progressLayout.performClick();
		for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		return list;
	}

	private File plant(String path, int size) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}
}
