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
public class PrivacyMessageActivityTest {
    @Test
    public void theNumbersOpenTheirInterceptedMessagesWhichAreDeleted() throws Exception {
        InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(AntiVirusApplication.getDatabase());
        String[][] messages = { { "13800000081", "one" }, { "13800000081", "two" }, { "13800000082", "three" } };
        for (int i = 0; i < messages.length; i++) {
            UserLog log = new UserLog();
            log.phone = messages[i][0];
            log.content = messages[i][1];
            log.type = 2000;
            log.date = 1000 + i;
            interceptor.getUserLogStorage().insertAll(log);
        }
        Activity numbers = Robolectric.buildActivity(PrivacyMessageActivity.class).setup().get();
        Screens.row(Screens.loadedList(numbers, 2), 1).performClick();
        Activity detail = Screens.next(numbers);
        Screens.row(Screens.loadedList(detail, 2), 0).performLongClick();
        PrivacyScreens.pressInDialog(R.string.ok);
        assertEquals(2, interceptor.getUserLogStorage().getLogsByType(2000).size());
        assertEquals(1, ((PrivacyMessageDetailActivity) detail).adapter.getCount());
    }
}
