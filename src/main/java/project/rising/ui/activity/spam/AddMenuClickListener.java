package project.rising.ui.activity.spam;

import project.rising.ui.RightListener;

/**
 * The list screen's "add" header button: opens the menu of import sources.
 */
class AddMenuClickListener implements RightListener
{
	final InterceptBlackWhiteListActivity activity;

	AddMenuClickListener(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRight()
	{
		activity.openOptionsMenu();
	}
}
