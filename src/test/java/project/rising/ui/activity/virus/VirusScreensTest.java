package project.rising.ui.activity.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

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
		// started: the scan of the empty card may already have ended here
		assertTrue(scan.scanning);
		Screens.waitFor("the scan's end", () -> scan.stage == 2 && scan.scanState == VirusScanActivity.ScanTaskState.FINISHED);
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

	@Test
	public void aVirusDialogShowsOnItsScreen()
	{
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		VirusDialog dialog = new VirusDialog(screen) {};
		dialog.show();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void choosingManualHandlingInTheSettingsKeepsIt()
	{
		ActivityController<VirusScanSettingActivity> screen = Robolectric.buildActivity(VirusScanSettingActivity.class).setup();
		VirusScanSettingActivity settings = screen.get();
		settings.virusEngine.setDebugMode(true); // threats are dealt with as found
		screen.pause().resume();
		Screens.press(Screens.root(settings), R.string.antivirus_hand_deal_str);
		assertFalse(settings.virusEngine.isDeleteOnDetect());
	}

	@Test
	public void choosingALaterUpdateTypeInTheSettingsKeepsIt()
	{
		ActivityController<VirusScanSettingActivity> screen = Robolectric.buildActivity(VirusScanSettingActivity.class).setup();
		VirusScanSettingActivity settings = screen.get();
		settings.virusEngine.setMaxItems(0); // all networks
		screen.pause().resume();
		Screens.press(Screens.root(settings), R.string.antivirus_hand_update_str);
		assertEquals(2, settings.virusEngine.getQuarantineDays());
	}
}
