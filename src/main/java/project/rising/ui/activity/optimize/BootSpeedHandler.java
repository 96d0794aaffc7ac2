package project.rising.ui.activity.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.module.function.bootspeed.bean.SdcardApk;

import java.util.List;

/**
 * Message 0: shows the boot apps it is handed (obj) in place of the loading layout; 1: the
 * switches are applied, the list is loaded again.
 */
class BootSpeedHandler extends Handler {
	final PhoneBootSpeedActivity activity;

	BootSpeedHandler(PhoneBootSpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			new Thread(new AppLoadRunnable(activity)).start();
			return;
		}
		activity.appAdapter.apps.clear();
		activity.appAdapter.apps.addAll((List<SdcardApk>) msg.obj);
		activity.appAdapter.notifyDataSetChanged();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.mainLayout.setVisibility(View.VISIBLE);
	}
}
