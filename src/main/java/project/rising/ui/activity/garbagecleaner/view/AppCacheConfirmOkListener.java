package project.rising.ui.activity.garbagecleaner.view;

import android.content.DialogInterface;

/** Confirms choosing the row (index) of files to delete with care. */
class AppCacheConfirmOkListener implements DialogInterface.OnClickListener {
	final GarbageAppCacheRemovedView view;
	final int index;

	AppCacheConfirmOkListener(GarbageAppCacheRemovedView view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppCacheCheckClickListener.check(view, index, true);
	}
}
