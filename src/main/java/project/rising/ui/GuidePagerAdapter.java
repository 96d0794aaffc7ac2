package project.rising.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over prebuilt pages (the guide's, the splash screen's guide, a tabbed screen's).
 */
public class GuidePagerAdapter extends PagerAdapter
{
	final List<View> pages;

	GuidePagerAdapter(GuideActivity activity)
	{
		this(activity.pageViews);
	}

	protected GuidePagerAdapter(List<View> pages)
	{
		this.pages = pages;
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(pages.get(position));
	}
}
