package project.rising.ui.activity.notebook;

import project.rising.ui.RightListener;

/**
 * The title's delete button turns the grid's delete marks on or off.
 */
class DeleteClickListener implements RightListener
{
	final PrivacyNoteBookActivity activity;

	DeleteClickListener(PrivacyNoteBookActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRight()
	{
		if(null != activity.adapter)
		{
			activity.adapter.deleteMode = !activity.adapter.deleteMode;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
