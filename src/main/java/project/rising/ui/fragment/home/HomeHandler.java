/*
 * Drives the home fragment's floating view by message code on the handler's looper: 1 shows it at
 * the fragment's current progressValue, 2 hides it, 3 shows the app label carried in msg.obj, and
 * 4 hides it and shows a toast. Codes 1 and 2 check isShowing first, so a repeated show or hide
 * does nothing, and code 3 acts only while the view is showing. Other codes are ignored.
 */
package project.rising.ui.fragment.home;

import android.os.Handler;
import android.os.Message;

import com.module.function.memcleanup.AppInfo;
import project.rising.R;

// Inner class: Handler 消息处理器
class HomeHandler extends Handler {
	final HomeFragemt fragment;

	HomeHandler(HomeFragemt fragemt) {
		this.fragment = fragemt;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			if (!fragment.floatingView.isShowing()) {
				fragment.floatingView.showWithProgress(fragment.progressValue);
			}

			break;
		case 2:

			if (fragment.floatingView.isShowing()) {
				fragment.floatingView.hide();
			}

			break;
		case 3:

			if (fragment.floatingView.isShowing()) {
				// For code 3, msg.obj must be an AppInfo, or the cast throws.
				fragment.floatingView.showAppLabel((AppInfo) msg.obj);
			}

			break;
		case 4:

			if (fragment.floatingView.isShowing()) {
				fragment.floatingView.hide();
				// getString needs the fragment attached to its activity, so the toast is skipped
				// once the fragment has been removed.
				if (fragment.isAdded()) {
					fragment.showToast(fragment.context,
							fragment.getString(R.string.phone_optimize_force_stop_promt_again));
				}
			}

			break;
		default:

			break;
		}
	}
}
