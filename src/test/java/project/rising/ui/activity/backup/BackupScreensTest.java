package project.rising.ui.activity.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressButton;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.module.base.contacts.TableProvider;
import com.module.function.backup.CloudyBackupEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.secret.PrivacyScreens;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {
    @Test
    public void theTickedMessagesAreBackedUpAndRestored() throws Exception {
        StubServer.start();
        TableProvider[] phone = PrivacyScreens.phoneTables();
        phone[1].db.execSQL("insert into sms(address, body, read, date, type) values ('10086', 'bill', 1, 1700000000000, 1)");
        CloudyBackupEngine engine = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
        engine.execute(AntiVirusApplication.getDatabase());
        final int[] code = { -1 };
        engine.register("13600000041", "pw", "860000000000041", "old@mail.example", (t, c, o) -> code[0] = c);
        Screens.waitFor("the account", () -> code[0] == 0);
        engine.setServerUrl("13600000041");
        engine.setSecondaryKey("pw");

        Activity front = Robolectric.buildActivity(BackupRecoverActivity.class).setup().get();
        Screens.press(Screens.root(front), R.string.cloudy_backup);
        Activity backup = Screens.next(front);
        Screens.press(Screens.root(backup), R.string.message);
        pressButton(backup, R.string.cloudy_backup);
        String done = backup.getString(R.string.verify_suc, 0, 0, 1);
        Screens.waitFor("the backup and its check", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        Activity again = Robolectric.buildActivity(BackupRecoverActivity.class).setup().get();
        assertNotNull(Screens.text(Screens.root(again), again.getString(R.string.backup_prompt_content_open)));

        phone[1].db.execSQL("delete from sms");
        Screens.press(Screens.root(front), R.string.cloudy_recover);
        Activity restore = Screens.next(front);
        Screens.press(Screens.root(restore), R.string.message);
        pressButton(restore, R.string.cloudy_recover);
        Screens.waitFor("the restore", () -> restore.getString(R.string.cloudy_restore_finish).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bill", DatabaseUtils.stringForQuery(phone[1].db, "select group_concat(body) from sms", null));
    }
}
