package project.rising.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** 1: logged in, the account goes back to the caller; 2: the error text in obj is shown. */
class LoginHandler extends Handler {
	final LoginActivity owner;

	LoginHandler(LoginActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.finishing) {
			return;
		}
		if (msg.what == 1) {
			Intent result = new Intent();
			result.putExtra("name", owner.backupModule.getPrimaryKey());
			result.putExtra("passwd", owner.backupModule.getSecondaryKey());
			owner.setResult(Activity.RESULT_OK, result);
			owner.finish();
		} else if (msg.what == 2) {
			owner.showPromptMessage((String) msg.obj);
		}
	}
}
