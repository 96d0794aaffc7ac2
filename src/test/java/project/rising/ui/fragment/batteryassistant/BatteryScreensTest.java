package project.rising.ui.fragment.batteryassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;

import com.module.function.battery.BatteryEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.virus.Screens;
import project.rising.ui.list.model.BatteryAppInfo;
import project.rising.ui.list.model.BatteryUsageItem;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theSaverIsTurnedOnWithAProfileWhichIsAppliedAndTheStatusShown() throws Exception {
		root();
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
		Activity main = open(FunctionActivity.class, "FunctionType", 6);
		// with power saving off the banner is the warning colour, once on the good one
		assertTrue(Screens.banner(main, R.color.function_warning_bg_color) >= 4.5f);
		item(main, context.getString(R.string.n272_item_title_battery_fast_clean)).performClick();
		Intent intent = started(main);
		assertEquals(9, intent.getIntExtra("FunctionSettingType", 0));

		Activity settings = open(intent);
		waitFor(() -> ((BatteryAssistantSettingFragment) ((FunctionSettingActivity) settings).currentFragment).profileList != null);
		item(settings, context.getString(R.string.n272_item_title_battery_power_save_settings)).performClick();
		item(settings, context.getString(R.string.n272_battery_mode_reading)).performClick();
		((FunctionSettingActivity) settings).currentFragment.onBackPressed();
		BatteryEngine engine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY);
		assertTrue(engine.isSaverEnabled());
		assertEquals(103, engine.getActiveProfileId());
		// the reading profile turns airplane mode on
		waitFor(() -> suLog().contains("settings put global airplane_mode_on 1"));

		main = open(FunctionActivity.class, "FunctionType", 6);
		assertTrue(shows(main, "Battery 42%"));
		assertTrue(shows(main, context.getString(R.string.n272_battery_mode_reading)));
		assertTrue(Screens.banner(main, R.color.function_good_bg_color) >= 4.5f);
	}

	@Test
	public void batteryCleanProtectsTheCheckedApps() throws Exception {
		String pkg = "com.example.reader" + System.nanoTime();
		installLauncherApp(pkg);
		Activity screen = open(FunctionListActivity.class, "FunctionListType", 60);
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) screen).currentFragment;
		waitFor(() -> list.items.size() > 0);
		int row = 0;
		while (!((BatteryAppInfo) list.items.get(row)).packageName.equals(pkg)) {
			row++;
		}
		BatteryEngine engine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY);
		// a touch on the row's box is a touch on the row: the choice is stored
		Screens.touch(Screens.shown(list.listView, row).findViewById(R.id.rdf_common_checkbtn_layout2_secondcheckbox));
		assertTrue(engine.getProtectedApps().containsKey(pkg));
		Screens.tap(list.listView, row);
		assertFalse(engine.getProtectedApps().containsKey(pkg));
	}

	@Test
	public void theRankingsShareOutThePhonesBatteryStatistics() throws Exception {
		int uid = 30000 + (int) (System.nanoTime() / 1000 % 20000);
		String pkg = "com.example.drainer" + uid;
		installLauncherApp(pkg);
		shadowOf(context.getPackageManager()).setPackagesForUid(uid, pkg);
		File stats = new File(new File(System.getenv("SU_LOG")).getParentFile(), "batterystats.txt");
		Files.write(stats.toPath(), ("9,0,l,pwi,scrn,50\n9,0,l,pwi,wifi,20\n9," + uid + ",l,pwi,uid,30\n").getBytes());
		try {
			root();
			Activity main = open(FunctionActivity.class, "FunctionType", 6);
			item(main, context.getString(R.string.n272_item_title_battery_power_settings)).performClick();
			List<BatteryUsageItem> apps = ranking(started(main));
			assertEquals(1, apps.size());
			assertEquals(pkg, apps.get(0).name);
			assertEquals(30, apps.get(0).percentOfTotal, 0.01);
			item(main, context.getString(R.string.n272_item_title_power_save_settings)).performClick();
			List<BatteryUsageItem> hardware = ranking(started(main));
			assertEquals(2, hardware.size());
			// listed from the smallest share up
			assertEquals(context.getString(2131230886), hardware.get(0).name);
			assertEquals(context.getString(2131230885), hardware.get(1).name);
			assertEquals(50, hardware.get(1).percentOfTotal, 0.01);
		} finally {
			stats.delete();
		}
	}

	@SuppressWarnings("unchecked")
	private List<BatteryUsageItem> ranking(Intent intent) throws Exception {
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) open(intent)).currentFragment;
		waitFor(() -> list.items.size() > 0);
		return (List<BatteryUsageItem>) (List<?>) list.items;
	}

	private void installLauncherApp(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "2.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Main";
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
	}
}
