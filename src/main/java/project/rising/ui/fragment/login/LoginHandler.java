/*
 * Handles login outcomes on the fragment's handler and does nothing once owner.exiting is set.
 * Message 1 is the success path posted by LoginRunnable: close the dialog, pick the next screen
 * from launchFlag, then leave through onBackPressed. Message 2 carries an error text for the
 * dialog.
 */
package project.rising.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import project.rising.ui.activity.FunctionListActivity;

class LoginHandler extends Handler {
	final LoginFragment owner;

	LoginHandler(LoginFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.exiting) {
			switch (msg.what) {
			case 1:
				if (owner.loadingDialog != null) {
					owner.loadingDialog.dismiss();
				}
				// Flag 320 opens the function list with type 22, and flag 310 opens it with type
				// 23. Any other flag, including the default 0, returns the account to the caller
				// instead.
				if (owner.launchFlag == 320) {
					Intent backupIntent = new Intent(owner.activityContext,
							FunctionListActivity.class);
					backupIntent.putExtra("FunctionListType", 22);
					owner.startActivity(backupIntent);
				} else if (owner.launchFlag == 310) {
					Intent restoreIntent = new Intent(owner.activityContext,
							FunctionListActivity.class);
					restoreIntent.putExtra("FunctionListType", 23);
					owner.startActivity(restoreIntent);
				} else {
					// Hand the stored account back to the calling activity
					Intent i = new Intent();
					i.putExtra("name", owner.backupModule.getPrimaryKey());
					i.putExtra("passwd", owner.backupModule.getSecondaryKey());
					// LoginRunnable sets the secondary key before it posts message 1, so "passwd"
					// holds the password just entered.
					owner.getActivity().setResult(Activity.RESULT_OK, i);
				}
				// Runs for every flag, after the next screen is started or the result is set.
				owner.onBackPressed();
				break;
			case 2:
				owner.showErrorDialog((String) msg.obj);
				break;
			}
			// The message is passed on to the base Handler only while the fragment is not exiting.
			super.handleMessage(msg);
		}
	}
}
