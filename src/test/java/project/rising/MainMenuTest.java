package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import project.rising.Function.NativeFunction;
import project.rising.Function.StoreDb;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Presses the tile showing this label and names the screen it opened. */
    private static String opened(MainActivity menu, String label) {
        press(menu.getWindow().getDecorView(), label);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void theEntryOpensTheMenuWhoseTilesOpenTheirScreens() throws Exception {
        Robolectric.buildActivity(AntiVirus.class).setup();
        MainActivity menu = OldScreens.next();
        assertEquals(".ScanvirusActivity", opened(menu, "Virus scan"));
        assertEquals(".SpamActivity", opened(menu, "Block spam"));
        assertEquals(".ManageActivity", opened(menu, "Phone manager"));
        assertEquals(".OptionsActivity", opened(menu, "Settings"));

        // the privacy tile first asks for a new password (twice), stores it and opens the privacy menu
        press(menu.getWindow().getDecorView(), "Privacy");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.e_password)).setText("2468");
        ((EditText) ask.findViewById(R.id.e_password2)).setText("2468");
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".SecurityManageActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals("2468", new StoreDb(menu).getOptionsStrData("Password"));
    }

    @Test
    public void theLicenceCheckRefusesASerial() {
        assertFalse(NativeFunction.checkSerial("RSNG7K2M9Q4X8ZLT"));
    }
}
