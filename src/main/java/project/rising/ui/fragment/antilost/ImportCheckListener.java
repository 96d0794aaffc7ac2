/*
 * Applies the select-all toggle of the import fragment: it sets every item's checked flag, redraws
 * the list and then refreshes the selection state.
 */
package project.rising.ui.fragment.antilost;

import project.rising.ui.view.OnToggleListener;

class ImportCheckListener implements OnToggleListener {
	private final ContactsCalllogSmsImportFragment  fragment;

	ImportCheckListener(ContactsCalllogSmsImportFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onToggle(boolean isChecked) {
		fragment.setAllChecked(isChecked);
		// The adapter is notified after the flags change so the rows redraw with their new check
		// marks.
		fragment.adapter.notifyDataSetChanged();
		fragment.updateSelectionState();
	}
}
