package project.rising.ui;

/**
 * Select all: every row is checked.
 */
class SelectAllListener implements RightListener
{
	final SoftwareCacheActivity activity;

	SelectAllListener(SoftwareCacheActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRight()
	{
		activity.adapter.selectAll();
		activity.adapter.notifyDataSetChanged();
	}
}
