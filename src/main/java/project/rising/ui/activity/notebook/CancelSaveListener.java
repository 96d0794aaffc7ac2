package project.rising.ui.activity.notebook;

import android.content.DialogInterface;

/**
 * Cancel of the save prompt: back to editing.
 */
class CancelSaveListener implements DialogInterface.OnClickListener
{
	final PrivacyNoteBookEditActivity activity;

	CancelSaveListener(PrivacyNoteBookEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
