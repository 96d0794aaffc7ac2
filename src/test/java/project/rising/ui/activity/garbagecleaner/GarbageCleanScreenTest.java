package project.rising.ui.activity.garbagecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.function.garbage.BaseGarbageEntry$TypeChild;
import com.module.function.garbage.RSGarbageCleanEngine;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class GarbageCleanScreenTest
{
	/** The junk files found by the scan: one row per kind; the one-tap clean deletes them. */
	@Test
	public void theJunkFileListCleansTheChosenFiles() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = new File(Environment.getExternalStorageDirectory(), "app/debug.log");
		log.getParentFile().mkdirs();
		log.createNewFile();
		RSGarbageCleanEngine engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
		List<BaseGarbageEntry$Data> found = engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList;
		found.clear();
		BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
		data.path = log.getPath();
		data.childType = BaseGarbageEntry$TypeChild.LogFile;
		data.size = data.selectedSize = 2048;
		found.add(data);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarbageCleanActivity.class)
				.putExtra("type", BaseGarbageEntry$Type.GarbageFile.ordinal());
		GarbageCleanActivity screen = Robolectric.buildActivity(GarbageCleanActivity.class, intent).setup().get();
		View list = waitFor(screen, R.id.listView);
		assertEquals(1, ((ListView) list).getAdapter().getCount());
		assertEquals("2 K/2 K", ((TextView) screen.findViewById(R.id.sumText)).getText().toString());

		screen.findViewById(R.id.akeyEnableLayout).performClick();
		for (int i = 0; i < 250 && ((ListView) list).getAdapter().getCount() > 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(log.exists());
		assertEquals(0, ((ListView) list).getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cleanEmptyLayout).getVisibility());
		assertTrue(screen.findViewById(R.id.akeyUnableButton).isShown());
	}

	/** The APK files found on the card, in sections; a tap drops one, the one-tap clean deletes the other. */
	@Test
	public void theApkListDeletesTheChosenPackages() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		File old = new File(root, "old.apk"), kept = new File(root, "kept.apk");
		old.createNewFile();
		kept.createNewFile();
		RSGarbageCleanEngine engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
		List<BaseGarbageEntry$Data> found = engine.getEntry(BaseGarbageEntry$Type.SdcardApk).dataList;
		found.clear();
		for (File apk : new File[] { old, kept }) {
			BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
			data.path = apk.getPath();
			data.size = data.selectedSize = 4096;
			found.add(data);
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarbageCleanActivity.class)
				.putExtra("type", BaseGarbageEntry$Type.SdcardApk.ordinal());
		GarbageCleanActivity screen = Robolectric.buildActivity(GarbageCleanActivity.class, intent).setup().get();
		ListView list = (ListView) waitFor(screen, R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(kept.getPath(), ((TextView) row.findViewById(R.id.pathText)).getText().toString());
		row.findViewById(R.id.listLayout).performClick();
		assertEquals("4 K/8 K", ((TextView) screen.findViewById(R.id.sumText)).getText().toString());

		screen.findViewById(R.id.akeyEnableLayout).performClick();
		for (int i = 0; i < 250 && list.getAdapter().getCount() > 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(old.exists());
		assertTrue(kept.exists());
		assertEquals(1, list.getAdapter().getCount());
	}

	/** An app cache to delete with care is chosen only once its prompt is confirmed, then cleaned. */
	@Test
	public void aCarefulCacheIsChosenThroughItsPromptAndCleaned() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = new File(Environment.getExternalStorageDirectory(), "org.example.maps/cache/tiles.db");
		cache.getParentFile().mkdirs();
		cache.createNewFile();
		RSGarbageCleanEngine engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
		List<BaseGarbageEntry$Data> found = engine.getEntry(BaseGarbageEntry$Type.AppCache).dataList;
		found.clear();
		BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
		data.path = cache.getPath();
		data.name = "Maps";
		data.packageName = data.url = "org.example.maps";
		data.size = 1024;
		data.checked = true;
		found.add(data);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarbageCleanActivity.class)
				.putExtra("type", BaseGarbageEntry$Type.AppCache.ordinal());
		GarbageCleanActivity screen = Robolectric.buildActivity(GarbageCleanActivity.class, intent).setup().get();
		ListView list = (ListView) waitFor(screen, R.id.listView);
		assertTrue(screen.findViewById(R.id.akeyUnableButton).isShown());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.carefulDeleteText).getVisibility());
		row.findViewById(R.id.listLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(1024, data.selectedSize);

		screen.findViewById(R.id.akeyEnableLayout).performClick();
		for (int i = 0; i < 250 && list.getAdapter().getCount() > 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(cache.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	private static View waitFor(GarbageCleanActivity screen, int id) throws InterruptedException
	{
		for (int i = 0; i < 250 && screen.findViewById(id) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen.findViewById(id);
	}
}
