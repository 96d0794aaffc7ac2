/*
 * Receives the result of the account check started by FindFragmentSaveClickListener and acts on
 * its code. On success it opens the assist-setting screen with the three entered values and closes
 * the current activity. On a phone-number error, a wrong password or any other code, it posts a
 * what-1 message whose obj is a localized error string, the shape that FindFragmentHandler shows
 * in an error dialog.
 */
package project.rising.ui.fragment.antilost;

import android.content.Intent;

import com.module.function.backup.StatusListener;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.R;

class AssistSettingCallback implements StatusListener {
	private final FindFragmentSaveClickListener owner;
	private final String assistUser;
	private final String oldUser;
	private final String assistPassword;

	AssistSettingCallback(FindFragmentSaveClickListener bindingOwner,
			String arg2, String arg3, String arg4) {
		owner = bindingOwner;
		assistUser = arg2;
		oldUser = arg3;
		assistPassword = arg4;
	}

	@Override
	public void onStatus(int source, int code, Object arg) {
		// The loading indicator is hidden first, so it is cleared on every code, including the
		// ones that end in an error.
		owner.fragment.hideLoading();

		switch (code) {
		// Code 0 is the only code that forwards the user, carrying the assist user, old user and
		// password under the extra keys that the setting screen reads.
		case 0: {
			Intent intent = new Intent(owner.fragment.context,
					FunctionSettingActivity.class);
			intent.putExtra("FunctionSettingType", 11);
			intent.putExtra("anti_theft_assist_ueser", assistUser);
			intent.putExtra("anti_theft_old_ueser", oldUser);
			intent.putExtra("anti_theft_assist_pwd", assistPassword);
			owner.fragment.startActivity(intent);
			// The current activity is finished, so Back from the setting screen does not return to
			// this form.
			owner.fragment.getActivity().finish();
			break;
		}
		// Codes 4 and 5 have their own messages, and every other non-zero code falls through to
		// the generic error text.
		case 4:
			owner.fragment.handler.sendMessage(owner.fragment.handler
					.obtainMessage(1, owner.fragment.context
							.getString(R.string.backup_error_phone_num)));
			break;
		case 5:
			owner.fragment.handler.sendMessage(owner.fragment.handler
					.obtainMessage(1, owner.fragment.context
							.getString(R.string.backup_error_wrong_password)));
			break;
		default:
			owner.fragment.handler.sendMessage(owner.fragment.handler
					.obtainMessage(1, owner.fragment.context
							.getString(R.string.backup_error_other)));
			break;
		}
	}
}
