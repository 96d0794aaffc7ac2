package project.rising.ui.activity.appmgr;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * Yes to downloading the app store: with a network it shows the download's progress and starts
 * it; without, a warning.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener
{
    final SoftwareManageActivity owner;

    DownloadConfirmListener(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (!SoftwareManageActivity.isNetworkAvailable(owner.context2))
        {
            owner.showWarningDialog(owner.getString(R.string.applist_downloaderror));
            return;
        }
        View view = owner.inflater.inflate(R.layout.software_progress_layout, null);
        owner.progressBar = (ProgressBar) view.findViewById(R.id.myprogress);
        owner.statusText2 = (TextView) view.findViewById(R.id.statustext);
        owner.dialogBuilder = new CustomDialogBuilder(owner.context2);
        owner.dialogBuilder.setTitle(R.string.applist_download);
        owner.dialogBuilder.setCustomView(view);
        owner.dialog = owner.dialogBuilder.create();
        owner.dialog.show();
        owner.menuBuilt = false;
        owner.downloadAppCenter();
    }
}
