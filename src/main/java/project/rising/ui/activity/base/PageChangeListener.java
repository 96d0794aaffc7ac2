package project.rising.ui.activity.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import project.rising.R;

/**
 * Marks the tab of the selected page the way onCreate marks tab 0.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final BaseViewPaper activity;

	PageChangeListener(BaseViewPaper activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		for(int i = 0; i < activity.tabContainers.length; i++)
		{
			boolean selected = i == position;
			activity.indicatorImages[i].setVisibility(selected ? View.VISIBLE : View.GONE);
			activity.titleViews[i].setTextColor(activity.getResources().getColor(
					selected ? R.color.viewpaper_text_unselected : R.color.viewpaper_text_selected));
			activity.tabContainers[i].setBackgroundColor(activity.getResources().getColor(
					selected ? R.color.viewpaper_bg_unselected : R.color.viewpaper_bg_selected));
		}
	}
}
