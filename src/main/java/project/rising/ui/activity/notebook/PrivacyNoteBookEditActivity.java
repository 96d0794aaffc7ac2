/*
 * Edits one encrypted note file. loadNote fills the title and the text decrypted from the file
 * whose path is in noteInfo's content, and remembers that file. saveNote points noteInfo at
 * notebookDir plus the typed title and asks for confirmation in a dialog. writeNoteAndExit
 * encrypts the text, writes it to that path, removes the old file after a rename, and returns the
 * updated info to the list screen before finishing.
 */
package project.rising.ui.activity.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.EditText;

import com.rising.crypt.nativef.CryptNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.model.PrivacyNotebookInfo;

public class PrivacyNoteBookEditActivity extends BaseActivity {

    EditText titleEdit;
    EditText contentEdit;
    Button saveButton;
    PrivacyNotebookInfo noteInfo = null;
    File noteFile = null;

    /**
     * Lines are joined with no separator, so line breaks in the stored text are dropped before
     * decryption; a missing or unreadable file is only printed, and whatever was read is
     * decrypted.
     */
    private String readNoteContent() {
        StringBuffer result = new StringBuffer();
        try {
            FileReader reader = new FileReader(noteInfo.getContent());
            BufferedReader br = new BufferedReader(reader);
            String line = null;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return CryptNative.decryptData(result.toString());
    }

    final void saveNote() {
        // A blank or whitespace-only title returns without any message.
        if (null == titleEdit.getText()
                || titleEdit.getText().toString().trim().equals("")) {
            return;
        }
        String title = titleEdit.getText().toString();
        String msg = "确定保存笔记吗？";
        // noteInfo is changed before the dialog appears, so its title and path already hold the
        // new values whichever button is chosen.
        noteInfo.setTitle(title);
        noteInfo
                .setContent(PrivacyNoteBookActivity.notebookDir + title);
        if (null == noteFile) {
            noteFile = new File(noteInfo.getContent());
        }
        // The replace prompt appears only when the target differs from the loaded file and already
        // exists, e.g. a note loaded as a and retitled b while b exists.
        if (!noteFile.getPath().equals(noteInfo.getContent())
                && new File(noteInfo.getContent()).exists()) {
            msg = "此条笔记已存在，是否替换？";
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(context2);
        builder.setTitle("提示").setMessage(msg)
                .setNegativeButton(R.string.cancel, new CancelSaveListener(this))
                .setPositiveButton(R.string.ok, new ConfirmSaveListener(this));
        builder.create().show();
    }

    final void writeNoteAndExit() {
        // If encryption returns null, nothing is written and the editor stays open.
        String encryptedString = CryptNative.encryptData(contentEdit
                .getText().toString());
        if (null == encryptedString) {
            return;
        }
        Intent i = new Intent();

        if (null == noteFile) {
            noteFile = new File(noteInfo.getContent());
        }
        // On a rename, the old file's info is reported, so the list can drop it. The old file is
        // deleted only after the new one is written.
        File oldFile = null;
        // A changed path means a rename: noteFile moves to the new path and oldFile keeps the
        // loaded one.
        if (!noteFile.getPath().equals(noteInfo.getContent())) {
            i.putExtra(
                    "KeyOfNotebookChange",
                    new PrivacyNotebookInfo(noteFile.getName(), noteFile
                            .getPath()));
            oldFile = noteFile;
            noteFile = new File(noteInfo.getContent());
        }
        // A createNewFile failure is only logged; the PrintWriter below then fails on the same
        // path.
        if (!noteFile.exists()) {
            try {
                noteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logError("PrivacyNoteBookEditActivity", "create new file failed");
            }
        }
        try {
            PrintWriter writer = new PrintWriter(noteFile);
            writer.write(encryptedString);
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.logError("PrivacyNoteBookEditActivity", "write notebook failed");
            // Restoring noteFile makes the next save compare against the file still on disk.
            if (null != oldFile) {
                noteFile = oldFile;
            }
            return;
        }
        if (null != oldFile) {
            oldFile.delete();
        }
        String date = DateFormat.format("yyyy/MM/dd", noteFile.lastModified())
                .toString();
        noteInfo.setRemark(date);
        i.putExtra("KeyOfNotebookInfo", noteInfo);
        // Result code 0 is sent; the list screen reads only the request code and the data.
        setResult(0, i);
        finish();
    }

    private void loadNote(boolean needCreate) {
        titleEdit.setText(noteInfo.getTitle());
        // The path loaded here is the reference that saveNote and writeNoteAndExit compare against
        // to detect a rename.
        noteFile = new File(noteInfo.getContent());
        if (needCreate) {
            titleEdit.setSelectAllOnFocus(true);
            titleEdit.requestFocusFromTouch();
            scheduleFocus(true);
        }
        String content = readNoteContent();
        contentEdit.setText(content);
    }

    private void scheduleFocus(boolean focusOnCreate) {
        Handler handler = new Handler();
        // The focus runnable is posted with a 500 ms delay on the looper of the thread running
        // onCreate.
        handler.postDelayed(new DelayedFocusRunnable(this, focusOnCreate), 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyLayoutAndTitle(R.layout.privacy_notebook_edit, "编辑笔记");
        saveButton = (Button) findViewById(R.id.save_btn);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        noteInfo = getIntent().getParcelableExtra("KeyOfNotebookInfo");
        saveButton.setOnClickListener(new SaveClickListener(this));
        boolean needCreate = getIntent().getBooleanExtra(
                "KeyOfNotebookCreate", false);
        // Without an info extra, a blank note is created and treated as new.
        if (null == noteInfo) {
            noteInfo = new PrivacyNotebookInfo("", "");
            needCreate = true;
        }
        loadNote(needCreate);
    }

}
