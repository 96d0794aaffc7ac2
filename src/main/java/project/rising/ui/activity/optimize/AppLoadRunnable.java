package project.rising.ui.activity.optimize;

import com.module.function.bootspeed.bean.SdcardApk;

import java.util.ArrayList;
import java.util.List;

import project.rising.log.Logger;

/** Lists the apps started at boot off the UI thread and hands them to the screen's handler (0). */
class AppLoadRunnable implements Runnable {
	final PhoneBootSpeedActivity activity;

	AppLoadRunnable(PhoneBootSpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<SdcardApk> apps = new ArrayList<SdcardApk>();
		try {
			apps = activity.bootSpeedManager.getBootReceiverApps();
		} catch (Exception e) {
			Logger.logException("PhoneBootSpeedActivity", e);
		}
		activity.handler.obtainMessage(0, apps).sendToTarget();
	}
}
