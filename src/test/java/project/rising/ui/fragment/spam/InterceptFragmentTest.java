package project.rising.ui.fragment.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.tapRow;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import com.module.function.interceptor.InterceptorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;

@RunWith(RobolectricTestRunner.class)
public class InterceptFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id) {
		return phone.context.getString(id);
	}

	static View row(View list, String text) {
		View view = CallSmsPhone.find(list, text);
		while (view.getParent() != list) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void blockedSmsAndCallsAreListedAndCanBeDeletedRestoredOrListed() {
		phone.startDaemon();
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// strangers blocked
		interceptor.getSettings().setInterceptMode(2);
		phone.contact("Mum", "13700137000");
		InterceptFragment home = phone.open(FunctionActivity.class, "FunctionType", 3);

		assertFalse(phone.sms("+8613800138000", "win a prize"));
		assertFalse(phone.sms("13600136000", "cheap loans"));
		assertFalse(phone.sms("13500135000", "free gift"));
		assertTrue(phone.sms("13700137000", "dinner?"));
		phone.ring("13800138000");
		phone.hangUp();
		phone.resume(home);
		assertEquals("(3)", texts(home.getView()).get(texts(home.getView()).indexOf(text(R.string.intercept_sms_str)) + 1));

		press(home.getView(), text(R.string.intercept_tel_str));
		InterceptTelFragment calls = phone.open(phone.nextStarted());
		assertTrue(texts(calls.listView).contains("13800138000"));

		press(home.getView(), text(R.string.intercept_sms_str));
		InterceptSmsFragment messages = phone.open(phone.nextStarted());
		assertTrue(texts(messages.listView).containsAll(java.util.Arrays.asList("13800138000", "win a prize", "cheap loans", "free gift")));

		tapRow(messages.listView, "cheap loans");
		press(row(messages.listView, "cheap loans"), text(R.string.delete));
		pressDialog(text(R.string.ok));
		assertEquals(2, interceptor.getSettings().getSmsBlockCount());
		tapRow(messages.listView, "win a prize");
		press(row(messages.listView, "win a prize"), text(R.string.more_str));
		pressDialog(text(R.string.restore_inbox));
		tapRow(messages.listView, "free gift");
		press(row(messages.listView, "free gift"), text(R.string.more_str));
		pressDialog(text(R.string.unknown_call_button3));
		pressDialog(text(R.string.no));

		CallSmsPhone.layout(messages.getActivity());
		assertTrue(texts(messages.listView).contains("free gift"));
		assertFalse(texts(messages.listView).contains("win a prize") || texts(messages.listView).contains("cheap loans"));
		assertEquals(1, interceptor.getUserLogStorage().getLogsByType(2001).size());
		assertEquals("win a prize", DatabaseUtils.stringForQuery(phone.sms.db, "select body from inbox where address = '13800138000'", null));
		assertEquals(0, DatabaseUtils.queryNumEntries(phone.sms.db, "sms", "body = 'cheap loans'"));
		assertTrue(interceptor.getUserListStorage().isBlackPhone("13500135000"));
	}

	@Test
	public void aStrangersSpamSmsIsBlockedLoggedAndItsNoticeOpensTheSmsList() {
		phone.startDaemon();
		assertFalse(phone.sms("13600136000", "专业办证，电话联系"));
		NotificationManager notifications = (NotificationManager) phone.context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent list = shadowOf(shadowOf(notifications).getNotification(1001).contentIntent).getSavedIntent();
		InterceptSmsFragment messages = phone.open(list);
		assertTrue(texts(messages.listView).contains("专业办证，电话联系"));
	}
}
