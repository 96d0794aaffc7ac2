/*
 * Handler for the cancel-labelled button of the prompt from showUpdateAppDialog; it dismisses that
 * prompt and then stops UpgradeService through the controller.
 */
package project.rising.ui.upgrade;

import android.content.DialogInterface;

class StopServiceClickListener implements DialogInterface.OnClickListener {
final UpgradeDialogController owner;
		
		StopServiceClickListener(UpgradeDialogController owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.stopUpgradeService();
			
		}
	}
