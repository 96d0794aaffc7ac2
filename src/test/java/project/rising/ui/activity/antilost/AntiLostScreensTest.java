package project.rising.ui.activity.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressButton;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressInDialog;
import static project.rising.ui.fragment.secret.PrivacyScreens.returnResult;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.module.function.antilost.AntiLostService;
import com.module.function.backup.CloudyBackupEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AntiLostScreensTest {
    @Test
    public void aSwitchIsStoredAndATrustedSimAddedFromTheSettings() throws Exception {
        shadowOf((TelephonyManager) Screens.app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001111111112");
        AntiLostService engine = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        Activity front = Robolectric.buildActivity(AntiLostActivity.class).setup().get();
        boolean backup = engine.isBackupEnabled();
        Screens.press(Screens.root(front), R.string.data_backup);
        assertNotEquals(backup, engine.isBackupEnabled());

        Screens.press(Screens.root(front), R.string.title_settings_name);
        Activity settings = Screens.next(front);
        Screens.press(Screens.root(settings), R.string.add_strust_simcard);
        Activity sims = Screens.next(settings);
        assertEquals(1, engine.getClearRecords().size());
        pressButton(sims, R.string.anti_modify_add_sim);
        Activity add = Screens.next(sims);
        type(add, R.id.imsi, "460002222222222");
        type(add, R.id.remarks, "spare");
        click(add, R.id.add);
        returnResult(sims, add);
        assertEquals(2, ((TrustSIMCardActivity) sims).listView.getAdapter().getCount());
        assertEquals("spare", engine.getClearRecords().get(1).content);
    }

    @Test
    public void theAccountIsCheckedAndTheChosenCommandSentToTheLostPhone() throws Exception {
        StubServer.start();
        CloudyBackupEngine backup = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
        backup.execute(AntiVirusApplication.getDatabase());
        final int[] code = { -1 };
        backup.register("13600000061", "pw", "860000000000061", "old@mail.example", (t, c, o) -> code[0] = c);
        Screens.waitFor("the account", () -> code[0] == 0);

        Activity find = Robolectric.buildActivity(AntiLostAssistFindActivity.class).setup().get();
        type(find, R.id.phoneNumber, "13700000061");
        type(find, R.id.oldPhone, "13600000061");
        type(find, R.id.password, "pw");
        click(find, R.id.command);
        Screens.waitFor("the account's check", () -> shadowOf(find).peekNextStartedActivity() != null);
        Activity order = Screens.next(find);
        Screens.press(Screens.root(order), R.string.anti_theft_command_text3);
        pressButton(order, R.string.anti_theft_command_text8);
        pressInDialog(R.string.ok);
        assertEquals("13700000061", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("rising@pw@#location@13600000061-pw", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
