package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.layout;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;
import static project.rising.ui.fragment.spam.CallSmsPhone.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.module.function.interceptor.storage.UserListStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class InterceptBlackWhiteListActivityTest
{
	private final CallSmsPhone phone = new CallSmsPhone();
	private final ActivityController<InterceptBlackWhiteListActivity> controller = Robolectric.buildActivity(
			InterceptBlackWhiteListActivity.class,
			new Intent(phone.context, InterceptBlackWhiteListActivity.class).putExtra("blackWhite", "Black")).setup();
	private final InterceptBlackWhiteListActivity list = controller.get();

	private String text(int id)
	{
		return phone.context.getString(id);
	}

	private UserListStorage stored()
	{
		return list.interceptorManager.getUserListStorage();
	}

	/** Presses the header's add button, then an entry of the menu it opens; returns the request. */
	private Intent menu(int entry)
	{
		list.findViewById(R.id.rightHeaderView).performClick();
		View menu = list.navigationMenu.getContentView();
		layout(menu);
		press(menu, text(entry));
		return shadowOf(list).getNextStartedActivity();
	}

	/** The started screen finished: its result comes back and the list is shown again. */
	private void back(Intent request, Activity from, BooleanSupplier shown)
	{
		shadowOf(list).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		controller.pause().resume();
		waitUntil(shown);
		layout(list);
	}

	private BooleanSupplier listed(String number)
	{
		return () -> list.adapter.items.stream().anyMatch(row -> number.equals(row.phone));
	}

	private void byHand(String number, String name, BooleanSupplier shown)
	{
		Intent request = menu(R.string.add_hand_str);
		InputImportActivity input = Robolectric.buildActivity(InputImportActivity.class, request).setup().get();
		((EditText) input.findViewById(R.id.phoneEditText)).setText(number);
		((EditText) input.findViewById(R.id.nameEditText)).setText(name);
		input.findViewById(R.id.imprtButton).performClick();
		back(request, input, shown);
	}

	private void importFrom(int entry, String row, String shown)
	{
		Intent request = menu(entry);
		ContactsCalllogSmsImportActivity picker = Robolectric.buildActivity(ContactsCalllogSmsImportActivity.class, request)
				.setup().get();
		waitUntil(() -> picker.contextLayout.getVisibility() == View.VISIBLE);
		layout(picker);
		press(picker.findViewById(R.id.listview), row);
		picker.importLayout.performClick();
		back(request, picker, listed(shown));
	}

	private View row(String number)
	{
		ListView rows = (ListView) list.findViewById(R.id.listview);
		for(int i = 0; i < rows.getChildCount(); i++)
		{
			if(texts(rows.getChildAt(i)).contains(number))
			{
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError(number + " not in " + texts(rows));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the row tint holds its pixels
	public void aNumberAddedByHandIsListedOnceAndADuplicateIsRefused()
	{
		byHand("13706170001", "Dora", listed("13706170001"));
		assertTrue(texts(row("13706170001")).contains("Dora"));
		assertTrue(stored().isBlackPhone("13706170001"));
		int count = stored().getBlackDatas().size();

		byHand("+8613706170001", "Dora again", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals(count, stored().getBlackDatas().size());
		assertTrue(CallSmsPhone.dialogText().contains("+8613706170001"));
		ListView exist = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
		TextView number = (TextView) exist.getChildAt(0).findViewById(R.id.text);
		assertTrue(Screens.contrast(number) >= 4.5f);
		exist.getChildAt(0).setPressed(true); // a finger down on the row: the list's tint under it
		assertTrue(Screens.contrast(number) >= 4.5f);
	}

	@Test
	public void numbersAreImportedFromContactsCallLogAndSms()
	{
		long now = System.currentTimeMillis();
		phone.contact("Erin", "13706170002");
		phone.callLog("13706170003", now, 3);
		phone.inbox("13706170004", "hello", now);

		importFrom(R.string.add_from_contacts_str, "Erin", "13706170002");
		importFrom(R.string.add_from_calllog_str, "13706170003", "13706170003");
		importFrom(R.string.add_from_sms_str, "13706170004", "13706170004");

		assertTrue(texts(row("13706170002")).contains("Erin"));
		assertTrue(stored().isBlackPhone("13706170003") && stored().isBlackPhone("13706170004"));
		assertEquals(text(R.string.call_log_unknow_name), texts(row("13706170003")).get(1));
	}

	@Test
	public void aRemovedNumberLeavesTheList()
	{
		byHand("13706170005", "Finn", listed("13706170005"));
		press(row("13706170005"), "13706170005");
		press(row("13706170005"), text(R.string.delete));
		CallSmsPhone.pressDialog(text(R.string.yes));
		waitUntil(() -> list.adapter.items.stream().noneMatch(row -> "13706170005".equals(row.phone)));
		assertFalse(stored().isListedPhone("13706170005"));
	}
}
