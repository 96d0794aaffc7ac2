package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.virus.Screens.shown;
import static project.rising.ui.fragment.virus.Screens.tap;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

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
		ListView types = (ListView) screen.findViewById(R.id.intercept_type);
		tap(types, 3);
		assertEquals(3, settings.getTimeInterceptMode());
		// the touched row ticks, the others untick, and the screen stays
		assertTrue(((RadioButton) shown(types, 3).findViewById(R.id.radiobutton)).isChecked());
		assertFalse(((RadioButton) shown(types, 0).findViewById(R.id.radiobutton)).isChecked());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.intercept_time_start).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0705", settings.getStartTime());
	}
}
