package project.rising.ui.fragment.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.pressInDialog;
import static project.rising.ui.fragment.secret.PrivacyScreens.returnResult;
import static project.rising.ui.fragment.secret.PrivacyScreens.tap;
import static project.rising.ui.fragment.secret.PrivacyScreens.type;

import android.app.Activity;
import android.widget.GridView;

import com.module.base.file.FileUtils;
import com.rising.crypt.nativef.CryptNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacyNoteBookFragmentTest {

    static String fileText(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void aNoteIsWrittenEncryptedListedReadBackEditedAndDeleted() throws Exception {
        Activity privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        // the privacy front page's box labels read on the row picture under them
        assertTrue(Screens.contrast(Screens.text(Screens.root(privacy), privacy.getString(R.string.note_book))) >= 4.5f);
        Screens.press(Screens.root(privacy), R.string.note_book);
        Activity list = Screens.next(privacy);
        GridView grid = Screens.find(Screens.root(list), GridView.class);
        Screens.waitFor("the notes", () -> grid.getAdapter() != null);

        // write: a new note is saved encrypted under the notebook folder
        writeNote(list, "Diary", "met the bank at ten");
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(Screens.text(grid.getAdapter().getView(0, null, grid), "Diary"));
        File note = new File(PrivacyNoteBookFragment.notebookDir, "Diary");
        assertFalse(fileText(note).contains("bank"));
        assertEquals("met the bank at ten", CryptNative.decryptData(fileText(note)));

        // edit: the note opens with its text read back and is saved with the new text
        tap(grid, 0);
        Activity editor = Screens.next(list);
        assertEquals("met the bank at ten", ((android.widget.EditText) editor.findViewById(R.id.edit_contents)).getText().toString());
        type(editor, R.id.edit_contents, "moved to eleven");
        click(editor, R.id.btn_confirm);
        pressInDialog(R.string.privacy_common_dialog_ok);
        returnResult(list, editor);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("moved to eleven", CryptNative.decryptData(fileText(note)));

        // delete: in edit mode a tap asks, and the note and its file go
        Screens.press(Screens.root(list), R.string.privacy_list_edit);
        tap(grid, 0);
        pressInDialog(R.string.privacy_common_dialog_ok);
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(note.exists());
        assertEquals(0, FileUtils.listSorted(PrivacyNoteBookFragment.notebookDir, FileUtils.nameComparator).length);
    }

    @Test
    public void aNoteRenamedToATitleItsFileCannotTakeKeepsItsText() throws Exception {
        Activity privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        Screens.press(Screens.root(privacy), R.string.note_book);
        Activity list = Screens.next(privacy);
        GridView grid = Screens.find(Screens.root(list), GridView.class);
        Screens.waitFor("the notes", () -> grid.getAdapter() != null);
        writeNote(list, "Plans", "call the bank");
        File note = new File(PrivacyNoteBookFragment.notebookDir, "Plans");

        // the slash makes "Plans 3" a folder that does not exist, so the renamed file cannot be written
        tap(grid, 0);
        Activity editor = Screens.next(list);
        type(editor, R.id.edit_title, "Plans 3/4");
        click(editor, R.id.btn_confirm);
        pressInDialog(R.string.privacy_common_dialog_ok);
        assertEquals("call the bank", CryptNative.decryptData(fileText(note)));
        assertTrue(note.delete()); // the notebook folder is shared with the other cases
    }

    /** Writes a new note from the list's add button, as a person does. */
    private static void writeNote(Activity list, String title, String text) throws Exception {
        click(list, R.id.action_button);
        Activity editor = Screens.next(list);
        type(editor, R.id.edit_title, title);
        type(editor, R.id.edit_contents, text);
        click(editor, R.id.btn_confirm);
        pressInDialog(R.string.privacy_common_dialog_ok);
        returnResult(list, editor);
    }
}
