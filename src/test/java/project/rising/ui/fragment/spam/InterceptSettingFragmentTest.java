package project.rising.ui.fragment.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.InterceptorSettings;
import com.module.function.interceptor.storage.UserListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;

@RunWith(RobolectricTestRunner.class)
public class InterceptSettingFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id) {
		return phone.context.getString(id);
	}

	/** Whose SMS are blocked: the black-listed number's, a contact's, a stranger's. */
	private String blocked() {
		StringBuilder result = new StringBuilder();
		for (String number : new String[] { "13800138000", "13700137000", "13600136000" }) {
			result.append(phone.sms(number, "hi") ? '-' : 'S');
		}
		return result.toString();
	}

	/** Sets the time in the clock dialog on top and confirms it. */
	private static void pickTime(Calendar time) {
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CallSmsPhone.idle();
	}

	@Test
	public void eachOptionIsStoredAndChangesWhatTheEngineBlocks() throws Exception {
		phone.startDaemon();
		phone.contact("Mum", "13700137000");
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		UserListInfo spammer = new UserListInfo();
		spammer.phone = "13800138000";
		spammer.type = 1;
		interceptor.getUserListStorage().insertAll(spammer);
		InterceptorSettings stored = interceptor.getSettings();
		InterceptFragment home = phone.open(FunctionActivity.class, "FunctionType", 3);
		// the page's two fades on opening (its first colour, then its state's) end in the state's: blocking on, nothing blocked
		assertTrue(project.rising.ui.fragment.virus.Screens.banner(home.getActivity(), R.color.home_area_good_bg_color) >= 4.5f);
		home.headerView.findViewById(R.id.header_right).performClick();
		InterceptSettingFragment settings = phone.open(phone.nextStarted());
		assertEquals("S--", blocked());

		press(settings.getView(), text(R.string.spam_mode_log));
		assertEquals(4, stored.getInterceptMode());
		assertEquals("SSS", blocked());
		press(settings.getView(), text(R.string.spam_mode_hang));
		assertEquals("S-S", blocked());

		// a reply-tone rule is set by call forwarding, after a warning
		press(settings.getView(), text(R.string.spam_rule_unnamed));
		pressDialog(text(R.string.bottombar_btn_next));
		assertEquals(2, stored.getInterceptRule());
		Intent forward = phone.nextStarted();
		assertEquals(Intent.ACTION_CALL, forward.getAction());
		assertEquals("tel:**67*13444444444%23", forward.getDataString());

		press(settings.getView(), text(R.string.spam_stranger));
		press(settings.getView(), text(R.string.sapm_keyword));
		press(settings.getView(), text(R.string.spam_call_remind));
		assertTrue(stored.isStrangerInterceptEnabled());
		assertFalse(stored.isKeywordInterceptEnabled() || stored.isCallRemindEnabled());

		// the time window: everything is blocked from two minutes ago to two minutes from now
		press(settings.getView(), text(R.string.spam_advanced));
		InterceptSettingTimeFragment window = phone.open(phone.nextStarted());
		press(settings.getView(), text(R.string.spam_mode_mms));
		press(window.getView(), text(R.string.spam_time_switch));
		press(window.getView(), text(R.string.spam_mode_log));
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, -2);
		press(window.getView(), "00:00");
		pickTime(start);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MINUTE, 2);
		press(window.getView(), "00:00");
		pickTime(end);
		assertEquals(String.format("%02d%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)), stored.getEndTime());
		assertEquals("SSS", blocked());
		press(window.getView(), text(R.string.spam_time_switch));
		assertEquals("S--", blocked());

		press(settings.getView(), text(R.string.spam_intercept_switch));
		assertFalse(stored.isInterceptEnabled());
		assertEquals("---", blocked());
		// back on the front page, blocking off, its banner is the danger colour and its white words read on it
		phone.resume(home);
		assertTrue(project.rising.ui.fragment.virus.Screens.banner(home.getActivity(), R.color.home_area_danger_bg_color) >= 4.5f);
	}
}
