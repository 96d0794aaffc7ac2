package project.rising.ui.activity.netmgr;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * An edit of either field marks the values changed and enables Save.
 */
class FlowInputWatcher implements TextWatcher {
	final FlowRegActivity activity;

	FlowInputWatcher(FlowRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.changed = true;
		activity.saveButton.setEnabled(true);
	}
}
