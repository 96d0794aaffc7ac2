package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

/**
 * Confirm handler that passes every entry to access$3400 with true, then empties the list.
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
		for(int i=0;i<fragment.listItems.size();i++){
			InterceptBlackWhiteListFragment.access$3400(fragment,true,i);
		}
		fragment.listItems.clear();
		// Message 100 redraws the now-empty list.
		fragment.uiHandler.sendEmptyMessage(100);
	}

}
