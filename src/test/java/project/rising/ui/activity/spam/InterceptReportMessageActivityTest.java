package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.layout;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;
import static project.rising.ui.fragment.spam.CallSmsPhone.waitUntil;

import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class InterceptReportMessageActivityTest
{
	private final CallSmsPhone phone = new CallSmsPhone();

	private ListView open()
	{
		InterceptReportMessageActivity screen = Robolectric.buildActivity(InterceptReportMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		waitUntil(() -> {
			layout(screen);
			return screen.mainLayout.isShown();
		});
		return list;
	}

	@Test
	public void aCheckedMessageIsReportedBySmsAndStaysHidden()
	{
		phone.startDaemon();
		long n = System.nanoTime() % 100000000L;
		String spam = "cheap loans " + n, kept = "see you " + n;
		phone.inbox("10690" + n, spam, System.currentTimeMillis());
		phone.inbox("137" + n, kept, System.currentTimeMillis() - 1000);
		ListView list = open();
		assertTrue(texts(list).contains(spam));

		press(list, spam);
		press(list.getRootView(), phone.context.getString(R.string.report));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.descrptionEdit)).setText("loans");
		pressDialog(phone.context.getString(R.string.ok));
		waitUntil(() -> {
			layout(list.getRootView());
			return !texts(list).contains(spam);
		});
		assertTrue(texts(list).contains(kept));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("12321", sent.getDestinationAddress());
		assertEquals("10690" + n + "*" + spam, sent.getText());

		ListView again = open();
		assertFalse(texts(again).contains(spam));
		assertTrue(texts(again).contains(kept));
	}
}
