package project.rising.ui.fragment.home;

import android.os.Handler;
import android.os.Message;

import com.module.function.memcleanup.AppInfo;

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

			if (!fragment.optimizer.isShowing()) {
				fragment.optimizer.show(fragment.scanCallback);
			}

			break;
		case 2:

			if (fragment.optimizer.isShowing()) {
				fragment.optimizer.hide();
			}

			break;
		case 3:

			if (fragment.optimizer.isShowing()) {
				fragment.optimizer.updateCleanInfo((AppInfo) msg.obj);
			}

			break;
		case 4:

			if (fragment.optimizer.isShowing()) {
				fragment.optimizer.hide();
				if (fragment.isAdded()) {
					fragment.showTip(fragment.activity,
							fragment.getString(2131231088));
				}
			}

			break;
		default:

			break;
		}
	}
}
