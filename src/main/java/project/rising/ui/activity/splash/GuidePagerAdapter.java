package project.rising.ui.activity.splash;

/** {@link project.rising.ui.GuidePagerAdapter} over the splash screen's guide pages. */
class GuidePagerAdapter extends project.rising.ui.GuidePagerAdapter
{
    GuidePagerAdapter(SplashActivity activity)
    {
        super(activity.guideViews);
    }
}
