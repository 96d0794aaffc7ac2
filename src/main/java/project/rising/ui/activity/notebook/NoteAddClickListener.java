package project.rising.ui.activity.notebook;

import android.view.View;

import project.rising.ui.model.PrivacyNotebookInfo;

/**
 * Add: a new note under the first free name, opened in the editor.
 */
class NoteAddClickListener implements View.OnClickListener
{
	final PrivacyNoteBookActivity activity;

	NoteAddClickListener(PrivacyNoteBookActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String name = activity.startPrivacyLoad();
		activity.openEditor(new PrivacyNotebookInfo(name, PrivacyNoteBookActivity.notebookDir + name), true);
	}
}
