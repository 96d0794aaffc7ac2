package project.rising.ui.fragment.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.quickMenu;
import static project.rising.ui.fragment.spam.CallSmsPhone.tapRow;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserListStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.antilost.ContactsCalllogSmsImportFragment;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class InterceptBlackWhiteListFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();
	private InterceptBlackWhiteListFragment list;

	private String text(int id) {
		return phone.context.getString(id);
	}

	/** Picks the rows showing these texts in the import screen the list's menu entry opens. */
	private void importFrom(int entry, String... rows) {
		press(list.headerView, text(R.string.add));
		press(quickMenu(list), text(entry));
		Intent request = phone.nextStarted();
		ContactsCalllogSmsImportFragment picker = phone.open(request);
		for (String row : rows) {
			tapRow(picker.listView, row);
		}
		press(picker.getView(), text(R.string.ok));
		phone.returnResult(list, request, picker);
	}

	@Test
	public void numbersAreAddedByHandOrImportedOnceAndRemoved() {
		phone.startDaemon();
		phone.contact("Alice", "13811112222");
		phone.contact("Bob", "13933334444");
		long now = System.currentTimeMillis();
		phone.callLog("13655556666", now, 3);
		phone.callLog("+8613811112222", now - 60000, 1);
		phone.inbox("13577778888", "hello", now);
		InterceptFragment home = phone.open(FunctionActivity.class, "FunctionType", 3);
		press(home.getView(), text(R.string.title_blacklist_name));
		list = phone.open(phone.nextStarted());

		importFrom(R.string.add_from_contacts_str, "Alice");
		importFrom(R.string.add_from_calllog_str, "13655556666", "+8613811112222");
		assertTrue(CallSmsPhone.dialogText().contains("+8613811112222"));
		importFrom(R.string.add_from_sms_str, "13577778888");
		press(list.headerView, text(R.string.add));
		press(quickMenu(list), text(R.string.add_hand_str));
		Intent request = phone.nextStarted();
		InputImportFragment input = phone.open(request);
		// typed text is dark on the current screen's white page
		assertTrue(Color.luminance(((EditText) input.getView().findViewById(R.id.inputImportFragmentEditNumber)).getCurrentTextColor()) < 0.2f);
		((EditText) input.getView().findViewById(R.id.inputImportFragmentEditNumber)).setText("13000001111");
		((EditText) input.getView().findViewById(R.id.inputImportFragmentEditName)).setText("Carol");
		press(input.getView(), text(R.string.ok));
		phone.returnResult(list, request, input);

		assertTrue(texts(list.listView).containsAll(Arrays.asList("13811112222", "Alice", "13655556666", "13577778888", "Carol",
				text(R.string.message_unknow_name))));
		assertFalse(phone.sms("13655556666", "spam"));
		assertFalse(phone.sms("13811112222", "spam"));
		phone.ring("13655556666");
		phone.hangUp();
		press(InterceptFragmentTest.row(list.listView, "13655556666"), text(R.string.delete_str));
		pressDialog(text(R.string.yes));
		CallSmsPhone.layout(list.getActivity());
		assertFalse(texts(list.listView).contains("13655556666"));
		// the front page counts what Yes left: Alice's blocked message, no blocked call
		phone.resume(home);
		java.util.List<String> front = texts(home.getView());
		assertEquals("(1)", front.get(front.indexOf(text(R.string.intercept_sms_str)) + 1));
		assertEquals("(0)", front.get(front.indexOf(text(R.string.intercept_tel_str)) + 1));
		// the question asks whether the entry's blocked log goes too; Yes deletes it, Close keeps all, No keeps the log
		assertFalse(phone.sms("13577778888", "spam"));
		tapRow(list.listView, "13577778888");
		for (int answer : new int[] { R.string.close, R.string.no }) {
			CallSmsPhone.layout(list.getActivity());
			assertTrue(texts(list.listView).contains("13577778888"));
			Screens.touch(CallSmsPhone.find(InterceptFragmentTest.row(list.listView, "13577778888"), text(R.string.delete_str)));
			assertTrue(CallSmsPhone.dialogText().contains("Delete its blocked calls and messages too?"));
			Screens.touch(CallSmsPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(answer)));
		}
		CallSmsPhone.layout(list.getActivity());
		assertFalse(texts(list.listView).contains("13577778888"));
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		assertTrue(interceptor.getUserLogStorage().getLogsByType(2001).stream().anyMatch(blocked -> "13577778888".equals(blocked.phone)));
		assertFalse(interceptor.getUserLogStorage().getLogsByType(2001).stream().anyMatch(blocked -> "13655556666".equals(blocked.phone)));

		UserListStorage stored = interceptor.getUserListStorage();
		assertEquals(2, stored.getBlackDatas().size());
		assertTrue(stored.isBlackPhone("13000001111") && stored.isBlackPhone("13811112222"));
		assertFalse(stored.isListedPhone("13655556666") || stored.isListedPhone("13933334444") || stored.isListedPhone("13577778888"));
	}

	@Test
	public void aContactNumberWrittenWithSpacesIsListedOnce() {
		phone.startDaemon();
		phone.contact("Dave", "138 5555 6666");
		InterceptFragment home = phone.open(FunctionActivity.class, "FunctionType", 3);
		press(home.getView(), text(R.string.title_blacklist_name));
		list = phone.open(phone.nextStarted());
		importFrom(R.string.add_from_contacts_str, "Dave");
		importFrom(R.string.add_from_contacts_str, "Dave");
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		assertEquals(1, interceptor.getUserListStorage().getBlackDatas().size());
	}

	@Test
	public void aContactWithNoNameLeavesTheOthersToImport() {
		phone.startDaemon();
		phone.contact("Alice", "13811112222");
		phone.contacts.db.execSQL("insert into contacts(display_name) values(null)"); // saved with no name or number
		InterceptFragment home = phone.open(FunctionActivity.class, "FunctionType", 3);
		press(home.getView(), text(R.string.title_blacklist_name));
		list = phone.open(phone.nextStarted());
		importFrom(R.string.add_from_contacts_str, "Alice");
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		assertTrue(interceptor.getUserListStorage().isBlackPhone("13811112222"));
	}

	/** Editing a stored entry's name keeps its stored message-blocking flag: the list carries it to the edit screen, the save writes it back. */
	@Test
	public void editingAStoredEntryKeepsItsMessageBlocking() {
		phone.startDaemon();
		InterceptFragment home = phone.open(FunctionActivity.class, "FunctionType", 3);
		press(home.getView(), text(R.string.title_blacklist_name));
		list = phone.open(phone.nextStarted());
		press(list.headerView, text(R.string.add));
		press(quickMenu(list), text(R.string.add_hand_str));
		Intent request = phone.nextStarted();
		InputImportFragment input = phone.open(request);
		((EditText) input.getView().findViewById(R.id.inputImportFragmentEditNumber)).setText("13000001111");
		((EditText) input.getView().findViewById(R.id.inputImportFragmentEditName)).setText("Carol");
		press(input.getView(), text(R.string.ok));
		phone.returnResult(list, request, input);

		// the list is opened again, so the entry comes from storage
		press(home.getView(), text(R.string.title_blacklist_name));
		list = phone.open(phone.nextStarted());
		press(InterceptFragmentTest.row(list.listView, "13000001111"), text(R.string.editc_contact));
		request = phone.nextStarted();
		input = phone.open(request);
		((EditText) input.getView().findViewById(R.id.inputImportFragmentEditName)).setText("Carol B");
		press(input.getView(), text(R.string.ok));
		phone.returnResult(list, request, input);

		assertTrue(texts(list.listView).contains("Carol B"));
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		UserListInfo stored = interceptor.getUserListStorage().getBlackDatas().get(0);
		assertEquals("Carol B", stored.name);
		assertEquals(1, stored.message);
	}
}
