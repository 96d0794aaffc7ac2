/*
 * When a row's checkbox is clicked, toggles that row's flag in the fragment's checkedStates, then
 * asks the fragment to update its action buttons for that position and redraw the list.
 */
package project.rising.ui.fragment.filemgr;

import android.view.View;

/**
 * 勾选框点击监听器
 *
 */
class CheckBoxClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	final int position;

	CheckBoxClickListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
	    adapter.fragment.checkedStates.set(position, !adapter.fragment.checkedStates.get(position));
		adapter.fragment.updateActionButtons(position);
		adapter.fragment.fileAdapter.notifyDataSetChanged();
	}
}
