/*
 * Forwards each APK scan result to the install fragment's handler as a message, so the result is
 * dealt with by the handler and not inside this callback.
 */
package project.rising.ui.fragment.appmgr;

import android.os.Message;

import com.rising.appmanager.ApkInfo;
import com.rising.appmanager.AppScanCallback;

import project.rising.log.Logger;

class ApkInfoCallback implements AppScanCallback {
    final SoftwareInstallFragment fragment;

    ApkInfoCallback(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void onApkScanned(ApkInfo apkinfo) {
        Logger.logError("SoftwareInstallFragment", (new StringBuilder())
                .append("doAPKHandler:").append(apkinfo).toString());
        // A null result is sent as code 200, which the handler runs like the end of a scan. A
        // non-null result is sent as code 100 with the ApkInfo in the message object.
        if (apkinfo == null) {
            fragment.handler.sendEmptyMessage(200);
        } else {
            Message message = new Message();
            message.obj = apkinfo;
            message.what = 100;
            fragment.handler.sendMessage(message);
        }
    }
}
