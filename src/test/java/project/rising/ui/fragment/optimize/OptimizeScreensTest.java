package project.rising.ui.fragment.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.storage.AppLockInfo;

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

@RunWith(RobolectricTestRunner.class)
public class OptimizeScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String tag = "" + System.nanoTime();

	@Test
	public void theHubOpensMemoryCleanWhichStopsTheCheckedAppsThroughRoot() throws Exception {
		String game = "com.example.game" + tag, keep = "com.example.keep" + tag;
		run(context.getPackageName());
		run(game);
		run(keep);
		memoryCleaner().getEntrySize(whiteEntry(keep));

		Activity hub = open(FunctionActivity.class, "FunctionType", 1);
		// the banner's prompt stands on a button drawn disabled, as no touch acts on it
		android.widget.Button banner = (android.widget.Button) hub.findViewById(R.id.function_area_button);
		assertTrue(banner.isShown() && !banner.isEnabled());
		// its words read on its own box, and a touch leaves it disabled, opening nothing
		assertTrue(project.rising.ui.fragment.virus.Screens.contrast(banner) >= 4.5f);
		project.rising.ui.fragment.virus.Screens.touch(banner);
		assertTrue(!banner.isEnabled() && shadowOf(hub).getNextStartedActivity() == null);
		String[] titles = { "Junk clean", "Boot speed", "App manager", "Memory clean" };
		int[] types = { 24, 25, 26, 21 };
		Intent intent = null;
		for (int i = 0; i < titles.length; i++) {
			item(hub, titles[i]).performClick();
			intent = started(hub);
			assertEquals(FunctionListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getIntExtra("FunctionListType", 0));
		}

		root();
		Activity screen = open(intent);
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) screen).currentFragment;
		waitFor(() -> list.items.size() == 1);
		assertEquals(game, ((com.module.function.memcleanup.AppInfo) list.items.get(0)).applicationInfo.packageName);
		list.progressLayout.performClick();
		waitFor(() -> suLog().contains("am force-stop " + game));
		assertFalse(suLog().contains("am force-stop " + keep));
	}

	@Test
	public void theWhiteListAddsAndRemovesApps() throws Exception {
		String keep = "com.example.keep" + tag;
		run(keep);
		Activity settings = open(FunctionSettingActivity.class, "FunctionSettingType", 1);
		item(settings, context.getString(R.string.memory_clean_settings_task_white)).performClick();
		Intent intent = started(settings);
		assertEquals(20, intent.getIntExtra("FunctionListType", 0));

		Activity screen = open(intent);
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) screen).currentFragment;
		waitFor(() -> list.items.size() > 0);
		int row = 0;
		while (!((AppLockInfo) list.items.get(row)).packageName.equals(keep)) {
			row++;
		}
		ListView rows = list.listView;
		project.rising.ui.fragment.virus.Screens.tap(rows, row);
		assertTrue(whiteListed(keep));
		project.rising.ui.fragment.virus.Screens.tap(rows, row);
		assertFalse(whiteListed(keep));
	}

	@Test
	public void theBootScreenTurnsABootStartOffThroughTheRootShell() throws Exception {
		String pkg = "com.example.boot" + tag;
		installBootReceiver(pkg, pkg + ".StartReceiver");
		root();
		Activity screen = open(FunctionListActivity.class, "FunctionListType", 25);
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) screen).currentFragment;
		waitFor(() -> list.items.size() == 1);
		project.rising.ui.fragment.virus.Screens.tap(list.listView, 0);
		waitFor(() -> suLog().contains("pm disable " + pkg + "/" + pkg + ".StartReceiver"));
	}

	private MemoryCleaner memoryCleaner() throws Exception {
		MemoryCleaner cleaner = (MemoryCleaner) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);
		cleaner.execute(AntiVirusApplication.getDatabase());
		return cleaner;
	}

	private boolean whiteListed(String pkg) throws Exception {
		for (AppLockInfo info : memoryCleaner().getWhiteList()) {
			if (info.packageName.equals(pkg)) {
				return true;
			}
		}
		return false;
	}

	private static AppLockInfo whiteEntry(String pkg) {
		AppLockInfo info = new AppLockInfo();
		info.packageName = pkg;
		return info;
	}

	private void installBootReceiver(String pkg, String name) {
		ActivityInfo receiver = new ActivityInfo();
		receiver.packageName = pkg;
		receiver.name = name;
		receiver.applicationInfo = install(pkg).applicationInfo;
		shadowOf(context.getPackageManager()).addOrUpdateReceiver(receiver);
		shadowOf(context.getPackageManager()).addIntentFilterForReceiver(new ComponentName(pkg, name),
				new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
	}
}
