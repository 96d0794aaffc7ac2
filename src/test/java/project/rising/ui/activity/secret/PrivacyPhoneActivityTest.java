package project.rising.ui.activity.secret;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.secret.PrivacyScreens;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPhoneActivityTest {
    @Test
    public void theInterceptedCallsAreListedAndDeleted() throws Exception {
        InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(AntiVirusApplication.getDatabase());
        for (String phone : new String[] { "13800000071", "13800000072" }) {
            UserLog log = new UserLog();
            log.phone = phone;
            log.type = 1000;
            log.date = System.currentTimeMillis();
            interceptor.getUserLogStorage().insertAll(log);
        }
        Activity screen = Robolectric.buildActivity(PrivacyPhoneActivity.class).setup().get();
        Screens.row(Screens.loadedList(screen, 2), 0).performLongClick();
        PrivacyScreens.pressInDialog(R.string.ok);
        assertEquals(1, interceptor.getUserLogStorage().getLogsByType(1000).size());
        assertEquals(1, ((PrivacyPhoneActivity) screen).adapter.getCount());
    }
}
