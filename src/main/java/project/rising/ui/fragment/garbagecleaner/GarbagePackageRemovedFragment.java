/*
 * Confirms and cleans the leftovers of one uninstalled application, held as the selected entry of
 * the removed-package engine. onCreate shows a dialog naming the entry's first data item and the
 * total selected size, or clears the selection and closes the activity when there is nothing to
 * clean. A checkbox in the dialog, ticked by default, leaves entries flagged checked out of both
 * the size from getSizeText(true) and the deletion in cleanAllAndGetSize.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.RSGarbageClean4RemovedEngine;

import java.util.Iterator;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;

//卸载软件残留
public class GarbagePackageRemovedFragment extends BaseContentFragment {
	/**
	 * Shared module instance whose selected entry is this screen's work item; it is set to null
	 * before the screen finishes itself.
	 */
	RSGarbageClean4RemovedEngine engine;
	protected LayoutInflater inflater3;
	private CheckBox checkBox;
	Handler handler = new RemovedResultHandler(this);

	private void showConfirmDialog(String paramString) {
		View localView = this.inflater3.inflate(R.layout.garbage_package_removed_confirm, null);
		((TextView) localView.findViewById(R.id.rs_garbage_dialog_info)).setText(paramString);
		// checkBox exists only once this dialog is built, so getSizeText(true) and
		// cleanAllAndGetSize need the dialog shown first.
		this.checkBox = ((CheckBox) localView.findViewById(R.id.rs_garbage_not_clear_sys));
		this.checkBox.setChecked(true);
		CustomDialogBuilder localCustomDialogBuilder = new CustomDialogBuilder(context);
		localCustomDialogBuilder.setCustomView(localView);
		localCustomDialogBuilder.setTitle(R.string.garbage_package_removed_dialog_title);
		localCustomDialogBuilder.setIcon(R.drawable.notification);
		localCustomDialogBuilder.setPositiveButton(getString(R.string.garbage_package_removed_dialog_clean), new RemoveConfirmClickListener(this));
		localCustomDialogBuilder.setNegativeButton(getString(R.string.cancel), new RemovedCloseClickListener(this));
		CustomDialog localCustomDialog = localCustomDialogBuilder.create();
		localCustomDialog.show();
		// Cancelling the dialog, as opposed to pressing its negative button, goes to
		// RemovedCancelListener.
		localCustomDialog.setOnCancelListener(new RemovedCancelListener(this));
	}

	final void clearEntryAndFinish() {
		// The engine then holds no entry once this screen closes.
		engine.setSelectedEntry((BaseGarbageEntry) null);
		getActivity().finish();
	}

	public String cleanAllAndGetSize() {
		BaseGarbageEntry localBaseGarbageEntry = engine.getSelectedEntry();
		if ((localBaseGarbageEntry != null) && (localBaseGarbageEntry.dataList.size() > 0)) {
			for (BaseGarbageEntry$Data localBaseGarbageEntry$Data : localBaseGarbageEntry.dataList) {
				// With the box ticked, entries flagged checked are kept, and every other path is
				// deleted through the entry.
				if ((this.checkBox.isChecked()) && (localBaseGarbageEntry$Data.checked)) {
					continue;
				}
				localBaseGarbageEntry.deletePath(localBaseGarbageEntry$Data.path);
			}
		}
		// Returns zero bytes formatted in every case, whatever was deleted.
		return SizeUtils.formatFileSize(0L);
	}

	public String getSizeText(boolean paramBoolean) {
		long l = 0L;
		BaseGarbageEntry localBaseGarbageEntry = engine.getSelectedEntry();
		if ((localBaseGarbageEntry != null) && (localBaseGarbageEntry.dataList.size() > 0)) {
			Iterator localIterator = localBaseGarbageEntry.dataList.iterator();
			l = 0L;
			while (localIterator.hasNext()) {
				BaseGarbageEntry$Data localBaseGarbageEntry$Data = (BaseGarbageEntry$Data) localIterator.next();
				// Example: entries with selectedSize 1000 (checked) and 500 give 1500 for false
				// and 500 for true with the box ticked. With false the checkbox is never read,
				// because && stops first.
				if ((paramBoolean) && (this.checkBox.isChecked()) && (localBaseGarbageEntry$Data.checked))
					continue;
				l += localBaseGarbageEntry$Data.selectedSize;
			}
		}
		return SizeUtils.formatFileSize(l);
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is KEYCODE_BACK; the entry is cleared and the activity finished, and the
		// event still goes on to the base class.
		if (paramInt == 4)
			clearEntryAndFinish();
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The inflater must exist before showConfirmDialog inflates the dialog layout below.
		this.inflater3 = ((LayoutInflater) this.context.getSystemService("layout_inflater"));
		engine = (RSGarbageClean4RemovedEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE4REMOVED);
		BaseGarbageEntry localBaseGarbageEntry = engine.getSelectedEntry();
		// getSizeText(false) runs before showConfirmDialog creates checkBox, and false keeps it
		// from reading the box.
		if ((localBaseGarbageEntry != null) && (localBaseGarbageEntry.dataList.size() > 0))
			showConfirmDialog(getString(R.string.garbage_package_removed_dialog_content, localBaseGarbageEntry.dataList.get(0).name, getSizeText(false)));
		else {
			engine.setSelectedEntry((BaseGarbageEntry) null);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
