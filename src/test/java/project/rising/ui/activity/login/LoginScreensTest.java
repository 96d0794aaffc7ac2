package project.rising.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @Test
    public void anAccountRegisteredFromTheLoginLogsIn() throws Exception {
        StubServer.start();
        shadowOf((TelephonyManager) Screens.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000051");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.press(Screens.root(login), R.string.regist);
        Activity register = Screens.next(login);
        type(register, R.id.phone, "13600000051");
        type(register, R.id.logPwd, "first");
        type(register, R.id.email, "old@mail.example");
        click(register, R.id.reg);
        Screens.waitFor("registered", register::isFinishing);
        type(login, R.id.privacy_login_act_et_account, "13600000051");
        type(login, R.id.privacy_login_act_et_pwd, "first");
        click(login, R.id.privacy_login_act_btn_login);
        Screens.waitFor("logged in", login::isFinishing);
        assertEquals("13600000051", shadowOf(login).getResultIntent().getStringExtra("name"));
    }
}
