package project.rising.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.storage.AppGoneSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyApplicationSettingsTest {

	@Test
	public void theTimerSwitchAndItsStartHourAreSavedForTheHiddenApps() {
		PrivacyApplicationSettingsActivity screen = Robolectric.buildActivity(PrivacyApplicationSettingsActivity.class).setup().get();
		AppGoneSettings settings = ((AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN)).getHiddenSettings();
		boolean was = settings.isOptionEnabled("AppGoneTimeSwicth");
		screen.findViewById(R.id.intercept_time).performClick();
		assertEquals(!was, settings.isOptionEnabled("AppGoneTimeSwicth"));

		screen.findViewById(R.id.intercept_time_start).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(8);
		assertEquals("8", settings.getStartTime());
	}
}
