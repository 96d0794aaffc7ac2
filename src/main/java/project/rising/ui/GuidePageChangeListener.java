package project.rising.ui;

import project.rising.R;

import android.support.v4.view.ViewPager;

/**
 * Keeps the guide's dots in step with the selected page.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		for (int i = 0; i < activity.indicators.length; i++)
		{
			activity.indicators[i].setBackgroundResource(i == position ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
