/*
 * Runnable for a disable-all action on the fragment reached through the listener. It marks each
 * item in the list as checked and disabled, then disables the receivers of each package in list
 * order. Finally it sends message 0 to the fragment's handler.
 */
package project.rising.ui.fragment.optimize;

import com.module.function.bootspeed.bean.SdcardApk;

import project.rising.log.Logger;

class BootSpeedLoadTask implements Runnable {
    final BootSpeedDisableAllListener fragment;

    BootSpeedLoadTask(BootSpeedDisableAllListener fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Flags are set on all items before any system call, so the list shows each app as
        // disabled even if a later call fails.
        for (int i = 0; i < this.fragment.fragment.items.size(); ++i) {
            SdcardApk sdcardinstall = (SdcardApk) this.fragment.fragment.items.get(i);
            sdcardinstall.disabled = true;
            sdcardinstall.checked = true;
        }

        // 任何一个应用设置失败都会终止剩余的设置
        try {
            for (int i = 0; i < this.fragment.fragment.items.size(); ++i) {
                SdcardApk sdcardinstall2 = (SdcardApk) this.fragment.fragment.items.get(i);
                this.fragment.fragment.bootSpeedManager.setComponentsEnabled(sdcardinstall2.packageName, sdcardinstall2.receivers, false);
            }
        }
        catch (Exception exception) {
            // An exception ends the loop at the failing package, so later packages in the list
            // keep their receivers as they were.
            Logger.logException("BootSpeedFragment", "Exception",
                    exception);
        }

        // The message is sent on success and on failure alike, so the list is redrawn either way.
        this.fragment.fragment.handler.sendEmptyMessage(0);
    }
}
