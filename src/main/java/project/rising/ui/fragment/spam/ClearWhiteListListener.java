package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

/**
 * Same as the black-list clear, but passes false to deleteItem for each entry.
 */
class ClearWhiteListListener  implements android.content.DialogInterface.OnClickListener{
	final InterceptBlackWhiteListFragment fragment;

	ClearWhiteListListener(InterceptBlackWhiteListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The loop must finish before the clear below, or the indexes would no longer match
		// entries.
		for(int i=0;i<fragment.items.size();i++){
			fragment.deleteItem(false, i);
		}
		fragment.items.clear();
		fragment.handler.sendEmptyMessage(100);
	}

}
