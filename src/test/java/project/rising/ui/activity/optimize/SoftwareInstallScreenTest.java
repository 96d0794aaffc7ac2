package project.rising.ui.activity.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class SoftwareInstallScreenTest
{
	@Test
	public void theScanListsAnApkOnTheCardAndItsRowDeletesTheFile() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		File manifest = new File(root, "AndroidManifest.xml");
		FileWriter out = new FileWriter(manifest);
		out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"org.example.tool\""
			+ " android:versionName=\"2.0\"><application/></manifest>");
		out.close();
		File apk = new File(root, "Download/tool.apk");
		apk.getParentFile().mkdirs();
		assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
			"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());

		SoftwareInstallActivity screen = Robolectric.buildActivity(SoftwareInstallActivity.class).setup().get();
		shadowOf((StorageManager) screen.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
			new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		for (int i = 0; i < 250 && screen.scanState == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("1", screen.titlePkgCountText.getText().toString());

		ListView list = (ListView) screen.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.listLayout).performClick();
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, row, list).findViewById(R.id.bottom_layout).getVisibility());
		row.findViewById(R.id.deleteButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apk.exists());
		assertEquals("0", screen.titlePkgCountText.getText().toString());
	}
}
