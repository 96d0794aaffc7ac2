/*
 * Receives the registration id from Umeng push registration and writes it to the error log under
 * the tag device_token.
 */
package project.rising.ui.activity;

import com.umeng.message.IUmengRegisterCallback;

import project.rising.log.Logger;

class PushRegisterCallback implements IUmengRegisterCallback {

	final MainActivity activity;

	PushRegisterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String registrationId) {
		Logger.logError("device_token", registrationId);
	}
}
