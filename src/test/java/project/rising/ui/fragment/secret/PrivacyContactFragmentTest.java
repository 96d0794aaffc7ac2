package project.rising.ui.fragment.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressInDialog;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressMenu;
import static project.rising.ui.fragment.secret.PrivacyScreens.returnResult;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.module.base.contacts.TableProvider;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacyContactFragmentTest {
    static final String ANN = "13800000007", BOB = "13900000009";

    static String smsBodies(TableProvider sms) {
        return DatabaseUtils.stringForQuery(sms.db, "select group_concat(body) from (select body from sms order by body)", null);
    }

    /** The row's buttons that stand on the screen. */
    static List<Button> buttons(View row) {
        List<Button> shown = new ArrayList<Button>();
        for (int id : new int[] { R.id.cleaner_clean_groupitem_imagebutton, R.id.cleaner_clean_checkitem_secondbutton,
                R.id.cleaner_clean_checkitem_thirdbutton, R.id.cleaner_clean_checkitem_fourthbutton }) {
            Button button = (Button) row.findViewById(id);
            if (button.isShown()) {
                shown.add(button);
            }
        }
        return shown;
    }

    /** Picks these numbers in the SMS import picker the contacts screen opens from its menu. */
    static void importFromSms(Activity contacts, String... numbers) throws Exception {
        Screens.press(Screens.root(contacts), R.string.functionContentMenu);
        pressMenu(contacts.getString(R.string.functionListSMS));
        Activity picker = Screens.next(contacts);
        ListView rows = Screens.find(Screens.root(picker), ListView.class);
        Screens.waitFor("the messages", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        for (String number : numbers) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (Screens.text(Screens.row(rows, i), number) != null) {
                    Screens.tap(rows, i);
                    break;
                }
            }
        }
        picker.findViewById(R.id.list_bottom_layout).performClick();
        returnResult(contacts, picker);
    }

    @Test
    public void privateContactsAreListedByName() throws Exception {
        InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(new Object[] { AntiVirusApplication.getDatabase() });
        for (String name : new String[] { "Zoe", "Amy" }) {
            UserListInfo contact = new UserListInfo();
            contact.name = name;
            contact.phone = name.equals("Zoe") ? BOB : ANN;
            contact.type = 2;
            interceptor.getUserListStorage().insertAll(contact);
        }
        Activity privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        Screens.press(Screens.root(privacy), R.string.privacy_contact);
        ListView list = Screens.loadedList(Screens.next(privacy), 2);
        assertTrue(Screens.text(Screens.row(list, 0), "Amy") != null && Screens.text(Screens.row(list, 1), "Zoe") != null);
    }

    @Test
    public void aContactsMessagesAndCallsMoveIntoThePrivacySpaceAndAreRestored() throws Exception {
        TableProvider[] phone = PrivacyScreens.phoneTables();
        TableProvider sms = phone[1], calls = phone[2];
        sms.db.execSQL("insert into sms(address, body, read, date, type) values (?, 'lunch?', 1, 1700000000000, 1),"
                + " (?, 'yes at one', 1, 1700000100000, 2), (?, 'from bob', 1, 1700000200000, 1)", new Object[] { ANN, ANN, BOB });
        calls.db.execSQL("insert into calls(number, date, type, duration) values (?, 1700000300000, 1, 20), (?, 1700000400000, 2, 5)",
                new Object[] { ANN, BOB });

        Activity privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        Screens.press(Screens.root(privacy), R.string.privacy_contact);
        Activity contacts = Screens.next(privacy);
        ListView list = Screens.find(Screens.root(contacts), ListView.class);
        importFromSms(contacts, ANN, BOB);
        Screens.waitFor("two private contacts", () -> list.getAdapter().getCount() == 2);
        assertEquals("", DatabaseUtils.stringForQuery(sms.db, "select ifnull(group_concat(body), '') from sms", null));
        assertEquals(0, DatabaseUtils.queryNumEntries(calls.db, "calls"));

        // the moved messages and calls are shown in the privacy space
        Screens.press(Screens.root(privacy), R.string.privacy_msg);
        Activity messages = Screens.next(privacy);
        ListView threads = Screens.loadedList(messages, 2);
        assertEquals("a thread shows no buttons", "[]", buttons(threads.getChildAt(0)).toString());
        Screens.tap(threads, Screens.text(Screens.row(threads, 0), ANN) != null ? 0 : 1);
        ListView thread = Screens.loadedList(Screens.next(messages), 2);
        assertEquals("a closed message shows no buttons", "[]", buttons(thread.getChildAt(0)).toString());
        Screens.tap(thread, 0);
        List<Button> open = buttons(thread.getChildAt(0));
        assertEquals(3, open.size());
        for (Button button : open) {
            assertTrue(button.getText() + " is tall enough to touch",
                    button.getText().length() > 0 && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        }
        Screens.press(Screens.root(privacy), R.string.privacy_phone);
        Screens.loadedList(Screens.next(privacy), 2);

        // a message of Ann's blocked before, in Blocked messages, stays there after her restore
        UserLog blocked = new UserLog();
        blocked.phone = ANN;
        blocked.content = "old message while blocked";
        blocked.type = 2001;
        InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.getUserLogStorage().insertAll(blocked);

        // restore Ann: her messages and call go back to the phone, Bob's stay private
        int ann = Screens.text(Screens.row(list, 0), ANN) != null ? 0 : 1;
        assertFalse(Screens.shown(list, ann).findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton3).isShown()); // closed: no More
        Screens.tap(list, ann);
        Screens.touch(Screens.shown(list, ann).findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton3));
        pressInDialog(R.string.privacyRecover);
        pressInDialog(R.string.noconfirm);
        Screens.waitFor("Ann restored", () -> list.getAdapter().getCount() == 1);
        assertEquals("lunch?,yes at one", smsBodies(sms));
        assertEquals(1, DatabaseUtils.longForQuery(sms.db, "select type from sms where body = 'lunch?'", null));
        assertEquals(ANN, DatabaseUtils.stringForQuery(calls.db, "select group_concat(number) from calls where type = 1", null));
        assertEquals(1, DatabaseUtils.queryNumEntries(calls.db, "calls"));
        assertTrue(interceptor.getUserLogStorage().getLogsByType(2001).stream().anyMatch(log -> log.content.equals(blocked.content)));
    }
}
