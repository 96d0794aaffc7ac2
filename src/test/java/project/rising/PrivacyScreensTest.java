package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import project.rising.Function.Common;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScreensTest {

    @Test
    public void aPickedFileIsEncryptedInPlaceAndDecryptedBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecurityManageActivity menu = Robolectric.buildActivity(SecurityManageActivity.class).setup().get();
        press(menu.getWindow().getDecorView(), menu.getString(R.string.data_encrypt_title));
        final MDataEncryptActivity screen = OldScreens.next();
        final File note = new File(Environment.getExternalStorageDirectory(), "note.txt");
        Files.write(note.toPath(), "meet at nine".getBytes(StandardCharsets.UTF_8));

        screen.fileSelectEventL("note.txt", note.getPath());
        final ListView list = screen.findViewById(R.id.scanViewList);
        OldScreens.waitFor("the encrypted row", () -> list.getAdapter().getCount() == 1);
        assertFalse(note.exists());
        File[] kept = note.getParentFile().listFiles();
        assertEquals(1, kept.length);
        String stored = new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(stored.startsWith("RSENC1"));
        assertFalse(stored.contains("meet at nine"));

        shadowOf(list).performItemClick(0);
        AlertDialog menuOfRow = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menuOfRow).clickOnItem(0); // Decrypt
        OldScreens.waitFor("the decrypted file", note::exists);
        assertEquals("meet at nine", new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aMessageFromAVipNumberIsKeptInTheVipBox() throws Exception {
        VIPManageActivity vip = Robolectric.buildActivity(VIPManageActivity.class).setup().get();
        shadowOf(vip).clickMenuItem(10); // add
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3); // by hand
        OldScreens.answer(new int[] {R.id.e_username, R.id.e_password}, "Mum", "13900001111");

        vip.sendBroadcast(OldScreens.smsReceived("13900001111", "call me").setClass(vip, SMSReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ServerEngine.class, handed).create().startCommand(0, 1);

        ((TabHost) vip.findViewById(R.id.tabhost)).setCurrentTab(1);
        ListView box = vip.findViewById(R.id.vipMessageView);
        assertEquals(1, box.getAdapter().getCount());
        shadowOf(box).performItemClick(0);
        MessageViewActivity thread = OldScreens.next();
        ListView messages = thread.findViewById(R.id.scanViewList);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("call me", ((Common.TData) messages.getAdapter().getItem(0)).mStringValue_3);
    }
}
