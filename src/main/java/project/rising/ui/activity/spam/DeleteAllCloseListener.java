package project.rising.ui.activity.spam;

/** Closes the delete-all dialog without deleting. */
class DeleteAllCloseListener extends DeleteCloseListener
{
	DeleteAllCloseListener(InterceptBlackWhiteListActivity activity)
	{
		super(activity);
	}
}
