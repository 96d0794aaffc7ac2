package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.Function.StoreDb;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {

    @Test
    public void theRunningNoticeFollowsItsSwitchAndThePasswordChangesAfterTheOldOne() throws Exception {
        new StoreDb(RuntimeEnvironment.getApplication()).updateOptionsData("Password", "2468");
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        View root = options.findViewById(R.id.mainEmptyLayout);
        NotificationManager notices = (NotificationManager) options.getSystemService(Context.NOTIFICATION_SERVICE);
        CheckBox startUp = OldScreens.first(root, CheckBox.class);
        startUp.performClick();
        assertEquals(0, new StoreDb(options).getOptionsIntData("StartType"));
        assertNull(shadowOf(notices).getNotification(1005));
        startUp.performClick();
        assertEquals(1, new StoreDb(options).getOptionsIntData("StartType"));
        assertNotNull(shadowOf(notices).getNotification(1005));

        ListView password = OldScreens.first(((ViewGroup) root).getChildAt(1), ListView.class);
        shadowOf(password).performItemClick(0);
        OldScreens.answer(new int[] {R.id.e_password}, "1111"); // a wrong old password is refused
        shadowOf(password).performItemClick(0);
        OldScreens.answer(new int[] {R.id.e_password}, "2468");
        OldScreens.answer(new int[] {R.id.e_password, R.id.e_password2}, "1357", "1357");
        assertEquals("1357", new StoreDb(options).getOptionsStrData("Password"));
    }
}
