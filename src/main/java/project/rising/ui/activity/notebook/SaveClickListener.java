package project.rising.ui.activity.notebook;

import android.view.View;

/**
 * The editor's save button.
 */
class SaveClickListener implements View.OnClickListener
{
	final PrivacyNoteBookEditActivity activity;

	SaveClickListener(PrivacyNoteBookEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.saveNote();
	}
}
