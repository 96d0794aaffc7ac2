package project.rising.ui.activity.spam;

/** Deletes one row but keeps the number's intercept log. */
class DeleteNoListener extends DeleteYesListener
{
	DeleteNoListener(InterceptBlackWhiteListActivity activity, int position)
	{
		super(activity, position);
	}

	@Override
	boolean withLog()
	{
		return false;
	}
}
