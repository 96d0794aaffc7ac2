/*
 * Handler for the ok-labelled button of the update prompt; it dismisses the prompt and posts the
 * position captured at creation to the controller's noDialogHandler as flags, just as
 * UPDATE_VIRUS_NO_DIALOG events do.
 */
package project.rising.ui.upgrade;

import android.content.DialogInterface;

class VirusUpdateClickListener implements DialogInterface.OnClickListener {
final UpgradeDialogController owner;
		final int position;
		
		VirusUpdateClickListener(UpgradeDialogController owner, int position) {
			this.owner = owner;
			this.position = position;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.noDialogHandler.postFlags(position);
			
		}
	}
