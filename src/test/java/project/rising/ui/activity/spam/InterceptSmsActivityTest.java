package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;
import project.rising.ui.list.model.UserLogData;

@RunWith(RobolectricTestRunner.class)
public class InterceptSmsActivityTest
{
	private final CallSmsPhone phone = new CallSmsPhone();

	/** The interceptor as the screens get it, with a row logged as the engine logs what it blocks. */
	static InterceptorService blocked(int type, String number, String body)
	{
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(AntiVirusApplication.getDatabase());
		UserLog record = new UserLog();
		record.phone = number;
		record.content = body;
		record.type = type;
		record.logId = type;
		record.date = System.currentTimeMillis();
		interceptor.getUserLogStorage().insertAll(record);
		return interceptor;
	}

	static boolean logged(InterceptorService interceptor, int type, String number)
	{
		for (UserLog log : interceptor.getUserLogStorage().getLogsByType(type))
		{
			if (number.equals(log.phone))
			{
				return true;
			}
		}
		return false;
	}

	/** Waits for the screen's list to show the number, and returns its row. */
	static View row(ListView list, java.util.List<UserLogData> items, String number)
	{
		CallSmsPhone.waitUntil(() -> items.stream().anyMatch(data -> number.equals(data.label)));
		CallSmsPhone.layout(list.getRootView());
		View view = CallSmsPhone.find(list, number);
		while (view.getParent() != list)
		{
			view = (View) view.getParent();
		}
		return view;
	}

	private String text(int id)
	{
		return phone.context.getString(id);
	}

	private void pressMore(String option)
	{
		CallSmsPhone.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		pressDialog(option);
	}

	@Test
	public void blockedSmsAreListedAndCanBeDeletedRestoredOrBlackListed()
	{
		String n = String.valueOf(System.nanoTime() % 100000000L + 100000000L);
		blocked(2001, "131" + n, "cheap loans " + n);
		blocked(2001, "132" + n, "win a prize " + n);
		InterceptorService interceptor = blocked(2001, "133" + n, "free gift " + n);
		InterceptSmsActivity screen = Robolectric.buildActivity(InterceptSmsActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertTrue(CallSmsPhone.texts(row(list, screen.adapter.items, "133" + n)).contains("free gift " + n));

		press(row(list, screen.adapter.items, "131" + n), text(R.string.delete));
		pressDialog(text(R.string.ok));
		assertFalse(logged(interceptor, 2001, "131" + n));

		press(row(list, screen.adapter.items, "132" + n), text(R.string.more_str));
		pressMore(text(R.string.restore_inbox));
		assertFalse(logged(interceptor, 2001, "132" + n));
		assertEquals("win a prize " + n, DatabaseUtils.stringForQuery(phone.sms.db, "select body from inbox where address = ?", new String[] { "132" + n }));

		press(row(list, screen.adapter.items, "133" + n), text(R.string.more_str));
		pressMore(text(R.string.unknown_call_button3));
		pressDialog(text(R.string.no));
		assertTrue(interceptor.getUserListStorage().isBlackPhone("133" + n));
		assertTrue(logged(interceptor, 2001, "133" + n));
		CallSmsPhone.layout(screen);
		assertTrue(CallSmsPhone.texts(list).contains("133" + n));
		assertFalse(CallSmsPhone.texts(list).contains("131" + n) || CallSmsPhone.texts(list).contains("132" + n));
	}
}
