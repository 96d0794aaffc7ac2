package project.rising.ui.activity.antilost;

import android.text.Editable;
import android.text.TextWatcher;

import project.rising.R;

/** The hint follows the number as it is typed. */
class CardTextWatcher implements TextWatcher {
	final AntiLostChangeCardActivity owner;

	CardTextWatcher(AntiLostChangeCardActivity activity) {
		owner = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.hintText.setText(String.format(owner.getString(R.string.anti_theft_setup_card_text4), s.toString()));
	}
}
