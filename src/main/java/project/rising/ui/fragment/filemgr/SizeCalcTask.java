package project.rising.ui.fragment.filemgr;

import android.os.Message;

import java.io.File;

class SizeCalcTask implements Runnable {
	final FileMgrFragment fragment;

	SizeCalcTask(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void run() {
		for (int i = 0; i < fragment.clipboardPaths.size(); i++) {
			// The count is taken from clipboardPaths.get(i) on every pass, so each iteration
			// adds the count of the path being deleted.
			fragment.lastState = fragment.lastState + com.module.base.file.FileUtils.countFiles(fragment.clipboardPaths.get(i));
			fragment.deleteRecursive(new File(fragment.clipboardPaths.get(i)));
		}

		// Runs off the UI thread, so the result reaches the fragment only through uiHandler with
		// what = 1.
		Message msg = new Message();
		msg.what = 1;
		fragment.uiHandler.sendMessage(msg);
	}
}
