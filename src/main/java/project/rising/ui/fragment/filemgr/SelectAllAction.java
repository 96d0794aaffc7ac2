/*
 * Toggles allSelected, applies it to every existing entry of checkedStates without changing the
 * list's size, then redraws. The header action text is set to the opposite command, so after
 * selecting all it offers unselect all.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.R;
import project.rising.ui.view.OnBackListener;

/**
 * 全选或者全不选
 */
class SelectAllAction implements OnBackListener {
	final FileMgrFragment fragment;

	SelectAllAction(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void onAction() {
		// The flag flips first, so the branch below acts on the new value.
		fragment.allSelected = !fragment.allSelected;
		if (fragment.allSelected) {
			// 全选
			fragment.headerView.setActionText(fragment.getString(R.string.filemanager_str_unselect_all));
			for (int j = 0; j < fragment.checkedStates.size(); j++){
			    fragment.checkedStates.set(j, true);
			}
			fragment.fileAdapter.notifyDataSetChanged();
			
		} else {
			// 全不选
			fragment.headerView.setActionText(fragment.getString(R.string.filemanager_str_select_all));
			for (int j = 0; j < fragment.checkedStates.size(); j++){
                fragment.checkedStates.set(j, false);
            }
			fragment.fileAdapter.notifyDataSetChanged();
		}
	}
}
