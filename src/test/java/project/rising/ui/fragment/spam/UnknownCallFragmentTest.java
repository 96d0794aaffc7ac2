package project.rising.ui.fragment.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.dialogText;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.waitUntil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class UnknownCallFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id) {
		return phone.context.getString(id);
	}

	/** A call from a stranger that lasts more than three seconds; returns the screen the daemon opens. */
	private UnknownCallFragment strangerCall(String number) throws InterruptedException {
		phone.ring(number);
		Thread.sleep(3100);
		phone.hangUp();
		Intent reminder = phone.nextStarted();
		assertEquals(36, reminder.getIntExtra("FunctionContentType", 0));
		UnknownCallFragment screen = phone.open(reminder);
		// the number is offered ticked
		assertTrue(dialogText().contains(number));
		return screen;
	}

	@Test
	public void strangerAndOneRingCallsAreOfferedFromTheDaemonAndListedOrSaved() throws Exception {
		phone.startDaemon();
		UserListStorage lists = ((InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR))
				.getUserListStorage();

		UnknownCallFragment unknown = strangerCall("13800138000");
		pressDialog(text(R.string.unknown_call_button1));
		waitUntil(() -> lists.isBlackPhone("13800138000"));
		assertTrue(unknown.getActivity().isFinishing());

		strangerCall("13600136000");
		pressDialog(text(R.string.unknown_call_button2));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEditText)).setText("Plumber");
		pressDialog(text(R.string.ok));
		waitUntil(() -> DatabaseUtils.queryNumEntries(phone.contacts.db, "data", "data1 = 'Plumber'") == 1
				&& DatabaseUtils.queryNumEntries(phone.contacts.db, "data", "data1 = '13600136000'") == 1);

		// a call that rings once and stops
		phone.ring("13500135000");
		phone.hangUp();
		Notification notice = shadowOf((NotificationManager) phone.context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1010);
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(39, open.getIntExtra("FunctionContentType", 0));
		OneSoundCallFragment oneRing = phone.open(open);
		assertTrue(dialogText().contains("13500135000"));
		pressDialog(text(R.string.one_sound_call_button));
		waitUntil(() -> lists.isBlackPhone("13500135000"));
		assertTrue(oneRing.getActivity().isFinishing());
	}

	/** Fails unless the view stands wholly in its window, with some size. */
	private static void assertInSight(View view) {
		Rect seen = new Rect();
		assertTrue(String.valueOf(view), view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight());
	}

	/** At 360x640dp the prompt, countdown, Close, the number and its three buttons are in sight and take a touch. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn; no daemon here, so its engines' native libraries stay in the other sandbox
	public void theReminderShowsItsNumberAndButtonsInSightAndBlackListsByTouch() {
		SpamEntry call = new SpamEntry(); // a stranger's call as the daemon's reminder leaves it
		call.number = "13800138000";
		call.marked = true;
		SpamFilterCommon.unknownCallList.add(call);
		UnknownCallFragment unknown = phone.open(new Intent(phone.context, FunctionContentActivity.class).putExtra("FunctionContentType", 36));
		View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertInSight(window.findViewById(R.id.timer));
		for (String shown : new String[] { text(R.string.unknown_call_message), text(R.string.keep_open), "13800138000",
				text(R.string.unknown_call_button1), text(R.string.unknown_call_button2), text(R.string.unknown_call_button3) }) {
			assertInSight(Screens.text(window, shown));
		}
		// the button's word (in sight above) says what it does: the reminder stays open
		Screens.touch(Screens.text(window, text(R.string.keep_open)));
		assertEquals(View.GONE, unknown.headerLayout.getVisibility());
		assertFalse(unknown.getActivity().isFinishing());
		Screens.touch(Screens.text(window, text(R.string.unknown_call_button1)));
		UserListStorage lists = ((InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR))
				.getUserListStorage();
		waitUntil(() -> lists.isBlackPhone("13800138000"));
		assertTrue(unknown.getActivity().isFinishing());
	}
}
