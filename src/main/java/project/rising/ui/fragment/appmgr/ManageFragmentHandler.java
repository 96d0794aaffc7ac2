/*
 * Runs the download thread's messages on this handler's thread. Code 1 copies the stored percent
 * into the progress bar, and code 2 starts installing the downloaded APK. Any other code is
 * ignored.
 */
package project.rising.ui.fragment.appmgr;

import android.os.Handler;
import android.os.Message;

class ManageFragmentHandler extends Handler {
	final SoftwareManageFragment fragment;
	ManageFragmentHandler(SoftwareManageFragment paramSoftwareManageFragment){
		fragment = paramSoftwareManageFragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			fragment.progressBar.setProgress(fragment.versionUnused);
			break;
		case 2:
			fragment.installDownloadedApk();
			break;
		}
	}
	
}
