package project.rising.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.draw;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    static final String PHONE = "13600000011";

    /** Waits for the error dialog the screen shows and reads whether it says this. */
    static void waitForDialog(String text) throws Exception {
        Screens.waitFor(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    static Activity gate(int type) {
        // as the grid's privacy tile opens its gate (the tile's position as "flag")
        return Screens.start(new Intent(Screens.app(), FunctionContentActivity.class)
                .putExtra("FunctionContentType", type).putExtra("flag", 3).putExtra("isFromPrivacy", true));
    }

    @Test
    public void theGatesRegisterLogInRetrieveAndChangeThePasswordAndRefuseAWrongOne() throws Exception {
        StubServer.start();
        shadowOf((TelephonyManager) Screens.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Activity login = gate(4);

        // register from the login screen; the privacy space opens for the new account
        Screens.press(Screens.root(login), login.getString(R.string.regist));
        Activity register = Screens.next(login);
        type(register, R.id.phone, PHONE);
        type(register, R.id.logPwd, "first");
        type(register, R.id.email, "me@mail.example");
        click(register, R.id.reg);
        Screens.waitFor("the account", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(4, shadowOf(register).getNextStartedActivity().getIntExtra("FunctionType", 0));

        // a wrong password is refused; the right one lets the tile's screen open
        type(login, R.id.privacy_login_act_et_account, PHONE);
        type(login, R.id.privacy_login_act_et_pwd, "wrong");
        click(login, R.id.privacy_login_act_btn_login);
        waitForDialog(login.getString(R.string.backup_error_wrong_password));
        assertTrue(!login.isFinishing());
        type(login, R.id.privacy_login_act_et_pwd, "first");
        click(login, R.id.privacy_login_act_btn_login);
        Screens.waitFor("logged in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // forgotten password: sent to the account's email
        Activity again = gate(4);
        click(again, R.id.privacy_login_act_tv_forgot);
        Activity forgot = Screens.next(again);
        type(forgot, R.id.phone, PHONE);
        type(forgot, R.id.email, "me@mail.example");
        click(forgot, R.id.findPwd);
        waitForDialog(forgot.getString(R.string.backup_login_text6, PHONE));

        // change password: the old one no longer opens the gate
        Activity change = gate(6);
        type(change, R.id.old, "first");
        type(change, R.id.new_pwd, "second");
        click(change, R.id.change_pwd);
        Screens.waitFor("changed", change::isFinishing);
        Activity third = gate(4);
        type(third, R.id.privacy_login_act_et_account, PHONE);
        type(third, R.id.privacy_login_act_et_pwd, "first");
        click(third, R.id.privacy_login_act_btn_login);
        waitForDialog(third.getString(R.string.backup_error_wrong_password));

        // the gesture gate the privacy tile uses instead when it is set: a wrong pattern stays, the right one opens
        Screens.app().getSharedPreferences("ris_pref", Context.MODE_PRIVATE).edit().putBoolean("PrivacyGesturePwd", true).commit();
        Activity pattern = gate(2);
        android.view.View pad = pattern.findViewById(R.id.lock_pattern);
        draw(pad, 0, 0, 1, 0, 2, 0, 2, 1);
        draw(pad, 0, 0, 1, 0, 2, 0, 2, 1);
        Activity appLock = Screens.next(pattern);
        assertNotNull(appLock);
        Activity check = gate(2);
        pad = check.findViewById(R.id.lock_pattern);
        draw(pad, 0, 0, 0, 1, 0, 2, 1, 2);
        assertEquals(check.getString(R.string.pattern_fail), ((android.widget.TextView) check.findViewById(R.id.description_label)).getText().toString());
        draw(pad, 0, 0, 1, 0, 2, 0, 2, 1);
        Intent privacy = shadowOf(check).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(4, privacy.getIntExtra("FunctionType", 0));
    }
}
