package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.virus.Screens.idle;
import static project.rising.ui.fragment.virus.Screens.shown;
import static project.rising.ui.fragment.virus.Screens.tap;
import static project.rising.ui.fragment.virus.Screens.touch;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.module.function.interceptor.storage.InterceptorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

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
		// the touched choice ticks, the others untick, and the screen stays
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

	private static RadioButton tick(ListView list, int row)
	{
		return (RadioButton) shown(list, row).findViewById(R.id.radiobutton);
	}

	/** The page scrolled until the row is in sight, then the row touched. */
	private static void reach(ListView list, int row)
	{
		View view = shown(list, row);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		idle();
		touch(view);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's window
	public void ringSilentlyStaysAndSilencesABlockedCallAndTheLastRowsTakeATouch()
	{
		CallSmsPhone phone = new CallSmsPhone();
		phone.startDaemon();
		InterceptSettingActivity screen = Robolectric.buildActivity(InterceptSettingActivity.class).setup().get();
		reach((ListView) screen.findViewById(R.id.intercept_type), 4); // every call blocked
		reach((ListView) screen.findViewById(R.id.intercept_turndown_type), 0); // "Ring silently"
		// reopened, "Ring silently" is still ticked, and a blocked call is silenced
		screen = Robolectric.buildActivity(InterceptSettingActivity.class).setup().get();
		ListView rules = (ListView) screen.findViewById(R.id.intercept_turndown_type);
		assertTrue(tick(rules, 0).isChecked());
		assertFalse(tick(rules, 1).isChecked());
		AudioManager audio = (AudioManager) phone.context.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		phone.ring("13800138000");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		phone.hangUp();
		// the lowest rows are brought into sight and take a touch
		reach(rules, 3);
		assertTrue(tick(rules, 3).isChecked());
		CallSmsPhone.pressDialog(screen.getString(R.string.cancel));
		reach(rules, 4);
		assertTrue(tick(rules, 4).isChecked());
		assertTrue(CallSmsPhone.dialogText().contains(screen.getString(R.string.intercept_setting_net_stop_str)));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's window
	public void eachBlockedCallRowDialsItsOwnCodeAndStaysTicked()
	{
		int[] notices = { R.string.intercept_setting_busy_str, R.string.intercept_setting_notreach_str,
				R.string.intercept_setting_shutdown_str, R.string.intercept_setting_net_stop_str };
		String[] codes = { "#67#", "**67*13444444444#", "**67*13810538911#", "**67*13701110216#" };
		for (int row = 1; row <= 4; row++) {
			InterceptSettingActivity screen = Robolectric.buildActivity(InterceptSettingActivity.class).setup().get();
			reach((ListView) screen.findViewById(R.id.intercept_turndown_type), row);
			assertTrue(CallSmsPhone.dialogText().contains(screen.getString(notices[row - 1])));
			CallSmsPhone.pressDialog(screen.getString(R.string.ok));
			// the row's own code is dialled, and reopened, that row is the one ticked
			assertEquals(codes[row - 1], Shadows.shadowOf(screen).getNextStartedActivity().getData().getSchemeSpecificPart());
			ListView rules = (ListView) Robolectric.buildActivity(InterceptSettingActivity.class).setup().get()
					.findViewById(R.id.intercept_turndown_type);
			for (int other = 1; other <= 4; other++) {
				assertEquals(other == row, tick(rules, other).isChecked());
			}
		}
	}
}
