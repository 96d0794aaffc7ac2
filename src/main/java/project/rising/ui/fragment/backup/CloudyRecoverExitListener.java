/*
 * Confirms leaving cloud restore: cancels the fragment's engine, dismisses the dialog, marks the
 * fragment as exiting so late engine callbacks are dropped, then finishes the host activity.
 */
package project.rising.ui.fragment.backup;

import android.content.DialogInterface;

class CloudyRecoverExitListener
  implements DialogInterface.OnClickListener
{
  final CloudyRecoverFragment fragment;

  CloudyRecoverExitListener(CloudyRecoverFragment paramCloudyRecoverFragment)
  {
    this.fragment = paramCloudyRecoverFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.cloudManager.cancel();
    paramDialogInterface.dismiss();
    this.fragment.exiting = true;
    this.fragment.getActivity().finish();
  }
}
