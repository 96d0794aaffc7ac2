package project.rising.ui.activity.appmgr;

import android.os.Handler;
import android.os.Message;

/** The app store download's messages: 1 shows its progress, 2 installs the finished file. */
class SoftwareManageHandler extends Handler
{
    final SoftwareManageActivity owner;

    SoftwareManageHandler(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1 :
                owner.progressBar.setProgress(owner.progressValue);
                break;
            case 2 :
                owner.installDownloadedApk();
                break;
        }
    }
}
