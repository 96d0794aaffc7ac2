package project.rising.ui;

/**
 * Select all: every row is checked.
 */
class SelectAllClickListener implements RightListener
{
	final SoftwareUnistallRubbishActivity activity;

	SelectAllClickListener(SoftwareUnistallRubbishActivity activity)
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
