package project.rising.ui.fragment.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.press;
import static project.rising.ui.fragment.virus.Screens.root;
import static project.rising.ui.fragment.virus.Screens.row;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.module.function.defense.DefenseEngine;
import com.module.function.defense.DefenseEngine.EPermissionType;
import com.module.function.defense.DefenseEngine.ERejectType;
import com.module.sqlite.storage.BaseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class DefensePermissionFragmentTest {
    static final String APP = "com.example.contacts";

    int stored(DefenseEngine engine) {
        return engine.getAppActiveDefense(APP, EPermissionType.CONTACT.ordinal()).state;
    }

    @Test
    public void permissionManagerAppListAndAdLogActOnTheApp() throws Exception {
        Screens.install(APP, "app", 1, "android.permission.READ_CONTACTS");
        Screens.daemon();
        Activity defense = Screens.open(FunctionActivity.class, "FunctionType", 9);
        DefenseEngine engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);

        // permission manager: one app asks for contacts; it is rejected from the per-permission list
        press(root(defense), R.string.defense_active_permission);
        Activity manager = Screens.next(defense);
        Screens.waitFor("the counts", () -> Screens.text(root(manager), "(1)") != null);
        press(root(manager), R.string.permission_contact_read);
        ListView apps = Screens.loadedList(Screens.next(manager), 1);
        Screens.tap(apps, 0);
        Screens.touch(Screens.text(Screens.shown(apps, 0), defense.getString(R.string.item_action_reject)));
        assertEquals(ERejectType.REJECT.ordinal(), stored(engine));
        assertNotNull(Screens.text(row(apps, 0), defense.getString(R.string.permission_reject_type_reject)));

        // app list -> the app's permissions: contacts shows rejected; a tap allows it again
        press(root(defense), R.string.defense_active_app_permission);
        Activity list = Screens.next(defense);
        Screens.tap(Screens.loadedList(list, 1), 0);
        ListView permissions = Screens.loadedList(Screens.next(list), 1);
        CheckBox allowed = (CheckBox) Screens.shown(permissions, 0).findViewById(R.id.rdf_common_checkbtn_layout2_secondcheckbox);
        assertFalse(allowed.isChecked());
        assertNotNull(Screens.text(row(permissions, 0), defense.getString(R.string.permission_contact_read)));
        Screens.touch(allowed); // the box's touch is the row's: the choice is stored
        assertEquals(ERejectType.ALLOW.ordinal(), stored(engine));

        // notification and ad log: a removed ad of the app is listed and deleted
        ContentValues ad = new ContentValues();
        ad.put("packageName", APP);
        ad.put("Content", "an ad");
        ad.put("State", 1);
        ad.put("Date", System.currentTimeMillis());
        ((BaseDao) AntiVirusApplication.getDatabase().getListener("AppActiveDefenseAdLog")).insert2(null, ad);
        press(root(defense), R.string.defense_active_notification);
        ListView log = Screens.loadedList(Screens.next(defense), 1);
        Screens.tap(log, 0);
        Screens.touch(Screens.text(Screens.shown(log, 0), defense.getString(R.string.common_delete)));
        assertEquals(0, log.getAdapter().getCount());
        assertTrue(engine.getAdLogRecords().isEmpty());
    }

    @Test
    public void anAppsPermissionRowNamesThePermissionItStores() throws Exception {
        Screens.install(APP, "app", 1, "android.permission.READ_SMS", "android.permission.READ_PHONE_NUMBERS");
        Screens.daemon();
        Activity defense = Screens.open(FunctionActivity.class, "FunctionType", 9);
        press(root(defense), R.string.defense_active_app_permission);
        Activity list = Screens.next(defense);
        Screens.tap(Screens.loadedList(list, 1), 0);
        ListView permissions = Screens.loadedList(Screens.next(list), 2);
        assertNotNull(Screens.text(row(permissions, 0), defense.getString(R.string.defense_permission_read_sms)));
        assertNotNull(Screens.text(row(permissions, 1), defense.getString(R.string.permission_phonenumber_read)));
        Screens.tap(permissions, 0);
        DefenseEngine engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
        assertEquals(ERejectType.REJECT.ordinal(), engine.getAppActiveDefense(APP, EPermissionType.SMS.ordinal()).state);
    }

    /** The manager's seven permissions stand one under another, inside the window, and open by touch. */
    @Test
    public void eachOfTheSevenPermissionsIsInSightAndOpensByTouch() throws Exception {
        Screens.daemon();
        Activity defense = Screens.open(FunctionActivity.class, "FunctionType", 9);
        press(root(defense), R.string.defense_active_permission);
        Activity manager = Screens.next(defense);
        int top = -1;
        for (int id : new int[] {R.string.permission_contact_read, R.string.permission_msg_read, R.string.permission_callagle_read,
                R.string.permission_device_read, R.string.permission_phonenumber_read, R.string.permission_msg_send,
                R.string.permission_notification_read}) {
            TextView label = Screens.text(root(manager), manager.getString(id));
            int[] at = new int[2];
            label.getLocationInWindow(at);
            assertTrue(at[1] > top && at[0] + label.getWidth() <= root(manager).getWidth());
            top = at[1];
            Screens.touch(label);
            assertEquals(manager.getString(id), shadowOf(manager).getNextStartedActivity().getStringExtra("title"));
        }
    }
}
