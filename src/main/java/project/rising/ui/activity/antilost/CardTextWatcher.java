package project.rising.ui.activity.antilost;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import project.rising.R;

/** The hint follows the number as it is typed. */
class CardTextWatcher implements TextWatcher {
	final Activity owner;
	final TextView hintText;

	CardTextWatcher(AntiLostChangeCardActivity activity) {
		owner = activity;
		hintText = activity.hintText;
	}

	CardTextWatcher(AntiTheftChangeCardActivity activity) {
		owner = activity;
		hintText = activity.noticeView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		hintText.setText(String.format(owner.getString(R.string.anti_theft_prompt_temp), s.toString()));
	}
}
