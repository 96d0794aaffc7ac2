/*
 * Confirms leaving cloud backup: cancels the backup module, dismisses the dialog, marks the
 * fragment as exiting so its handlers drop later messages, then finishes the host activity.
 */
package project.rising.ui.fragment.backup;

import android.content.DialogInterface;

class CloudyBackupExitListener
  implements DialogInterface.OnClickListener
{
  final CloudyBackupFragment fragment;

  CloudyBackupExitListener(CloudyBackupFragment paramCloudyBackupFragment)
  {
    this.fragment = paramCloudyBackupFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.backupModule.cancel();
    paramDialogInterface.dismiss();
    this.fragment.exiting = true;
    this.fragment.getActivity().finish();
  }
}
