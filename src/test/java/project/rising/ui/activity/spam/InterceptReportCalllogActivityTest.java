package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.find;
import static project.rising.ui.fragment.spam.CallSmsPhone.layout;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;
import static project.rising.ui.fragment.spam.CallSmsPhone.waitUntil;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class InterceptReportCalllogActivityTest
{
	private final CallSmsPhone phone = new CallSmsPhone();

	private ListView open(String shown)
	{
		InterceptReportCalllogActivity screen = Robolectric.buildActivity(InterceptReportCalllogActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		waitUntil(() -> {
			layout(screen);
			return texts(list).contains(shown);
		});
		return list;
	}

	@Test
	public void aReportedCallIsSentLoggedAndStaysHidden()
	{
		phone.startDaemon();
		long n = System.nanoTime() % 100000000L;
		String spammer = "136" + n, friend = "135" + n;
		phone.callLog(spammer, System.currentTimeMillis(), 3);
		phone.callLog(friend, System.currentTimeMillis() - 1000, 1);
		ListView list = open(friend);
		assertTrue(texts(list).contains(spammer));

		View row = find(list, spammer);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		press(row, phone.context.getString(R.string.report));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.descrptionEdit)).setText("ads");
		pressDialog(phone.context.getString(R.string.ok));
		layout(list.getRootView());
		assertFalse(texts(list).contains(spammer));
		assertEquals(spammer, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		assertTrue(interceptor.getUserLogStorage().getLogsByType(1002).stream().anyMatch(log -> spammer.equals(log.phone)));

		assertFalse(texts(open(friend)).contains(spammer));
	}
}
