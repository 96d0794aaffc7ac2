package project.rising.ui.activity.notebook;

import android.view.View;
import android.widget.AdapterView;

import project.rising.ui.model.PrivacyNotebookInfo;

/**
 * A tapped note opens in the editor, unless the grid is deleting.
 */
class NoteItemClickListener implements AdapterView.OnItemClickListener
{
	final PrivacyNoteBookActivity activity;

	NoteItemClickListener(PrivacyNoteBookActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(!activity.adapter.deleteMode)
		{
			activity.openEditor((PrivacyNotebookInfo) activity.adapter.getItem(position), false);
		}
	}
}
