/*
 * Opens the content screen in add mode, with content type 21, for a new trusted SIM card. Request
 * code 1 makes the fragment reload its list when the result is OK.
 */
package project.rising.ui.fragment.antilost;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionContentActivity;

class TrustSimAddClickListener implements View.OnClickListener {
	private final TrustSIMCardFragment fragment;

	TrustSimAddClickListener(TrustSIMCardFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.context,
				FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", 21);
		fragment.startActivityForResult(intent, 1);
	}
}
