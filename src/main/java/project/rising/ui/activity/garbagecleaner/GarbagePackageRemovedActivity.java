/*
 * A dialog-only screen that offers to delete files left behind by a removed package. The entry
 * comes from the removed-package engine's selected entry; a missing or empty entry finishes the
 * activity at once. The dialog names the first item and shows the total size of all items. A
 * "keep" checkbox, checked by default, spares items whose own checked flag is set. cleanAndGetSize
 * and getSizeText(true) apply the same keep rule.
 */
package project.rising.ui.activity.garbagecleaner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.RSGarbageClean4RemovedEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * 残余包剩余的垃圾文件
 * 
 */
public class GarbagePackageRemovedActivity extends Activity {

	Context context;

	protected LayoutInflater inflater;

	private RSGarbageClean4RemovedEngine cleanEngine;

	private CheckBox keepCheckBox;

	Handler handler = new RemovedHandler(this);

	/**
	 * Assigns keepCheckBox, so cleanAndGetSize and getSizeText(true) work only after this dialog
	 * has been built.
	 */
	private void showCleanDialog(String packageName) {
		View customerView = inflater.inflate(
				R.layout.garbage_package_removed_dialog, null);

		TextView messageText = (TextView) customerView
				.findViewById(R.id.messageText);
		messageText.setText(packageName);

		keepCheckBox = (CheckBox) customerView.findViewById(R.id.checkBox);
		keepCheckBox.setChecked(true);

		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setCustomView(customerView);
		builder.setTitle(R.string.garbage_package_removed_dialog_title);
		builder.setIcon(R.drawable.notification);
		builder.setPositiveButton(getString(R.string.garbage_package_removed_dialog_clean),
				new CleanClickListener(this));
		builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
		CustomDialog dialog = builder.create();
		dialog.show();
		dialog.setOnCancelListener(new DismissListener(this));
	}

	/**
	 * Back and cancel leave through here: the engine's removed entry is let go.
	 */
	final void cleanAndFinish() {
		cleanEngine.setSelectedEntry(null);
		finish();
	}

	/**
	 * Removes every item that is not kept; the returned text is the formatted total size of the
	 * removed items.
	 */
	public String cleanAndGetSize() {
		long size = 0l;
	
		BaseGarbageEntry entry = cleanEngine.getSelectedEntry();
		if (entry != null && entry.dataList.size() > 0) {
			// The loop runs over a copy, so the iteration is not disturbed if deletePath changes
			// entry.dataList.
			for (BaseGarbageEntry$Data data : new java.util.ArrayList<BaseGarbageEntry$Data>(entry.dataList))
			{
				// For example, item A (10 KB, checked) and item B (5 KB, unchecked) with the box
				// ticked delete only B and return 5 KB. With the box cleared, both are deleted and
				// the total is 15 KB.
				if(keepCheckBox.isChecked() && data.checked)
				{	
				}else{
					size += data.size;
					entry.deletePath(data.path);
				}			
			}
		}
		return SizeUtils.formatFileSize(size);
	}

	/**
	 * With false it totals every item, as the dialog message does. With true it applies the keep
	 * rule, giving the size that cleanAndGetSize would delete.
	 */
	public String getSizeText(boolean b) {
		long totalSize = 0l;
		BaseGarbageEntry entry = cleanEngine.getSelectedEntry();
		if (entry != null && entry.dataList.size() > 0) {
			for (BaseGarbageEntry$Data data : entry.dataList) {
				if (b) {
					if (keepCheckBox.isChecked() && data.checked) {
					} else {
						totalSize += data.size;
					}
				} else {
					totalSize += data.size;
				}

			}
		}
		return SizeUtils.formatFileSize(totalSize);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// This module is looked up by the enum constant itself, not by an id or key as in the
		// other screens.
		cleanEngine = (RSGarbageClean4RemovedEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.GARBAGE4REMOVED);
		BaseGarbageEntry entry = cleanEngine.getSelectedEntry();
		if (entry != null && entry.dataList.size() > 0) {
			// The message is formatted with the first item's name and the size of all items.
			showCleanDialog(getString(
					R.string.garbage_package_removed_dialog_content,
					entry.dataList.get(0).name, getSizeText(false)));
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through cleanAndFinish, so the selected entry is cleared.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			cleanAndFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
