package project.rising.ui.activity.optimize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.tap;
import static project.rising.ui.fragment.virus.Screens.touch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import project.rising.R;
import project.rising.ui.fragment.optimize.Screens;

@RunWith(RobolectricTestRunner.class)
public class PhoneOptimizeScreensTest
{
	/** The boot apps screen lists the apps started at boot in place of its loading view; its apply control, touched, turns off the unticked ones. */
	@Test
	public void theBootAppsAreListed() throws Exception
	{
		final String pkg = "com.example.atboot" + System.nanoTime();
		ActivityInfo receiver = new ActivityInfo();
		receiver.packageName = pkg;
		receiver.name = pkg + ".Start";
		receiver.applicationInfo = Screens.install(pkg).applicationInfo;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addOrUpdateReceiver(receiver);
		packages.addIntentFilterForReceiver(new ComponentName(pkg, receiver.name), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		Screens.root();
		Activity screen = Robolectric.buildActivity(PhoneBootSpeedActivity.class).setup().get();
		waitForList(screen);
		tap((ListView) screen.findViewById(R.id.listView), 0);
		touch(screen.findViewById(R.id.cleanLayout));
		Screens.waitFor(() -> Screens.suLog().contains("pm disable " + pkg + "/" + pkg + ".Start"));
	}

	/** The memory clean screen scans the running apps and shows the result in place of its loading view; its clean control, touched, stops the ticked ones; its title's box chooses none or all. */
	@Test
	public void theRunningAppsAreScanned() throws Exception
	{
		final String pkg = "com.example.running" + System.nanoTime();
		Screens.run(pkg);
		Screens.root();
		Activity screen = Robolectric.buildActivity(PhoneMemoryCleanActivity.class).setup().get();
		waitForList(screen);
		// a touch on the title's box itself unticks every app, a second ticks them again
		View all = screen.findViewById(R.id.rightHeaderView).findViewById(R.id.header_toggle);
		touch(all);
		assertEquals(View.GONE, screen.findViewById(R.id.cleanLayout).getVisibility());
		touch(all);
		touch(screen.findViewById(R.id.cleanLayout));
		Screens.waitFor(() -> Screens.suLog().contains("am force-stop " + pkg));
	}

	private static void waitForList(Activity screen) throws InterruptedException
	{
		View loading = screen.findViewById(R.id.loadingLayout);
		for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mainLayout).getVisibility());
	}
}
