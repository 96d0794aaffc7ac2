/*
 * Timer task that fills FileMgrTypeListFragment's items in one pass. For type 4 it lists rootDir,
 * sorted with fileComparator; for other types it asks RisingDaemonClient for paths. Each path
 * becomes an unselected TypeItem, and its length is added to totalSize. Success raises scanCount,
 * so the next run cancels the task without messaging. Both a successful and a failed pass send
 * handler message 0.
 */
package project.rising.ui.fragment.filemgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import android.util.Log;

import com.module.base.file.FileUtils;
import project.rising.service.RisingDaemonClient;

class ScanTask extends TimerTask {

	final FileMgrTypeListFragment fragment;

	ScanTask(FileMgrTypeListFragment fileMgrTypeListFragment) {
		this.fragment = fileMgrTypeListFragment;
	}

	@Override
	public void run() {
		try {
			// 首次加载完成后取消定时任务
			if (fragment.scanCount > 0) {
				// Only reached on a run after a successful pass; it returns before the handler
				// message is sent.
				fragment.scanTask.cancel();
				fragment.scanTask = null;
				return;
			}
			// Runs on the Timer's own thread, so items is cleared and refilled off the UI thread.
			fragment.items.clear();
			if (fragment.fileType == 4) {
				File da[] = FileUtils.listSorted(fragment.rootDir,
						FileMgrTypeListFragment.fileComparator);
				List<String> paths = new ArrayList<String>();
				for (int i = 0; i < da.length; i++) {
					paths.add(da[i].toString());
				}
				fragment.filePaths = paths;
			} else {
				fragment.filePaths = RisingDaemonClient.queryStrings(fragment.fileType);
			}
			for (int i = 0; i < fragment.filePaths.size(); i++) {
				TypeItem itemBean = new TypeItem(fragment);
				itemBean.path = fragment.filePaths.get(i);
				itemBean.selected = false;
				fragment.totalSize += new File(((TypeItem) itemBean).path)
						.length();
				fragment.items.add(itemBean);
			}
			// Only reached when the whole pass succeeds; an exception leaves scanCount at 0 and
			// the next tick rescans.
			fragment.scanCount++;
		} catch (Exception e) {
			Log.e("ScanTask", "scan failed for type " + fragment.fileType, e);
		}
		fragment.handler.sendEmptyMessage(0);
	}
}
