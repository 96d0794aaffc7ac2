package project.rising.ui.activity.notebook;

import android.view.View;

import project.rising.ui.model.PrivacyNotebookInfo;

/**
 * A note's delete mark: deletes its file and takes it off the grid.
 */
class NoteDeleteClickListener implements View.OnClickListener
{
	final NoteBookAdapter adapter;

	NoteDeleteClickListener(NoteBookAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		PrivacyNotebookInfo info = (PrivacyNotebookInfo) v.getTag();
		if(adapter.activity.deleteNote(info))
		{
			adapter.getList().remove(info);
			adapter.notifyDataSetChanged();
		}
	}
}
