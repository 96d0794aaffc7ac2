package project.rising.ui.activity.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over the splash screen's guide pages.
 */
class GuidePagerAdapter extends PagerAdapter
{
    final SplashActivity activity;

    GuidePagerAdapter(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.guideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(activity.guideViews.get(position));
        return activity.guideViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(activity.guideViews.get(position));
    }
}
