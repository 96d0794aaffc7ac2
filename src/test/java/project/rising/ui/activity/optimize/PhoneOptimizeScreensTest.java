package project.rising.ui.activity.optimize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class PhoneOptimizeScreensTest
{
	/** The boot apps screen lists the apps started at boot in place of its loading view. */
	@Test
	public void theBootAppsAreListed() throws Exception
	{
		waitForList(Robolectric.buildActivity(PhoneBootSpeedActivity.class).setup().get());
	}

	/** The memory clean screen scans the running apps and shows the result in place of its loading view. */
	@Test
	public void theRunningAppsAreScanned() throws Exception
	{
		waitForList(Robolectric.buildActivity(PhoneMemoryCleanActivity.class).setup().get());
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
