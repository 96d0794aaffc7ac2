package project.rising.ui.fragment.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressInDialog;
import static project.rising.ui.fragment.secret.PrivacyScreens.returnResult;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.module.function.antilost.AntiLostService;
import com.module.function.backup.CloudyBackupEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.secret.PrivacyScreens;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AntiLostFragmentTest {
    static final String ACCOUNT = "13600000021", MUM = "13700000001";

    static boolean checked(Activity screen, int title) {
        android.view.View row = Screens.text(Screens.root(screen), screen.getString(title));
        while (!(row instanceof ExpandItemView)) {
            row = (android.view.View) row.getParent();
        }
        return ((ExpandItemView) row).getCheckState();
    }

    @Test
    public void turningTheLocationGuardOffLeavesTwoOfThreeOn() throws Exception {
        AntiLostService engine = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        engine.execute(AntiVirusApplication.getDatabase());
        engine.setEnabled(true);
        Activity antiLost = Screens.open(FunctionActivity.class, "FunctionType", 7);
        Screens.press(Screens.root(antiLost), R.string.anti_lost_menu_sim);
        assertFalse(engine.isLocationEnabled());
        assertTrue(Screens.text(Screens.root(antiLost), antiLost.getString(R.string.anti_lost_some_running, 2)) != null);
    }

    @Test
    public void switchesContactsTrustedSimsToldNumberAndTheAssistCommand() throws Exception {
        StubServer.start();
        PrivacyScreens.phoneTables()[0].db.execSQL("insert into data(contact_id, display_name, mimetype, data1)"
                + " values (1, 'Mum', 'vnd.android.cursor.item/phone_v2', ?)", new Object[] { MUM });
        shadowOf((TelephonyManager) Screens.app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001111111111");
        CloudyBackupEngine backup = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
        backup.execute(AntiVirusApplication.getDatabase());
        final int[] registered = { -1 };
        backup.register(ACCOUNT, "pw", "860000000000001", "me@mail.example", (t, code, o) -> registered[0] = code);
        Screens.waitFor("the account", () -> registered[0] == 0);
        AntiLostService engine = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);

        // the three switches (on until first set) are turned off, and shown so when the screen opens again
        Activity antiLost = Screens.open(FunctionActivity.class, "FunctionType", 7);
        int[] rows = { R.string.anti_lost_menulock, R.string.anti_lost_menuclear, R.string.anti_lost_menu_sim };
        for (int title : rows) {
            assertTrue(checked(antiLost, title));
            Screens.press(Screens.root(antiLost), title);
        }
        assertFalse(engine.isLockEnabled() || engine.isBackupEnabled() || engine.isLocationEnabled());
        Activity again = Screens.open(FunctionActivity.class, "FunctionType", 7);
        for (int title : rows) {
            assertFalse(checked(again, title));
        }
        // anti-theft off, the banner is the danger colour and its white words read on it
        assertTrue(Screens.banner(again, R.color.function_danger_bg_color) >= 4.5f);

        // settings: the anti-theft switch, emergency contacts, trusted SIMs, the told number
        click(antiLost, R.id.header_right);
        Activity settings = Screens.next(antiLost);
        Screens.press(Screens.root(settings), R.string.anti_lost_switch);
        assertTrue(engine.isEnabled());
        Screens.press(Screens.root(settings), R.string.talkalk_lock_setting);
        Activity contacts = Screens.next(settings);
        click(contacts, R.id.list_bottom_layout);
        Activity picker = Screens.next(contacts);
        Screens.tap(Screens.loadedList(picker, 1), 0);
        click(picker, R.id.list_bottom_layout);
        returnResult(contacts, picker);
        assertEquals(MUM, engine.getBackupRecords().get(0).number);

        Screens.press(Screens.root(settings), R.string.anti_lost_setting_clearall);
        Activity sims = Screens.next(settings);
        ListView simList = Screens.loadedList(sims, 1);
        click(sims, R.id.list_bottom_layout);
        Activity add = Screens.next(sims);
        type(add, R.id.imsi, "460002222222222");
        type(add, R.id.remarks, "work");
        click(add, R.id.add);
        returnResult(sims, add);
        assertEquals(2, simList.getAdapter().getCount());
        assertEquals(2, engine.getClearRecords().size());
        // an opened SIM row: Edit (48dp high or more) opens the editor, Delete deletes
        Screens.tap(simList, 1);
        android.view.View edit = Screens.text(Screens.shown(simList, 1), sims.getString(R.string.emergency_item_edit));
        assertTrue(edit.getHeight() >= 48 * sims.getResources().getDisplayMetrics().density);
        Screens.touch(edit);
        assertEquals(22, shadowOf(sims).getNextStartedActivity().getIntExtra("FunctionContentType", 0));
        Screens.touch(Screens.text(Screens.shown(simList, 1), sims.getString(R.string.emergency_item_delete)));
        assertEquals(1, engine.getClearRecords().size());

        Screens.press(Screens.root(settings), R.string.default_contact_setting);
        Activity told = Screens.next(settings);
        type(told, R.id.anti_card_input, "13500000005");
        click(told, R.id.anti_card_save);
        assertEquals("13500000005", engine.getContactNumber());

        // assist find: the account is checked with the server, then the chosen command is texted
        Screens.press(Screens.root(antiLost), R.string.activity_main_anti_lost);
        Activity find = Screens.next(antiLost);
        assertEquals(MUM, ((android.widget.EditText) find.findViewById(R.id.tel)).getText().toString());
        type(find, R.id.code, ACCOUNT);
        type(find, R.id.settel_password_confirm, "pw");
        click(find, R.id.send);
        Screens.waitFor("the account check", () -> shadowOf(find).peekNextStartedActivity() != null);
        Activity order = Screens.next(find);
        Screens.press(Screens.root(order), R.string.anti_lost_alert_device_location);
        assertTrue(Screens.text(Screens.root(order), "Locate the phone") != null);
        Screens.press(Screens.root(order), "Text back the location of the phone");
        Screens.press(Screens.root(order), R.string.button_sns_invitefriends_ok);
        pressInDialog(R.string.confirm);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        Screens.waitFor("the command", () -> sms.getLastSentTextMessageParams() != null);
        assertEquals(MUM, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("rising@pw@backup-1#location@" + ACCOUNT + "-pw", sms.getLastSentTextMessageParams().getText());
    }

    /** Remote commands: once the phone reports the command texted, the notice says it is done, not that it could not be sent. */
    @Test
    public void aCommandTextedIsReportedDone() throws Exception {
        Activity order = Screens.start(new Intent(Screens.app(), FunctionSettingActivity.class).putExtra("FunctionSettingType", 11)
                .putExtra("anti_theft_assist_ueser", MUM).putExtra("anti_theft_old_ueser", ACCOUNT).putExtra("anti_theft_assist_pwd", "pw"));
        Screens.press(Screens.root(order), R.string.anti_lost_alert_device_location);
        Screens.press(Screens.root(order), "Text back the location of the phone");
        Screens.press(Screens.root(order), R.string.button_sns_invitefriends_ok);
        pressInDialog(R.string.confirm);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        Screens.waitFor("the command", () -> sms.getLastSentTextMessageParams() != null);
        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK); // the phone: sent
        Screens.waitFor("the notice", () -> Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                order.getString(R.string.alert_title)) != null);
        android.view.View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(Screens.text(notice, order.getString(R.string.antilost_command_send_failure)));
        assertNotNull(Screens.text(notice, order.getString(R.string.button_finish)));
    }
}
