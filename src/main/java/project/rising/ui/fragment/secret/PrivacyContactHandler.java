package project.rising.ui.fragment.secret;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Applies results from background contact work to the fragment's list on the handler's thread.
 */
class PrivacyContactHandler extends Handler {
	final PrivacyContactFragment fragment;

	PrivacyContactHandler(PrivacyContactFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(final Message msg) {
		// The loading indicator is hidden for every code, including the failure code 0.
		fragment.hideLoading();
		switch (msg.what) {
		case 100:
			fragment.items.clear();
			// msg.obj must be a List, because it replaces the current items completely.
			fragment.items.addAll((List) msg.obj);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 200:
			// arg1 is an int, so this removes the entry at that index, not a matching object.
			fragment.items.remove(msg.arg1);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 300:// 批量删除
			fragment.items.clear();
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
