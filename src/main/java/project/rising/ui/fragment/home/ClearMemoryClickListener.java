/*
 * Dialog click handler that switches the hosting MainActivity to its app page and then closes the
 * dialog.
 */
package project.rising.ui.fragment.home;

import android.content.DialogInterface;

import project.rising.ui.activity.MainActivity;

// Inner class: 点击监听
class ClearMemoryClickListener implements DialogInterface.OnClickListener {
	final HomeFragemt fragment;

	ClearMemoryClickListener(HomeFragemt fragemt) {
		this.fragment = fragemt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((MainActivity) fragment.context).showAppPage();
		dialog.dismiss();
	}
}
