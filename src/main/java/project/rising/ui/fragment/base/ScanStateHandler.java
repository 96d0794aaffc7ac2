/*
 * A handler that turns a message back into a health state and has the fragment animate that state.
 */
package project.rising.ui.fragment.base;

import android.os.Handler;
import android.os.Message;

class ScanStateHandler extends Handler {
	final BaseScanFragment fragment;

	ScanStateHandler(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what must be an EHealthState ordinal, as HealthStateAnimationListener sends it. Any
		// other value goes past the end of the values array.
		fragment.animateHealthState(BaseScanFragment.EHealthState.values()[msg.what]);
	}
}
