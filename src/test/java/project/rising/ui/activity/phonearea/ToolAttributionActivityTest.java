package project.rising.ui.activity.phonearea;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class ToolAttributionActivityTest
{
	@Test
	public void aTypedNumberShowsItsArea()
	{
		new CallSmsPhone().startDaemon();
		ToolAttributionActivity screen = Robolectric.buildActivity(ToolAttributionActivity.class).setup().get();
		screen.phoneInput.setText("13800138000");
		screen.findViewById(R.id.query_button).performClick();
		assertTrue(CallSmsPhone.texts(screen.getWindow().getDecorView()).toString(), CallSmsPhone.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(
				screen.getString(R.string.phone_number_title) + ":13800138000", screen.getString(R.string.area_info) + ":北京移动")));
	}
}
