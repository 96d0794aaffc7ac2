package project.rising.ui.activity.garbagecleaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.RSGarbageClean4RemovedEngine;
import com.module.function.garbage.RemovedAppScanner;

import java.io.File;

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
public class GarbagePackageRemovedScreenTest
{
	/** A removed app's leftover files: the kept one stays, the other is cleaned, the screen closes. */
	@Test
	public void theCleanButtonDeletesTheLeftoversButTheKeptOnes() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "oldapp");
		dir.mkdirs();
		File junk = new File(dir, "cache.tmp"), kept = new File(dir, "save.dat");
		junk.createNewFile();
		kept.createNewFile();
		RemovedAppScanner entry = new RemovedAppScanner(RuntimeEnvironment.getApplication());
		entry.dataList.add(data("Old app", junk, false));
		entry.dataList.add(data("Old app", kept, true));
		RSGarbageClean4RemovedEngine engine = (RSGarbageClean4RemovedEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.GARBAGE4REMOVED);
		engine.setSelectedEntry(entry);

		Activity screen = Robolectric.buildActivity(GarbagePackageRemovedActivity.class).setup().get();
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(screen.isFinishing());
		assertFalse(junk.exists());
		assertTrue(kept.exists());
		assertNull(engine.getSelectedEntry());
	}

	private static BaseGarbageEntry$Data data(String name, File file, boolean keep)
	{
		BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
		data.name = name;
		data.path = file.getPath();
		data.size = 10;
		data.checked = keep;
		return data;
	}
}
