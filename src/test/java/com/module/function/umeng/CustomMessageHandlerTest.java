package com.module.function.umeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.rising.crypt.nativef.CryptNative;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.stream.Collectors;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class CustomMessageHandlerTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    /** What the pushes posted: the run's other apps leave their status entries (titled with the app's name) in the same table. */
    private List<Notification> pushed() {
        return notifications.getAllNotifications().stream()
                .filter(n -> !app.getString(R.string.app_name).equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .collect(Collectors.toList());
    }

    private void push(String custom) throws Exception {
        CustomMessageHandler.getInstance(app).dealWithCustomMessage(app,
                new UMessage(new JSONObject().put("custom", custom).put("body", "raw")));
        Thread.sleep(300);
    }

    @Test
    public void customMessageIsDecryptedAndDispatchedByType() throws Exception {
        // the handler is one for the process, so both cases share this test; an earlier test's
        // application made it for its own context
        java.lang.reflect.Field instance = CustomMessageHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        push("[{\"type\":1,\"data\":{\"title\":\"Plain\"}}]");
        assertEquals(0, pushed().size());

        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        push(CryptNative.encryptData("[{\"type\":1,\"data\":{\"title\":\"New\",\"desc\":\"Look\","
                + "\"url\":\"http://x.example/a\"}},{\"type\":2,\"data\":{\"package\":\"com.other.app\","
                + "\"channel\":\"c1\",\"external\":\"e1\"}}]"));

        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        Notification shown = pushed().get(0);
        assertEquals("New", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.other.app", started.getComponent().getPackageName());
        assertEquals("c1", started.getStringExtra("channel"));
        assertEquals("e1", started.getStringExtra("external"));
    }
}
