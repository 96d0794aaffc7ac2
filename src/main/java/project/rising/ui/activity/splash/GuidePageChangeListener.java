package project.rising.ui.activity.splash;

import android.support.v4.view.ViewPager;

import project.rising.R;

/**
 * Keeps the guide's dots in step with the selected page.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
    final SplashActivity activity;

    GuidePageChangeListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        for (int i = 0; i < activity.indicatorViews.length; i++)
        {
            activity.indicatorViews[i].setBackgroundResource(i == position ? R.drawable.page_indicator_focused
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
