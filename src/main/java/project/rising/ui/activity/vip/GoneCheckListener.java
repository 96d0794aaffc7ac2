package project.rising.ui.activity.vip;

import android.view.View;
import android.widget.CheckBox;

/**
 * A row's box: checked shows the app again (enablePackage, state 1), unchecked hides it
 * (disablePackage, state 0), through the root shell off the UI thread; without root it springs back.
 */
class GoneCheckListener implements View.OnClickListener {
	final PrivacyApplicationActivity$AppGoneAdapter adapter;

	GoneCheckListener(PrivacyApplicationActivity$AppGoneAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final boolean show = ((CheckBox) v).isChecked();
		final AppGoneItem item = adapter.items.get((Integer) v.getTag());
		final PrivacyApplicationActivity activity = adapter.activity;
		if (!activity.checkRootPermission()) {
			((CheckBox) v).setChecked(!show);
			return;
		}
		activity.showLoading(item.label);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (show && activity.vipManager.enablePackage(item.record)) {
					activity.notifyPackageAdded(item.packageName);
				} else if (!show && activity.vipManager.disablePackage(item.record)) {
					activity.notifyPackageRemoved(item.packageName);
				}
				item.state = item.record.goneState;
				activity.handler.sendEmptyMessage(2);
			}
		}).start();
	}
}
