/*
 * Background thread that, when external storage is mounted, downloads an APK over HTTP into a
 * download folder on that storage in 1 KB chunks. It shares state with SoftwareManageFragment. It
 * sets downloadDir and stores the percent done in versionUnused. After each read it posts message
 * 1 so the fragment's handler moves the progress bar, and when the stream ends it posts message 2
 * so the handler installs the file. Setting the fragment's busy flag stops the loop. The
 * fragment's dialog is dismissed after the attempt, including when an exception was caught.
 */
package project.rising.ui.fragment.appmgr;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadThread extends Thread {
	final SoftwareManageFragment fragment;
	ApkDownloadThread(SoftwareManageFragment paramSoftwareManageFragment){
		fragment = paramSoftwareManageFragment;
	}
	
	public void run() {
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				fragment.downloadDir = Environment.getExternalStorageDirectory()+"/"+"download";
				URL url = new URL("http://downloads.example/update/appcenter.apk");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				try {
				File file = new File(fragment.downloadDir);
				// Only the last folder level is created, so the storage root must already exist.
				if(!file.exists()){
					file.mkdir();
				}
				File apkFile = new File(fragment.downloadDir, "RisingAppCenter.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				try {
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent is bytes so far over the reported content length; for example 512 of
					// 2048 bytes gives 0.25 * 100 = 25.
					fragment.versionUnused = (int) (((float) count / length) * 100);
					// 更新进度条
					fragment.handler.sendEmptyMessage(1);
					// A read of zero or less ends the download. Message 2 is posted only here, so
					// a loop stopped by busy never starts the install.
					if ((numread <= 0)) {
						// 下载完成通知安装
						fragment.handler.sendEmptyMessage(2);
						break;
					}
					// 写到下载文件
					fos.write(buf, 0, numread);
				} while (!fragment.busy);
				} finally {
				// Each resource has its own finally, so the file, the input stream and the
				// connection are released in that order even when a write or read fails.
				fos.close();
				}
				} finally {
				is.close();
				}
				} finally {
				conn.disconnect();
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		fragment.dialog.dismiss();
	}
	
}
