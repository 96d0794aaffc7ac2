package project.rising.ui.activity.optimize;

import android.view.View;

import com.module.function.bootspeed.bean.SdcardApk;

/** Ticks or unticks a boot app's row (tag: the app): ticked starts at boot. */
class AppItemClickListener implements View.OnClickListener {
	final PhoneBootSpeedAppAdapter adapter;

	AppItemClickListener(PhoneBootSpeedAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		SdcardApk app = (SdcardApk) v.getTag();
		app.disabled = !app.disabled;
		adapter.notifyDataSetChanged();
	}
}
