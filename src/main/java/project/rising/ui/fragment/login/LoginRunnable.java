/*
 * Runs on the thread LoginCallback starts after a successful login. It saves the phone text with
 * setServerUrl and the trimmed password as the secondary key, then asks the anti-lost service to
 * send a login SMS for that phone. Only after that does it post message 1, so LoginHandler reads
 * the updated keys.
 */
package project.rising.ui.fragment.login;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

class LoginRunnable implements Runnable {
	final LoginCallback owner;

	LoginRunnable(LoginCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		// The phone text is passed here untrimmed, unlike the password.
		owner.owner.backupModule.setServerUrl(owner.owner.phoneInput.getText()
				.toString());
		owner.owner.backupModule.setSecondaryKey(owner.owner.passwordInput
				.getText().toString().trim());
		AntiLostService service = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		service.sendLoginSms(owner.owner.phoneInput.getText().toString());
		owner.owner.handler.sendEmptyMessage(1);
	}
}
