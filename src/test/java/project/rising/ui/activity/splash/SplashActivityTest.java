package project.rising.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.ui.activity.MainActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void afterTheFirstRunTheStartTaskOpensTheMainScreen() throws Exception {
		Screens.app().getSharedPreferences("ris_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
