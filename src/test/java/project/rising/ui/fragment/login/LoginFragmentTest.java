package project.rising.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.draw;
import static project.rising.ui.fragment.secret.PrivacyScreens.returnResult;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.Host;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.secret.PrivacyScreens;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    static final String PHONE = "13600000011";
    Activity main;

    /** Waits for the error dialog the screen shows and reads whether it says this. */
    static void waitForDialog(String text) throws Exception {
        Screens.waitFor(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps a tile of the main screen's apps grid; returns the gate it opens. */
    Activity tile(int position) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.app_gridview);
        grid.performItemClick(null, position, position);
        return Screens.next(main);
    }

    /** Logs in on the gate; the result goes back to the grid, which opens the tile's screen. */
    Intent logIn(Activity login, String password) throws Exception {
        type(login, R.id.privacy_login_act_et_account, PHONE);
        type(login, R.id.privacy_login_act_et_pwd, password);
        click(login, R.id.privacy_login_act_btn_login);
        Screens.waitFor("logged in", login::isFinishing);
        returnResult(main, login);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theTilesGatesRegisterLogInRetrieveAndChangeThePasswordAndRefuseAWrongOne() throws Exception {
        StubServer.start();
        PrivacyScreens.smsService();
        Host host = new Host();
        host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        host.launch(new Intent(host.app, FunctionContentActivity.class));
        main = host.run(5);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        Screens.idle();

        // privacy tile: register from its login screen, a wrong password is refused, the right one opens privacy
        Activity login = tile(3);
        Screens.press(Screens.root(login), R.string.regist);
        Activity register = Screens.next(login);
        type(register, R.id.phone, PHONE);
        type(register, R.id.logPwd, "first");
        type(register, R.id.email, "me@mail.example");
        click(register, R.id.reg);
        Screens.waitFor("the account", register::isFinishing);
        type(login, R.id.privacy_login_act_et_account, PHONE);
        type(login, R.id.privacy_login_act_et_pwd, "wrong");
        click(login, R.id.privacy_login_act_btn_login);
        waitForDialog(login.getString(R.string.backup_error_wrong_password));
        assertFalse(login.isFinishing());
        assertEquals(4, logIn(login, "first").getIntExtra("FunctionType", 0));

        // anti-theft tile: the forgotten password is sent to the account's email
        Activity forgotFrom = tile(6);
        click(forgotFrom, R.id.privacy_login_act_tv_forgot);
        Activity forgot = Screens.next(forgotFrom);
        type(forgot, R.id.phone, PHONE);
        type(forgot, R.id.email, "me@mail.example");
        click(forgot, R.id.findPwd);
        waitForDialog(forgot.getString(R.string.backup_login_text6, PHONE));

        // backup tile: its screen changes the password; the old one no longer opens a gate
        Activity backup = Screens.start(logIn(tile(7), "first"));
        Screens.press(Screens.root(backup), R.string.modify_pwd);
        Activity change = Screens.next(backup);
        type(change, R.id.old, "first");
        type(change, R.id.new_pwd, "second");
        click(change, R.id.change_pwd);
        Screens.waitFor("changed", change::isFinishing);
        Activity third = tile(3);
        type(third, R.id.privacy_login_act_et_account, PHONE);
        type(third, R.id.privacy_login_act_et_pwd, "first");
        click(third, R.id.privacy_login_act_btn_login);
        waitForDialog(third.getString(R.string.backup_error_wrong_password));

        // with the gesture password on, the privacy tile asks for the pattern instead (drawn twice the first time)
        Screens.app().getSharedPreferences("ris_pref", Context.MODE_PRIVATE).edit().putBoolean("PrivacyGesturePwd", true).commit();
        Activity pattern = tile(3);
        draw(pattern.findViewById(R.id.lock_pattern), 0, 0, 1, 0, 2, 0, 2, 1);
        draw(pattern.findViewById(R.id.lock_pattern), 0, 0, 1, 0, 2, 0, 2, 1);
        assertEquals(4, Screens.next(pattern).getIntent().getIntExtra("FunctionType", 0));
        Activity check = tile(3);
        draw(check.findViewById(R.id.lock_pattern), 0, 0, 0, 1, 0, 2, 1, 2);
        assertEquals(check.getString(R.string.pattern_fail),
                ((android.widget.TextView) check.findViewById(R.id.description_label)).getText().toString());
        draw(check.findViewById(R.id.lock_pattern), 0, 0, 1, 0, 2, 0, 2, 1);
        Intent privacy = shadowOf(check).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(4, privacy.getIntExtra("FunctionType", 0));
    }
}
