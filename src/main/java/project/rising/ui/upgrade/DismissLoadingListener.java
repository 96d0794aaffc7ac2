/*
 * Button listener for the download progress dialog; it hides the controller's shared dialog, which
 * keeps it for reuse, and dismisses the loading dialog if one is open.
 */
package project.rising.ui.upgrade;

import android.content.DialogInterface;

class DismissLoadingListener implements DialogInterface.OnClickListener {
final UpgradeDialogController owner;
		
		DismissLoadingListener(UpgradeDialogController owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.dialog.hide();
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			
		}
	}
