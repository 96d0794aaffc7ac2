package project.rising.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.module.function.apphidden.AppHiddenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

	@Test
	public void theFrontRecordsTheDeviceAndItsRowsOpenThePrivacyScreens() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		assertEquals("860000000000001", ((AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN))
				.getHiddenSettings().readStringOption("VipPhoneId"));

		PrivacyCategoryView rows = (PrivacyCategoryView) screen.areaLayout.getChildAt(0);
		assertEquals(10, rows.getItemCount());
		rows.getItem(3).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(project.rising.ui.activity.secret.PrivacyPhoneActivity.class.getName(), next.getComponent().getClassName());
		rows.getItem(1).performClick();
		assertEquals(PrivacyContactActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
