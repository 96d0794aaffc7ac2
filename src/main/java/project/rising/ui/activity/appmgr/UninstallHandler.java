package project.rising.ui.activity.appmgr;

import android.os.Handler;

/** The uninstall screen's handler (nothing sends to it yet). */
class UninstallHandler extends Handler
{
    final SoftwareUninstallActivity owner;

    UninstallHandler(SoftwareUninstallActivity owner)
    {
        this.owner = owner;
    }
}
