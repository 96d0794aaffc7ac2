package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.module.function.interceptor.storage.InterceptorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class InterceptSettingActivityTest
{
	@Test
	public void itSavesTheInterceptSwitchModeAndOneRingBlackList()
	{
		InterceptSettingActivity screen = Robolectric.buildActivity(InterceptSettingActivity.class).setup().get();
		InterceptorSettings settings = screen.interceptor.getSettings();
		boolean on = settings.isInterceptEnabled();
		screen.findViewById(R.id.intercept_service).performClick();
		assertEquals(!on, settings.isInterceptEnabled());
		boolean oneRing = settings.isStrangerInterceptEnabled();
		screen.findViewById(R.id.auto_blacklist_one_ring).performClick();
		assertEquals(!oneRing, settings.isStrangerInterceptEnabled());
		shadowOf((ListView) screen.findViewById(R.id.intercept_type)).performItemClick(2);
		assertEquals(2, settings.getInterceptMode());
	}
}
