package project.rising.ui.batteryAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.module.base.phoneinfo.AppItem;
import com.module.function.battery.BatteryEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryAssistantScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private BatteryEngine engine() {
		return (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY);
	}

	@Test
	public void aChosenModeIsStoredAndAppliedOnBackAndTheCustomSwitchesAreSaved() throws Exception {
		root();
		BatteryAssistantSettingActivity settings = Robolectric.buildActivity(BatteryAssistantSettingActivity.class).setup().get();
		item(settings, context.getString(R.string.userdefine)).performClick();
		assertEquals(View.VISIBLE, settings.customProfileItem.getVisibility());
		settings.customProfileItem.itemMap.get(0).performClick();
		int custom = engine().getActiveProfileId();
		assertEquals(settings.customProfileItem.itemMap.get(0).isChecked(), engine().getProfile(custom).flags.flagBit5);

		item(settings, context.getString(R.string.alarmclock_standby)).performClick();
		assertEquals(103, engine().getActiveProfileId());
		settings.onBackPressed();
		waitFor(() -> settings.isFinishing());
		// the alarm clock profile turns airplane mode on
		assertTrue(suLog().contains("settings put global airplane_mode_on 1"));
	}

	@Test
	public void theBatteryLevelNotificationHasAnIcon() throws Exception {
		BatteryAssistantSettingActivity settings = Robolectric.buildActivity(BatteryAssistantSettingActivity.class).setup().get();
		item(settings, context.getString(R.string.battery_show_volume_txt)).performClick();
		// the system refuses a notification without a small icon
		assertNotEquals(0, shadowOf(settings.notificationManager).getNotification(1019).icon);
	}

	@Test
	public void theCleanListKeepsTheCheckedAppsProtected() throws Exception {
		String pkg = "com.example.battery" + System.nanoTime();
		install(pkg);
		ActivityController<BatteryCleanActivity> controller = Robolectric.buildActivity(BatteryCleanActivity.class).setup();
		BatteryCleanActivity clean = controller.get();
		waitFor(() -> clean.mainLayout.getVisibility() == View.VISIBLE);
		ListView list = (ListView) clean.findViewById(R.id.listView);
		int row = 0;
		while (!((AppItem) clean.adapter.apps.get(row)).getPackageName().equals(pkg)) {
			row++;
		}
		list.getAdapter().getView(row, null, list).findViewById(R.id.listLayout).performClick();
		controller.pause();
		assertTrue(engine().getProtectedApps().containsKey(pkg));
		controller.resume();
		waitFor(() -> clean.mainLayout.getVisibility() == View.VISIBLE && clean.adapter.apps.size() > 0);
		list.getAdapter().getView(row, null, list).findViewById(R.id.listLayout).performClick();
		controller.pause();
		assertFalse(engine().getProtectedApps().containsKey(pkg));
	}

	@Test
	public void theHardwareRankingReadsTheBatteryStatistics() throws Exception {
		root();
		java.io.File stats = new java.io.File(new java.io.File(System.getenv("SU_LOG")).getParentFile(), "batterystats.txt");
		java.nio.file.Files.write(stats.toPath(), "9,0,l,pwi,scrn,50\n9,0,l,pwi,wifi,20\n".getBytes());
		try {
			Intent intent = new Intent(context, HardwareRankingActivity.class).putExtra("type", 1);
			HardwareRankingActivity ranking = Robolectric.buildActivity(HardwareRankingActivity.class, intent).setup().get();
			assertEquals(context.getString(R.string.label_hardware_battery_power), ranking.titleText.getText().toString());
			waitFor(() -> !ranking.loadingDialog.isShowing());
			assertTrue(suLog().contains("dumpsys batterystats --checkin"));
			assertEquals(2, ranking.listView.getAdapter().getCount());
		} finally {
			stats.delete();
		}
	}
}
