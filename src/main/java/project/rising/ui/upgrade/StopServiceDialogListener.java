/*
 * OK handler for the notice from showStopServiceDialog; it closes the notice first and then stops
 * UpgradeService through the controller.
 */
package project.rising.ui.upgrade;

import android.content.DialogInterface;

class StopServiceDialogListener implements DialogInterface.OnClickListener {
final UpgradeDialogController owner;
		
		StopServiceDialogListener(UpgradeDialogController owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.stopUpgradeService();
			
		}
	}
