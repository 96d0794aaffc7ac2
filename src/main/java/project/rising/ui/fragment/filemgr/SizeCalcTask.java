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
			// The count is taken from the entry at selectedPosition on every pass, not from
			// clipboardPaths.get(i), so each iteration adds the same folder's count.
			fragment.lastState = fragment.lastState + com.module.base.file.FileUtils.countFiles(fragment.fileEntries.get(fragment.selectedPosition).path);
			fragment.deleteRecursive(new File(fragment.clipboardPaths.get(i)));
		}

		// Runs off the UI thread, so the result reaches the fragment only through uiHandler with
		// what = 1.
		Message msg = new Message();
		msg.what = 1;
		fragment.uiHandler.sendMessage(msg);
	}
}
