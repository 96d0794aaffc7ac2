/*
 * Edits one note. The title field is the file name under NOTEBOOK_DIR, and the content field holds
 * the decrypted text. onCreate takes the note info from the intent, or an empty info when none was
 * passed, and loadNotebook fills both fields and points file at the note's current path. The save
 * button runs saveNote, which validates the title, repoints info at the new path and asks for
 * confirmation. It warns when a different note already has that name. saveAndFinish then encrypts
 * and writes the content, deletes the old file after a successful rename, returns the info to the
 * caller and finishes.
 */
package project.rising.ui.activity.vip;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import project.rising.ui.BaseActivity;
import project.rising.ui.model.PrivacyNotebookInfo;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.log.Logger;

public class PrivacyNoteBookEditActivity extends BaseActivity{

	EditText titleEdit,contentEdit;
	/**
	 * The path the note was loaded from. Save compares it with info's path to detect a rename, and
	 * it is repointed only after a successful write.
	 */
	File file;
	
	PrivacyNotebookInfo info;
	Button saveButton;
	
	/**
	 * Reads the whole file line by line and joins the lines with no separators, then decrypts the
	 * joined text with CryptNative. Read errors are only printed, and whatever was read so far is
	 * decrypted.
	 */
	private String readContent() {
		StringBuffer content = new StringBuffer();
		String line = "";
		try {
			FileReader fr = new FileReader(info.getPath());
			BufferedReader bufferedReader = new BufferedReader(fr);
			while ((line = bufferedReader.readLine()) != null) {
				content.append(line);
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		line=content.toString();
		String decryptData = CryptNative.decryptData(line);
		return decryptData;
	}
	
	final void saveNote() {
		// A null, empty or whitespace-only title makes the save button do nothing.
		if (titleEdit.getText() != null
				&& !titleEdit.getText().toString().trim().equals("")) {
			// The check trims, but the title is stored untrimmed and becomes the file name as
			// typed.
			final String title = titleEdit.getText().toString();
			String alertMsg="确定保存笔记吗？";
			// info is changed before the dialog is shown, so a cancelled save still leaves info
			// holding the new name and path.
			info.setName(title);
			info.setPath(PrivacyNoteBookActivity.NOTEBOOK_DIR+ title);
			if (file == null) {
				file = new File(info.getPath());
			}
			// Different paths mean a rename. If the target name is already taken, the prompt asks
			// whether to replace it.
			if(!file.getPath().equals(info.getPath())){
				File file2 = new File(info.getPath());
				if(file2.exists()){
					alertMsg="此条笔记已存在，是否替换？";
				}
			}
			CustomDialogBuilder builder=new CustomDialogBuilder(context);
			builder.setTitle("提示").setMessage(alertMsg).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			} ).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the OK button continues to the actual write.
					saveAndFinish();
				}
			});
			builder.create().show();
		}
		
	}

	final void saveAndFinish() {
		String encryptData = CryptNative.encryptData(contentEdit.getText().toString());
		// If encryption yields null, nothing is written and the editor stays open.
		if (encryptData == null) {
			return;
		}
		Intent intent = new Intent();
		if (file == null) {
			file = new File(info.getPath());
		}
		File oldFile = null;
		// 判断保存的路径与更改后的路径是否相同
		if(!file.getPath().equals(info.getPath())){
			// 不同的话删除原来的路径，防止多产生一份重复文件
			intent.putExtra("KeyOfNotebookChange", new PrivacyNotebookInfo(file.getName(), file.getPath()));
			// 记录旧的file，写入成功后再删除
			oldFile = file;
			// new一个新的给保存的path
			file=new File(info.getPath());
		}
		// A creation failure is only logged; the write below then reports the failure through
		// written.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.log("PrivacyNoteBookEditActivity",
						"create new file failed");
			}
		}
		boolean written = false;
		try {
			PrintWriter pw = new PrintWriter(file);
			pw.write(encryptData);
			pw.flush();
			// checkError reports any earlier write error. written stays false if the writer
			// couldn't be opened.
			written = !pw.checkError();
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.log("PrivacyNoteBookEditActivity",
					"write notebook failed");
		}
		// On a failed write, file goes back to the old path so that a retry detects the rename
		// again. The activity stays open.
		if (!written) {
			if (oldFile != null) {
				file = oldFile;
			}
			return;
		}
		// The old file is deleted only after the new one was written, so a failed rename never
		// loses the note.
		if (oldFile != null) {
			oldFile.delete();
		}
		String dataStr = DateFormat.format("yyyy/MM/dd", file.lastModified()).toString();
		info.setDate(dataStr);
		intent.putExtra("KeyOfNotebookInfo", info);
		// Result code 0 with the updated info. The list screen checks only the request code and
		// whether data is present.
		this.setResult(0, intent);
		finish();
	}

	private void loadNotebook(boolean isCreate){
		titleEdit.setText(info.getName());
		// file is set to the incoming path, which is the baseline for rename detection at save
		// time.
		file = new File(info.getPath());
		// For a new note the title is selected in full on focus, and the keyboard opens after a
		// delay.
		if (isCreate) {
			titleEdit.setSelectAllOnFocus(true);
			// 获得焦点时为全选状态
			titleEdit.requestFocusFromTouch();
			// 请求输入框焦点
			focusTitleDelayed(true);
			// 延时半秒打开。
		}
		// 读文件内容
		final String content = readContent();
		contentEdit.setText(content);
	}
	
	/**
	 * After 500 ms, shows the soft keyboard for the title field and then forces a keyboard toggle.
	 */
	private void focusTitleDelayed(final boolean isCreate) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) titleEdit
						.getContext().getSystemService(
								Service.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(titleEdit, 0);
				// 打开输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 
				// 得到InputMethodManager的实例

				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,

				InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500L);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.privacy_notebook_edit, "编辑笔记");
		
		saveButton = (Button) findViewById(R.id.save_btn);
		titleEdit = (EditText) findViewById(R.id.edit_title);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		info = (PrivacyNotebookInfo) getIntent().getParcelableExtra(
				"KeyOfNotebookInfo");
		// 保存按钮
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNote();
			}
		});
		boolean isCreate = getIntent().getBooleanExtra(
				"KeyOfNotebookCreate", false);
		// When no info was passed, the note starts with an empty name and path and is treated as
		// new.
		if (info == null) {
			info = new PrivacyNotebookInfo("", "");
			// 新建
			isCreate = true;
		}
		loadNotebook(isCreate);
	}

}
