package project.rising.ui.activity.vip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

/** Message 1: the loaded rows are shown; message 2: a hide or show has ended. */
class AppGoneHandler extends Handler {
	final PrivacyApplicationActivity activity;

	AppGoneHandler(PrivacyApplicationActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.adapter.items = (List<AppGoneItem>) msg.obj;
			activity.loadingLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else if (msg.what == 2 && activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.adapter.notifyDataSetChanged();
		activity.updateCountText();
	}
}
