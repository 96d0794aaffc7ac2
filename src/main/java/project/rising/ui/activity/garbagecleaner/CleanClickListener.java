package project.rising.ui.activity.garbagecleaner;

import android.content.DialogInterface;

/**
 * The dialog's clean button: cleans on a worker thread, then tells the handler the size cleaned.
 */
class CleanClickListener implements DialogInterface.OnClickListener {
	final GarbagePackageRemovedActivity activity;

	CleanClickListener(GarbagePackageRemovedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new Thread(new Runnable() {
			public void run() {
				String size = activity.getSizeText(true);
				activity.cleanAndGetSize();
				activity.handler.obtainMessage(0, size).sendToTarget();
			}
		}).start();
	}
}
