package project.rising.ui.activity.batteryAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.module.function.battery.BatteryEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.batteryAssistant.BatteryAssistantSettingActivity;
import project.rising.ui.batteryAssistant.HardwareRankingActivity;

@RunWith(RobolectricTestRunner.class)
public class BatteryAssistantActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theFrontShowsTheChargeAndModeAndOpensSettingsAndRankings() {
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 62).putExtra(BatteryManager.EXTRA_SCALE, 100));
		BatteryEngine engine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY);
		engine.execute(AntiVirusApplication.getDatabase());
		engine.profileStorage.setBatteryChanged(true);
		engine.setActiveProfile(101);

		BatteryAssistantActivity front = Robolectric.buildActivity(BatteryAssistantActivity.class).setup().get();
		idle();
		assertTrue(shows(front, "Battery 62%"));
		assertTrue(shows(front, context.getString(R.string.long_standby)));

		front.funcArea.getChildAt(0).performClick();
		assertEquals(BatteryAssistantSettingActivity.class.getName(), started(front).getComponent().getClassName());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) front.expandLayout.getChildAt(0)).getChildAt(1);
		tabs.getChildAt(1).performClick();
		Intent ranking = started(front);
		assertEquals(HardwareRankingActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals(1, ranking.getIntExtra("type", 0));
	}

	@Test
	public void theSoftwareRankingOpensWithItsLabelWhileWaiting() {
		SoftwareRankingActivity ranking = Robolectric.buildActivity(SoftwareRankingActivity.class).setup().get();
		assertEquals(context.getString(R.string.label_software_battery_power), ranking.titleText.getText().toString());
		assertTrue(ranking.loadingDialog.isShowing());
		assertEquals(View.GONE, ranking.button.getVisibility());
	}
}
