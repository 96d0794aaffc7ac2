package project.rising.ui.activity.notebook;

import android.content.DialogInterface;

/**
 * OK of the save prompt: writes the note and returns to the list.
 */
class ConfirmSaveListener implements DialogInterface.OnClickListener
{
	final PrivacyNoteBookEditActivity activity;

	ConfirmSaveListener(PrivacyNoteBookEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.writeNoteAndExit();
	}
}
