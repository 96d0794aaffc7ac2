/*
 * Dialog button handler that opens a download progress dialog and starts the manage fragment's
 * download, or shows an error message when no network is available. The new dialog, progress bar
 * and status text are stored on the fragment, where the nested button listeners and other fragment
 * code reach them.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;

class ProgressDialogClickListener implements DialogInterface.OnClickListener {

    final SoftwareManageFragment fragment;

    ProgressDialogClickListener(SoftwareManageFragment manageFragment) {
        fragment = manageFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        
        // The prompting dialog is closed first in both branches, so only one dialog is on screen
        // at a time.
        dialog.dismiss();
        
        if (SoftwareManageFragment.isNetworkAvailable(fragment.context)) {
            // The progress bar and status text go into fragment fields rather than locals, so code
            // outside this method can update them while the download runs.
            View view = fragment.inflater.inflate(R.layout.software_progress_layout, null);
            fragment.progressBar = (ProgressBar) view.findViewById(R.id.myprogress);
            fragment.statusText = (TextView) view.findViewById(R.id.statustext);
            Button button = (Button) view.findViewById(R.id.interrupt);
            TextView textview = (TextView) view.findViewById(R.id.actiontitle);
            // The interrupt button is hidden, yet it is still wired to dismiss whatever dialog
            // fragment.dialog holds.
            button.setVisibility(View.GONE);
            button.setOnClickListener(new ProgressDialogDismissListener(this));
            fragment.dialogBuilder = new CustomDialogBuilder(fragment.context);
            fragment.dialogBuilder.setTitle(R.string.applist_download);
            fragment.dialogBuilder.setCustomView(view);
            // Pressing Resume later dismisses this dialog and sets busy back to true, the opposite
            // of the false set just before the download starts.
            fragment.dialogBuilder.setPositiveButton(fragment.context.getString(R.string.resume), new ResumeDismissListener(this));
            fragment.dialog = fragment.dialogBuilder.create();
            fragment.dialog.show();
            fragment.busy = false;
            fragment.startDownload();
        } else {
            // Without a network no progress dialog is built, and fragment.dialog keeps its
            // previous value.
            fragment.showMessageDialog(fragment.getResources().getText(R.string.applist_downloaderror).toString());
        }
    }
}
