/*
 * Runs the delayed refresh for NetShoppingGuardFragment. Message 1 recomputes the button text and
 * summary colour, but only while the fragment is still added to its activity.
 */
package project.rising.ui.fragment.financeguard;

import android.os.Handler;
import android.os.Message;

class GuardUpdateHandler extends Handler {
	final NetShoppingGuardFragment fragment;

	GuardUpdateHandler(NetShoppingGuardFragment netShoppingGuardFragment) {
		fragment = netShoppingGuardFragment;
	}

	// 收到刷新UI界面后处理
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (fragment.isAdded()) {
				fragment.refreshState();
			}
			break;
		}
	}
}
