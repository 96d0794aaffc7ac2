/*
 * Forwards child clicks from an expandable list to the owning FileManageFragment's onItemClick,
 * passing the view and both positions through unchanged.
 */
package project.rising.ui.fragment.filemgr;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class FileManageListener implements ExpandGroupItemListener {

	final FileManageFragment fragment;

	FileManageListener(
			FileManageFragment fileManageFragment) {
		this.fragment = fileManageFragment;
	}

	@Override
	public void onChildClick(View view, int groupPosition, int childPosition) {
		fragment.onItemClick(view, groupPosition, childPosition);
	}

}
