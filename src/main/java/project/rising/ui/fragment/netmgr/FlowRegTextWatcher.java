package project.rising.ui.fragment.netmgr;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * An edited value can be saved once both fields have been filled from the settings.
 */
class FlowRegTextWatcher implements TextWatcher {
	final FlowRegFragment owner;

	FlowRegTextWatcher(FlowRegFragment fragment) {
		owner = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.saveButton.setEnabled(owner.ready);
	}
}
