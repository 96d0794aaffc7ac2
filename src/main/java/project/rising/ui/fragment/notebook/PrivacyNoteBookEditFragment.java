/*
 * Edits one encrypted note stored as a file under the notebook folder. It reads the note's info
 * and a create flag from the activity intent, then loads and decrypts the file into the text
 * fields. On save it asks for confirmation before encrypting and writing the text. showSaveDialog
 * must run before saveNote because it sets the note's new title and path from the title field;
 * saveNote then compares that path with noteFile to detect a rename. The result intent carries the
 * saved info and, after a rename, the old info.
 */
package project.rising.ui.fragment.notebook;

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
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.model.PrivacyNotebookInfo;

public class PrivacyNoteBookEditFragment extends BaseContentFragment {

	/**
	 * The title is the displayed name, and the content holds the file path rather than the text.
	 */
	PrivacyNotebookInfo notebookInfo;
	EditText contentEdit;
	EditText titleEdit;
	File noteFile;
	Button confirmButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showContentRes(R.layout.privacy_editcontent, R.string.privacy_guard_notebook_edit);
		confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
		titleEdit = (EditText) contentView.findViewById(R.id.edit_title);
		contentEdit = (EditText) contentView.findViewById(R.id.edit_contents);
		notebookInfo = (PrivacyNotebookInfo) getActivity().getIntent()
				.getParcelableExtra("KeyOfNotebookInfo");
		confirmButton.setOnClickListener(new SaveClickListener(this));
		boolean isCreate = getActivity().getIntent().getBooleanExtra("KeyOfNotebookCreate",
				false);
		// With no info in the intent, the note starts with an empty title and path and is treated
		// as new.
		if (notebookInfo == null) {
			notebookInfo = new PrivacyNotebookInfo("", "");
			isCreate = true;
		}
		loadNote(isCreate);
	}

	/**
	 * 加载已打开的note
	 */
	private void loadNote(boolean isCreate) {
		titleEdit.setText(notebookInfo.getTitle());
		noteFile = new File(notebookInfo.getContent());
		if (isCreate) {// if is new note
			titleEdit.setSelectAllOnFocus(true);
			titleEdit.requestFocusFromTouch();
			showKeyboardDelayed(true);
		}
		// Read even for a new note; a missing file is caught, so nothing is read from it.
		String content = readContent();
		contentEdit.setText(content);
	}

	/**
	 * 读出正在编辑的note的内容
	 */
	private String readContent() {
		StringBuffer builder = new StringBuffer();
		try {
			FileReader fr = new FileReader(notebookInfo.getContent());
			BufferedReader br = new BufferedReader(fr);
			String s = null;
			// Lines are joined without separators, and saveNote adds no line breaks of its own.
			while ((s = br.readLine()) != null) {
				builder.append(s);
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String text = builder.toString();
		String content = CryptNative.decryptData(text);
		return content;
	}

	/**
	 * 显示保存笔记对话框
	 */
	final void showSaveDialog() {
		// A blank or whitespace-only title shows no dialog and saves nothing.
		if (titleEdit.getText() != null && !titleEdit.getText().toString().trim().equals("")) {
			String string = titleEdit.getText().toString();
			String path = PrivacyNoteBookFragment.notebookDir + string;
			// A title such as "../x" resolves outside the notebook folder, so no dialog is shown.
			if (!isInNotebookDir(new File(path))) {
				return;
			}
			String message = getString(R.string.privacy_dialog_save_message);
			// The info is updated here, before the user confirms, so that saveNote sees the new
			// path.
			notebookInfo.setTitle(string);
			notebookInfo.setContent(path);
			if (noteFile == null)
				noteFile = new File(notebookInfo.getContent());
			// The warning message is used when the title changed and a file with the new name
			// already exists.
			if (!noteFile.getPath().equals(notebookInfo.getContent())
					&& new File(notebookInfo.getContent()).exists()) {
				message = getString(R.string.privacy_dialog_fileexit_message);
			}
			CustomDialogBuilder builder = new CustomDialogBuilder(context);
			builder.setTitle(getString(R.string.privacy_dialog_save_title))
					.setMessage(message)
					.setPositiveButton(
							R.string.privacy_common_dialog_cancel,
							new CancelDialogListener(
									PrivacyNoteBookEditFragment.this))
					.setNegativeButton(
							R.string.privacy_common_dialog_ok,
							new SaveDialogListener(
									PrivacyNoteBookEditFragment.this));
			builder.create().show();
		}
	}

	private boolean isInNotebookDir(File file) {
		try {
			String base = new File(PrivacyNoteBookFragment.notebookDir).getCanonicalPath()
					+ File.separator;
			// The appended separator stops a sibling folder whose name merely starts with
			// "notebook" from matching.
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

    private void showKeyboardDelayed(final boolean show) {
    	new Handler().postDelayed(new ShowKeyboardRunnable(this, show), 500);
    }

	/**
	 * 保存笔记
	 */
	final void saveNote() {
		// If encryption returns null nothing is written and the editor stays open.
		String encrypt = CryptNative.encryptData(contentEdit.getText().toString());
		if (encrypt == null) {
			return;
		}
		Intent intent = new Intent();
		if (noteFile == null) {
			noteFile = new File(notebookInfo.getContent());
		}
		// On rename the old file is reported back as removed and deleted once the new path is
		// written.
		File oldFile = null;
		// A rename is detected when the path set by showSaveDialog differs from the loaded file,
		// e.g. a note loaded as ".../notebook/a" and saved as ".../notebook/b".
		if (!noteFile.getPath().equals(notebookInfo.getContent())) {
			intent.putExtra("KeyOfNotebookChange", new PrivacyNotebookInfo(noteFile.getName(), noteFile.getPath()));
			oldFile = noteFile;
			noteFile = new File(notebookInfo.getContent());
		}
		// A failed create is only logged; the PrintWriter below then creates the file or fails on
		// its own.
		if (!noteFile.exists()) {
			try {
				noteFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.logError("PrivacyNoteBookEditActivity",
						"create new file failed");
			}
		}

		PrintWriter pw;
		try {
			pw = new PrintWriter(noteFile);
			pw.write(encrypt);
			pw.flush();
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On a write failure the old file is put back and kept, and the editor stays open.
			if (oldFile != null) {
				noteFile = oldFile;
			}
			return;
		}
		if (oldFile != null) {
			oldFile.delete();
		}

		String date = DateFormat.format("yyyy/MM/dd", noteFile.lastModified())
				.toString();
		notebookInfo.setRemark(date);
		intent.putExtra("KeyOfNotebookInfo", notebookInfo);
		// The list fragment ignores the result code and acts only on the extras in this intent.
		getActivity().setResult(0, intent);
		getActivity().finish();
	}
}
