package project.rising.ui.activity.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressInDialog;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.telephony.SmsManager;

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

/** The older anti-theft set: its settings with the card number page, its assist screen and command. */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftScreensTest {
    @Test
    public void theSwitchAndTheCardNumberAreStored() throws Exception {
        AntiLostService engine = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        Activity settings = Robolectric.buildActivity(AntiTheftSettingActivity.class).setup().get();
        boolean enabled = engine.isEnabled();
        Screens.press(Screens.root(settings), R.string.security_assistant_open);
        assertNotEquals(enabled, engine.isEnabled());

        Screens.press(Screens.root(settings), R.string.change_card_setting);
        Activity card = Screens.next(settings);
        type(card, R.id.name, "13900000062");
        assertEquals("When the SIM card is changed, the phone texts 13900000062",
                ((android.widget.TextView) card.findViewById(R.id.text1)).getText().toString());
        click(card, R.id.change);
        assertEquals("13900000062", engine.getContactNumber());
    }

    @Test
    public void theAccountIsCheckedAndTheAssistantCommandSent() throws Exception {
        StubServer.start();
        CloudyBackupEngine backup = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
        backup.execute(AntiVirusApplication.getDatabase());
        final int[] code = { -1 };
        backup.register("13600000062", "pw", "860000000000062", "old2@mail.example", (t, c, o) -> code[0] = c);
        Screens.waitFor("the account", () -> code[0] == 0);

        Activity assist = Robolectric.buildActivity(AntiTheftAssistActivity.class).setup().get();
        type(assist, R.id.phoneNumber, "13700000062");
        type(assist, R.id.oldPhone, "13600000062");
        type(assist, R.id.password, "pw");
        click(assist, R.id.command);
        Screens.waitFor("the account's check", () -> shadowOf(assist).peekNextStartedActivity() != null);
        Activity command = Screens.next(assist);
        Screens.press(Screens.root(command), R.string.anti_theft_command_text7);
        Screens.press(Screens.root(command), R.string.anti_theft_command_text8);
        pressInDialog(R.string.ok);
        assertEquals("13700000062", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("rising@pw@#clear-8@13600000062-pw", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
