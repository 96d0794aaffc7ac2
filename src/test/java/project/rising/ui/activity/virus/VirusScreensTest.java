package project.rising.ui.activity.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class VirusScreensTest
{
	@Test
	public void theScanRunsToItsEndAndItsLogIsListed() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		FileUtils.copyAsset(app, "rsvd.zip", "dat/");
		ZipUtils.unzipFile(new File(app.getFilesDir(), "rsvd.zip"), app.getFilesDir().getPath());
		VirusScanActivity scan = Robolectric.buildActivity(VirusScanActivity.class).setup().get();
		scan.antivirusButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, scan.stage);
		for(int i = 0; i < 400 && !(scan.stage == 2 && scan.scanState == VirusScanActivity.ScanTaskState.FINISHED); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(VirusScanActivity.ScanTaskState.FINISHED, scan.scanState);
		int found = 0;
		for(int i = 0; i < scan.itemLayouts.size(); i++)
		{
			found += Integer.parseInt(((VirusScanItemLayout) scan.itemLayouts.get(i)).getCount());
		}
		assertEquals(0, found);
		assertEquals(scan.getString(R.string.antivirus_scan_finished, 0L), scan.stateText.getText().toString());

		VirusScanLogActivity logs = Robolectric.buildActivity(VirusScanLogActivity.class).setup().get();
		assertTrue(logs.items.size() >= 1);
	}
}
