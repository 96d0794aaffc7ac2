/*
 * Keeps a prompt line in step with the card input: each time the text changes it formats the
 * prompt template around the typed text, shown in red, and renders the result as HTML in the
 * fragment's current-card view. The before and after hooks are left empty on purpose.
 */
package project.rising.ui.fragment.antilost;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import project.rising.R;

class ChangeCardTextWatcher implements TextWatcher {
	private final AntiLostChangeCardFragment fragment;

	ChangeCardTextWatcher(AntiLostChangeCardFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String hint = String.format(fragment.getString(R.string.anti_theft_prompt_temp),
				"<font color='red'>" + s + "</font>")
				;
		// When the field has been cleared, a row of underscores fills the blank in place of an
		// empty red span, for example "" becomes "____________".
		if (s.length() == 0) {
			hint = String.format(fragment.getString(R.string.anti_theft_prompt_temp),
						"____________");
		}
		fragment.currentCardView
				.setText(Html.fromHtml(hint));
	}
}
