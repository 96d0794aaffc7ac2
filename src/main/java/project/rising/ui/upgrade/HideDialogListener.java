/*
 * Button listener for the dialog built by showProgressDialog; it hides rather than dismisses, so
 * startUpgrade can show the same dialog again.
 */
package project.rising.ui.upgrade;

import android.content.DialogInterface;

class HideDialogListener implements DialogInterface.OnClickListener {
final UpgradeDialogController owner;
		
		HideDialogListener(UpgradeDialogController owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			if(null ==owner.dialog){
				return;
			}
			owner.dialog.hide();
			
		}
	}
