package project.rising.ui.activity.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager over the screen's prebuilt pages.
 */
class GuidePagerAdapter extends PagerAdapter
{
	final BaseViewPaper activity;

	GuidePagerAdapter(BaseViewPaper activity)
	{
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount()
	{
		return activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
