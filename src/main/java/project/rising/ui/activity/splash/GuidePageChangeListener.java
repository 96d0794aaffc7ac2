package project.rising.ui.activity.splash;

/** {@link project.rising.ui.GuidePageChangeListener} for the splash screen's guide dots. */
class GuidePageChangeListener extends project.rising.ui.GuidePageChangeListener
{
    GuidePageChangeListener(SplashActivity activity)
    {
        super(activity.indicatorViews);
    }
}
