package project.rising.ui.fragment.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressButton;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;

import com.module.base.contacts.TableProvider;
import com.module.function.backup.BackupPaths;
import com.module.function.backup.CloudyBackupEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.secret.PrivacyScreens;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupRecoverFragmentTest {
    static final String ACCOUNT = "13600000031";

    @Test
    public void contactsMessagesAndCallsAreBackedUpAndRestoredWithProgress() throws Exception {
        StubServer.start();
        TableProvider[] phone = PrivacyScreens.phoneTables();
        phone[0].db.execSQL("insert into data(contact_id, raw_contact_id, display_name, mimetype, data1) values"
                + " (1, 1, 'Ann', 'vnd.android.cursor.item/name', 'Ann'), (1, 1, 'Ann', 'vnd.android.cursor.item/phone_v2', '13800000001')");
        phone[1].db.execSQL("insert into sms(address, body, read, date, type) values ('10086', 'bill', 1, 1700000000000, 1)");
        phone[2].db.execSQL("insert into calls(number, date, type, duration) values ('13800000002', 1700000200000, 1, 35)");
        // signed in, as the login screen leaves it
        CloudyBackupEngine engine = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
        engine.execute(AntiVirusApplication.getDatabase());
        final int[] code = { -1 };
        engine.register(ACCOUNT, "pw", "860000000000001", "me@mail.example", (t, c, o) -> code[0] = c);
        Screens.waitFor("the account", () -> code[0] == 0);
        engine.setServerUrl(ACCOUNT);
        engine.setSecondaryKey("pw");

        Activity backupRecover = Screens.open(FunctionActivity.class, "FunctionType", 8);
        Screens.press(Screens.root(backupRecover), R.string.cloudy_recover);
        Activity restore = Screens.next(backupRecover);
        Screens.touch(Screens.text(Screens.root(backupRecover), backupRecover.getString(R.string.backup_now)));
        Activity backup = Screens.next(backupRecover);
        pressButton(backup, R.string.cloudy_backup);
        String result = backup.getString(R.string.verify_suc, 1, 1, 1);
        Screens.waitFor("the backup and its check", () -> ShadowDialog.getLatestDialog() != null
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), result) != null);
        assertNotNull(Screens.text(Screens.root(backup), backup.getString(R.string.button_finish)));
        Activity backedUp = Screens.open(FunctionActivity.class, "FunctionType", 8);
        assertTrue(Screens.banner(backedUp, R.color.function_good_bg_color) >= 4.5f);
        assertNotNull(Screens.text(Screens.root(backedUp), backup.getString(R.string.backup_ok)));

        phone[1].db.execSQL("delete from sms");
        pressButton(restore, R.string.cloudy_recover_txt);
        // and for the message itself: the check's last messages, sent after its dialog, may reach the restore's screen first
        Screens.waitFor("the restore", () -> backup.getString(R.string.cloudy_recover_success_txt).equals(ShadowToast.getTextOfLatestToast())
                && Screens.text(Screens.root(restore), restore.getString(R.string.cloudy_recover_recovered_txt)) != null
                && DatabaseUtils.queryNumEntries(phone[1].db, "sms") > 0);
        assertEquals("bill", DatabaseUtils.stringForQuery(phone[1].db, "select group_concat(body) from sms", null));

        Calendar then = Calendar.getInstance();
        then.add(Calendar.MONTH, -2);
        engine.setUsername(BackupPaths.dateTimeFormat.format(then.getTime())); // the last backup two months ago
        Activity old = Screens.open(FunctionActivity.class, "FunctionType", 8);
        assertTrue(Screens.banner(old, R.color.function_warning_bg_color) >= 4.5f);
        assertNotNull(Screens.text(Screens.root(old), old.getString(R.string.backup_over_months)));
    }
}
