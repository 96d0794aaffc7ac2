package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.module.function.interceptor.storage.InterceptorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class InterceptSettingTimeActivityTest
{
	@Test
	public void itSavesTheTimedInterceptSwitchTypeAndStartTime()
	{
		InterceptSettingTimeActivity screen = Robolectric.buildActivity(InterceptSettingTimeActivity.class).setup().get();
		InterceptorSettings settings = screen.interceptor.getSettings();
		boolean was = settings.isTimeInterceptEnabled();
		screen.findViewById(R.id.intercept_time).performClick();
		assertEquals(!was, settings.isTimeInterceptEnabled());
		shadowOf((ListView) screen.findViewById(R.id.intercept_type)).performItemClick(3);
		assertEquals(3, settings.getTimeInterceptMode());
		screen.findViewById(R.id.intercept_time_start).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0705", settings.getStartTime());
	}
}
