package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.virus.Screens.shown;
import static project.rising.ui.fragment.virus.Screens.tap;

import android.widget.ListView;
import android.widget.RadioButton;

import com.module.function.interceptor.storage.InterceptorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class InterceptSettingActivityTest
{
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's window
	public void itSavesTheInterceptSwitchModeAndOneRingBlackList()
	{
		InterceptSettingActivity screen = Robolectric.buildActivity(InterceptSettingActivity.class).setup().get();
		InterceptorSettings settings = screen.interceptor.getSettings();
		ListView types = (ListView) screen.findViewById(R.id.intercept_type);
		tap(types, 2);
		assertEquals(2, settings.getInterceptMode());
		// issue 40 point 1: the touched choice ticks, the others untick, and the screen stays
		assertTrue(((RadioButton) shown(types, 2).findViewById(R.id.radiobutton)).isChecked());
		assertFalse(((RadioButton) shown(types, 0).findViewById(R.id.radiobutton)).isChecked());
		assertFalse(screen.isFinishing());
		boolean on = settings.isInterceptEnabled();
		screen.findViewById(R.id.intercept_service).performClick();
		assertEquals(!on, settings.isInterceptEnabled());
		boolean oneRing = settings.isStrangerInterceptEnabled();
		screen.findViewById(R.id.auto_blacklist_one_ring).performClick();
		assertEquals(!oneRing, settings.isStrangerInterceptEnabled());
	}
}
