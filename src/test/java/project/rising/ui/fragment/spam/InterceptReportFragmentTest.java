package project.rising.ui.fragment.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.tapRow;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;
import static project.rising.ui.fragment.spam.CallSmsPhone.waitUntil;

import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;

@RunWith(RobolectricTestRunner.class)
public class InterceptReportFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();
	private InterceptFragment home;

	private String text(int id) {
		return phone.context.getString(id);
	}

	private <T extends project.rising.ui.fragment.base.BaseListLoaderFragment> T openRow(int title) {
		press(home.getView(), text(title));
		return phone.open(phone.nextStarted());
	}

	/** Gives a reason in the report dialog and confirms; the report runs on its own thread. */
	private void giveReason(ListView list, String reported) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_report)).setText("ads");
		pressDialog(text(R.string.confirm));
		waitUntil(() -> {
			CallSmsPhone.layout(list.getRootView());
			return !texts(list).contains(reported);
		});
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void reportedMessagesAndCallsAreHiddenAndSentTo12321() {
		phone.startDaemon();
		long now = System.currentTimeMillis();
		phone.inbox("10690000", "cheap flights", now);
		phone.inbox("13700137000", "see you", now - 1000);
		phone.callLog("13600136000", now, 3);
		phone.callLog("13500135000", now - 1000, 1);
		home = phone.open(FunctionActivity.class, "FunctionType", 3);

		InterceptReportMessageFragment messages = openRow(R.string.title_report_message_name);
		// a touch on the row's box ticks the row, as a touch on the row does
		CallSmsPhone.layout(messages.listView.getRootView());
		project.rising.ui.fragment.virus.Screens.touch(InterceptFragmentTest.row(messages.listView, "cheap flights")
				.findViewById(R.id.cleaner_clean_item_checkbox));
		press(messages.getView(), text(R.string.report));
		giveReason(messages.listView, "cheap flights");
		assertTrue(texts(messages.listView).contains("see you"));
		messages = openRow(R.string.title_report_message_name);
		assertFalse(texts(messages.listView).contains("cheap flights"));
		assertTrue(texts(messages.listView).contains("see you"));

		InterceptReportCalllogFragment calls = openRow(R.string.title_report_calllog_name);
		press(InterceptFragmentTest.row(calls.listView, "13600136000"), text(R.string.report));
		giveReason(calls.listView, "13600136000");
		calls = openRow(R.string.title_report_calllog_name);
		assertFalse(texts(calls.listView).contains("13600136000"));
		assertTrue(texts(calls.listView).contains("13500135000"));
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		assertEquals("13600136000", interceptor.getUserLogStorage().getLogsByType(1002).get(0).phone);

		// a blocked message is reported from the interception list by an SMS to 12321
		UserListInfo spammer = new UserListInfo();
		spammer.phone = "13800138000";
		spammer.type = 1;
		interceptor.getUserListStorage().insertAll(spammer);
		assertFalse(phone.sms("13800138000", "win a prize"));
		InterceptSmsFragment blocked = openRow(R.string.intercept_sms_str);
		tapRow(blocked.listView, "win a prize");
		press(InterceptFragmentTest.row(blocked.listView, "win a prize"), text(R.string.report_str));
		pressDialog(text(R.string.yes));
		waitUntil(() -> lastSms() != null);
		assertEquals("12321", lastSms().getDestinationAddress());
		assertEquals("13800138000*win a prize", lastSms().getText());
	}
}
