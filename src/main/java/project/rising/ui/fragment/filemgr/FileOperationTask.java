/*
 * Background job that copies or moves every path in the fragment's clipboardPaths into
 * currentPath, according to pendingOperation, then signals the UI. Each entry is handled on its
 * own, and any exception from FileUtils is swallowed, so one failed item does not stop the rest.
 * After the loop it waits one second and sends a message with what 1 to the fragment's uiHandler.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Message;

import java.io.File;

class FileOperationTask implements Runnable {
	final FileMgrFragment fragment;

	FileOperationTask(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void run() {
		for (int i = 0; i < fragment.clipboardPaths.size(); i++) {
			// previousPath is overwritten for each entry, so after run() it holds the last
			// clipboard path.
			fragment.previousPath = fragment.clipboardPaths.get(i);
			File file = new File(fragment.previousPath);
			// The last segment is the entry's name: /sdcard/docs/a.txt splits to give a.txt, and
			// the target becomes currentPath/a.txt.
			String[] files = fragment.previousPath.split("/");
			
			// 文件夹的操作
			if (file.isDirectory()) {
				if (OPERATOR.CUT == fragment.pendingOperation) {
					File sourceFile = new File(fragment.previousPath);
					File destFile = new File(fragment.currentPath + "/" + files[files.length - 1]);
					try {
						com.module.base.file.FileUtils.moveDirectory(sourceFile, destFile);
					} catch (Exception ex) {
					}
				} else if (OPERATOR.COPY == fragment.pendingOperation) {
					File sourceFile = new File(fragment.previousPath);
					File destFile = new File(fragment.currentPath + File.separator + files[files.length - 1]);
					// 目标已存在时跳过
					if (!destFile.exists()) {
						try {
							com.module.base.file.FileUtils.copyDirectory(sourceFile, destFile);
						} catch (Exception ex) {
						}
					}
				}
			} else {
				// 文件的操作
				if (OPERATOR.CUT == fragment.pendingOperation) {
					File sourceFile = new File(fragment.previousPath);
					File destFile = new File(fragment.currentPath + "/" + files[files.length - 1]);
					try {
						com.module.base.file.FileUtils.moveFile(sourceFile, destFile);
					} catch (Exception e) {
					}
				} else if (OPERATOR.COPY == fragment.pendingOperation) {
					File sourceFile = new File(fragment.previousPath);
					File destFile = new File(fragment.currentPath + "/" + files[files.length - 1]);
					try {
						com.module.base.file.FileUtils.copyFile(sourceFile, destFile);
					} catch (Exception e) {
					}
				}
			}
		}

		try {
			// 暂停一秒后再通知界面
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Message msg = new Message();
		msg.what = 1;
		fragment.uiHandler.sendMessage(msg);
	}
	
}
