package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

/**
 * Confirm handler that passes every entry to deleteItem with true, then empties the list.
 */
class ClearBlackListListener  implements android.content.DialogInterface.OnClickListener{
	final InterceptBlackWhiteListFragment fragment;

	ClearBlackListListener(InterceptBlackWhiteListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Indexes refer to the list as it was, so clearing has to wait until this loop ends.
		for(int i=0;i<fragment.items.size();i++){
			fragment.deleteItem(true, i);
		}
		fragment.items.clear();
		// Message 100 redraws the now-empty list.
		fragment.handler.sendEmptyMessage(100);
	}

}
