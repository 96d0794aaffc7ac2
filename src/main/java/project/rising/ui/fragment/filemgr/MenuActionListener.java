/*
 * Carries out popup menu choices for FileMgrTypeListFragment. menuItemId matches the itemType
 * values set in initMenu, and currentPosition is an index into the fragment's items.
 */
package project.rising.ui.fragment.filemgr;

import java.io.File;

import com.module.base.file.FileUtils;
import project.rising.ui.view.OnPositionChangedListener;

class MenuActionListener implements
		OnPositionChangedListener {
	final FileMgrTypeListFragment fragment;

	MenuActionListener(FileMgrTypeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositionChanged(int menuItemId, int currentPosition) {
		switch (menuItemId) {
		case 0:
			File file = new File(
					((TypeItem) fragment.items.get(currentPosition)).path);
			FileMgrTypeListFragment.callOpenFile(fragment, file);
			break;
		case 1:
			if (FileUtils
					.deleteDirectory(((TypeItem) fragment.items
							.get(currentPosition)).path)) {
				// Lists change only when deleteDirectory reports success; a failed delete leaves
				// everything as it was.
				fragment.deletedCount++;
				// Removing the same index from filePaths and items keeps the two lists aligned.
				fragment.filePaths.remove(currentPosition);
				fragment.items.remove(currentPosition);
				fragment.adapter.notifyDataSetChanged();
				// Message 0 tells the fragment's handler that the list changed.
				fragment.handler.sendEmptyMessage(0);
			}
			break;
		case 2:
			FileMgrTypeListFragment.callShowRenameDialog(fragment, currentPosition);
			break;
		case 3:
			FileMgrTypeListFragment.callShowFileInfo(fragment, currentPosition);
			break;
		}
	}

}
