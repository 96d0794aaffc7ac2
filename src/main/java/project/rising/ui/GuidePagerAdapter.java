package project.rising.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over the guide's prebuilt pages.
 */
class GuidePagerAdapter extends PagerAdapter
{
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(activity.pageViews.get(position));
	}
}
