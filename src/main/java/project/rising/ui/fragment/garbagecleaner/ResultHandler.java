/*
 * Runs on the fragment handler's thread and turns CleanRunnable's message 200 into the
 * end-of-clean feedback; other message codes are ignored.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.os.Handler;
import android.os.Message;

import com.module.base.util.SizeUtils;
import project.rising.R;

class ResultHandler extends Handler {

	final GarbageCleanDustFragment fragment;

	ResultHandler(GarbageCleanDustFragment garbagecleandustfragment) {
		super();
		fragment = garbagecleandustfragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			// The toast reports selectedSize before it is zeroed, so this order matters;
			// afterwards select-all is disabled if no rows are left.
			fragment.showToast(fragment.context.getString(R.string.garbage_clean_type_system_cache_clean_sucess) + SizeUtils.formatFileSize(fragment.selectedSize));
			fragment.selectedSize = 0L;
			if (fragment.items.size() == 0)
				fragment.headerView.setSelectAllEnabled(false);
			else {
				fragment.headerView.setSelectAllEnabled(true);
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.refreshSummary();
			break;

		default:
			break;
		}
		super.handleMessage(message);
	}
}
