package project.rising.ui.activity.base;

import android.view.View;

/**
 * A tab tap turns the pager to the page in the tab's tag.
 */
class TabClickListener implements View.OnClickListener
{
	final BaseViewPaper activity;

	TabClickListener(BaseViewPaper activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.guideViewPager.setCurrentItem((Integer) v.getTag());
	}
}
