package project.rising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpamScreensTest {

    @Test
    public void aCallFromABlackListedNumberIsRejectedAndLogged() throws Exception {
        SpamActivity menu = Robolectric.buildActivity(SpamActivity.class).setup().get();
        press(menu.getWindow().getDecorView(), menu.getString(R.string.spam_list_text));
        SpamListActivity lists = OldScreens.next();
        shadowOf(lists).clickMenuItem(0); // add
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3); // by hand
        OldScreens.answer(new int[] {R.id.e_username, R.id.e_password}, "Ads", "10690001");
        assertEquals(1, ((ListView) lists.findViewById(R.id.listView)).getAdapter().getCount());

        press(menu.getWindow().getDecorView(), menu.getString(R.string.spam_optins_text));
        SpamOptionsActivity options = OldScreens.next();
        shadowOf(OldScreens.first(options.getWindow().getDecorView(), ListView.class)).performItemClick(0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // reject the black list

        Robolectric.buildService(ServerEngine.class).create();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10690001");

        press(menu.getWindow().getDecorView(), menu.getString(R.string.spam_log_text));
        SpamLogActivity log = OldScreens.next();
        ListView calls = log.findViewById(R.id.listView);
        assertEquals(1, calls.getAdapter().getCount());
    }
}
