/*
 * Walks the install fragment's item list in order and calls the installer on each APK whose
 * checked flag is set.
 */
package project.rising.ui.fragment.appmgr;

import com.module.base.util.FileOpener;
import com.rising.appmanager.ApkInfo;

class ApkSetupRunnable implements Runnable {

    final SoftwareInstallFragment fragment;

    ApkSetupRunnable(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }
    

    @Override
    public void run() {
        int i = 0;
        do {
            // Stops once i passes the last index. With 3 items it visits 0, 1 and 2 and returns at
            // i = 3, and an empty list returns at once.
            if (i > fragment.items.size() - 1)
                return;
            ApkInfo apkinfo = (ApkInfo) fragment.items.get(i);
            if (apkinfo.checked == true) {
                FileOpener.installApk(fragment.context, apkinfo.filePath);
            }
            i++;
        } while (true);
    }

}
