package project.rising.ui.fragment.filemgr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while a keyword is typed.
 */
class KeywordWatcher implements TextWatcher {
	final FileSearchFragment fragment;

	KeywordWatcher(FileSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
