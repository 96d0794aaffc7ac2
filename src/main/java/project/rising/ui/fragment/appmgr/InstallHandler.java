/*
 * Turns message codes into UI updates on the install fragment. Code 100 adds a scanned APK, 200
 * ends the scan, 400 clears the selection, 300 shows a toast and 500 redraws the list. Codes 200,
 * 300 and 400 also increment the fragment's selectedIndexUnused counter, and unknown codes change
 * nothing.
 */
package project.rising.ui.fragment.appmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rising.appmanager.ApkInfo;

import project.rising.R;

class InstallHandler extends Handler {

    final SoftwareInstallFragment fragment;

    InstallHandler(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void handleMessage(Message message) {

        // Returns before touching any view once the fragment is detached or no longer added,
        // because a scan message can still arrive after the fragment has lost its UI.
        if (fragment.isDetached() || !fragment.isAdded())
            return;
        switch (message.what) {

        default:
            break;

        case 500:
            fragment.adapter.notifyDataSetChanged();
            break;

        case 300:
            fragment.selectedIndexUnused = fragment.selectedIndexUnused + 1;
            Toast.makeText(fragment.context, R.string.software_operation_msg,
                    Toast.LENGTH_SHORT).show();
            break;

        // scan finished
        case 200:
            fragment.selectedIndexUnused = fragment.selectedIndexUnused + 1;
            fragment.hideLoading();
            fragment.setLoadingVisible(false);
            fragment.rightText.setVisibility(View.VISIBLE);

            // An empty list at this point means the scan found no APKs, so a toast tells the user
            // before the summary is refreshed.
            if (fragment.items.size() == 0)
                Toast.makeText(fragment.context,
                        R.string.software_noinstall_text,
                        Toast.LENGTH_SHORT).show();

            fragment.updateSummary();
            break;

        case 400:
            fragment.selectedIndexUnused = fragment.selectedIndexUnused + 1;
            // Setting the selection to -1 means no row is selected, and the summary is recomputed
            // to match.
            fragment.selectedPosition = -1;
            fragment.updateSummary();
            break;

        // an APK was found
        case 100:
            // A message without an object adds nothing but still refreshes the summary.
            if (message.obj != null)
                fragment.addApk((ApkInfo) message.obj);

            fragment.updateSummary();
            break;
        }

        super.handleMessage(message);
    }
}
