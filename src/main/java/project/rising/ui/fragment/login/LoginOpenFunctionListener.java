/*
 * Header-button action for the login screen: opens FunctionContentActivity with content type 5 and
 * forwards the login screen's launchFlag as the "flag" extra.
 */
package project.rising.ui.fragment.login;

import android.content.Intent;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.view.OnRefreshListener;

class LoginOpenFunctionListener implements OnRefreshListener {
	final LoginFragment owner;

	LoginOpenFunctionListener(LoginFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		Intent i = new Intent(owner.activityContext,FunctionContentActivity.class);
		i.putExtra("FunctionContentType",5);
		i.putExtra("flag",owner.launchFlag);
		owner.startActivity(i);
	}
}
