/*
 * Start-button handler on the last guide page. It saves the cloud checkbox state and sets
 * isFirstIn to false, so isFirstLaunch skips the guide next time. It then shows the loading view
 * if found and starts DaemonService.
 */
package project.rising.ui.fragment.splash;

import android.content.Intent;
import android.view.View;

import project.rising.service.DaemonService;
import project.rising.ui.dialog.LoadingView;

class GuideDoneListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;
	final LoadingView loadingView;
	
	GuideDoneListener(GuidePagerAdapter adapter,LoadingView loadingView){
		this.adapter = adapter;
		this.loadingView =loadingView;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.prefsEditor.putBoolean("CloudSuppor",
				adapter.fragment.cloudCheckBox.isChecked());
		adapter.fragment.prefsEditor.putBoolean("isFirstIn", false);
		adapter.fragment.prefsEditor.commit();
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);

		adapter.fragment.context.startService(new Intent(
				adapter.fragment.context, DaemonService.class));
		// After one second, message 0 starts SplashHandler's binding retry, the same step
		// startDaemonDelayed takes on later launches.
		adapter.fragment.handler.sendEmptyMessageDelayed(0, 1000);
	}

}
