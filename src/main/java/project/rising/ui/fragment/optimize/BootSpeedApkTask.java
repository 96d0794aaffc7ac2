/*
 * Runnable that applies one app's checked state to its receivers: a checked app has them disabled
 * and an unchecked app has them enabled. It then sends message 0 to the fragment's handler.
 */
package project.rising.ui.fragment.optimize;

import com.module.function.bootspeed.bean.SdcardApk;

/**
 * 按应用的选中状态切换其开机启动
 * 
 * @ClassName: BootSpeedApkTask
 */
class BootSpeedApkTask implements Runnable {
    final BootSpeedFragment fragment;
    final SdcardApk apk;

    BootSpeedApkTask(BootSpeedFragment fragment, SdcardApk sdcardPackageInfo) {
        super();
        this.fragment = fragment;
        this.apk = sdcardPackageInfo;
    }

    @Override
    public void run() {
        try {
            fragment.bootSpeedManager.setComponentsEnabled(apk.packageName, apk.receivers, apk.checked ? false
                    : true);
            // The disabled flag is only updated after setComponentsEnabled returns; if that call
            // throws, the flag keeps its old value and no message is sent.
            apk.disabled = apk.checked;
            fragment.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
