package project.rising.ui.activity.base;

/** {@link project.rising.ui.GuidePagerAdapter} over the screen's prebuilt pages. */
class GuidePagerAdapter extends project.rising.ui.GuidePagerAdapter
{
	GuidePagerAdapter(BaseViewPaper activity)
	{
		super(activity.pageViews);
	}
}
