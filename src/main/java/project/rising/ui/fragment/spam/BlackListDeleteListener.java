/*
 * Confirm handler that removes one entry. It dismisses the dialog, calls deleteItem with false for
 * the stored position, removes that index from the fragment's items, then posts message 100 to the
 * fragment's handler.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class BlackListDeleteListener implements android.content.DialogInterface.OnClickListener {
	final InterceptBlackWhiteListFragment fragment;
	final int position;
	
	BlackListDeleteListener(InterceptBlackWhiteListFragment fragment,int position){
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.deleteItem(false, position);
		fragment.items.remove(position);
		fragment.handler.sendEmptyMessage(100);
	}

}
