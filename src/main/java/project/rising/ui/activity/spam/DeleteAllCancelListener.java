package project.rising.ui.activity.spam;

/** Clears the shown list but keeps the numbers' intercept logs. */
class DeleteAllCancelListener extends DeleteAllOkListener
{
	DeleteAllCancelListener(InterceptBlackWhiteListActivity activity)
	{
		super(activity);
	}

	@Override
	boolean withLog()
	{
		return false;
	}
}
