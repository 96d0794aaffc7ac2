package project.rising.ui.activity.optimize;

import android.view.View;

import com.module.function.bootspeed.bean.SdcardApk;

/**
 * The apply button: each listed app's boot receivers are switched on or off as its row is ticked
 * (off the UI thread), then the handler is told (1).
 */
class BootSpeedCleanListener implements View.OnClickListener {
	final PhoneBootSpeedActivity activity;

	BootSpeedCleanListener(PhoneBootSpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		new Thread(new Runnable() {
			public void run() {
				for (SdcardApk app : activity.appAdapter.apps) {
					activity.bootSpeedManager.setComponentsEnabled(app.packageName, app.receivers, !app.disabled);
				}
				activity.handler.sendEmptyMessage(1);
			}
		}).start();
	}
}
