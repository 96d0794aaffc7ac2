package project.rising.ui.activity.spam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.activity.spam.InterceptSmsActivityTest.blocked;
import static project.rising.ui.activity.spam.InterceptSmsActivityTest.logged;
import static project.rising.ui.activity.spam.InterceptSmsActivityTest.row;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;

import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class InterceptTelActivityTest
{
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id)
	{
		return phone.context.getString(id);
	}

	@Test
	public void blockedCallsAreListedAndCanBeReportedOrDeleted()
	{
		String n = String.valueOf(System.nanoTime() % 100000000L + 100000000L);
		blocked(1002, "134" + n, null);
		InterceptorService interceptor = blocked(1002, "135" + n, null);
		InterceptTelActivity screen = Robolectric.buildActivity(InterceptTelActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);

		press(row(list, screen.adapter.items, "135" + n), text(R.string.report_str));
		pressDialog(text(R.string.yes));
		assertTrue(interceptor.getSpamReportStorage().contains("135" + n, InterceptSmsActivity$SpamType.CALL.ordinal()));

		press(row(list, screen.adapter.items, "134" + n), text(R.string.delete));
		pressDialog(text(R.string.ok));
		assertFalse(logged(interceptor, 1002, "134" + n));
		assertTrue(logged(interceptor, 1002, "135" + n));

		screen.findViewById(R.id.delete_all_btn).performClick();
		pressDialog(text(R.string.ok));
		assertFalse(logged(interceptor, 1002, "135" + n));
	}
}
