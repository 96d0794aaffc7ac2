package project.rising.ui.activity.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rising.crypt.nativef.CryptNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import project.rising.R;
import project.rising.ui.model.PrivacyNotebookInfo;

@RunWith(RobolectricTestRunner.class)
public class NotebookScreensTest
{
	@Test
	public void addWritesAnEncryptedNoteThatTheListShows() throws Exception
	{
		PrivacyNoteBookActivity list = Robolectric.buildActivity(PrivacyNoteBookActivity.class).setup().get();
		shadowOf(list.getMainLooper()).idle();
		list.findViewById(R.id.abs_privacy_grid_act_btn_bottom).performClick();
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(PrivacyNoteBookEditActivity.class.getName(), edit.getComponent().getClassName());

		PrivacyNoteBookEditActivity editor = Robolectric.buildActivity(PrivacyNoteBookEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.edit_title)).setText("shopping");
		((EditText) editor.findViewById(R.id.edit_content)).setText("milk");
		editor.findViewById(R.id.save_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(editor.isFinishing());

		File note = new File(PrivacyNoteBookActivity.notebookDir + "shopping");
		assertEquals("milk", CryptNative.decryptData(new String(Files.readAllBytes(note.toPath()))));
		Intent result = shadowOf(editor).getResultIntent();
		shadowOf(list).receiveResult(edit, 0, result);
		PrivacyNotebookInfo shown = (PrivacyNotebookInfo) list.adapter.getItem(0);
		assertEquals("shopping", shown.getTitle());
	}
}
