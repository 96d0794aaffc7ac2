/*
 * Removes ResultView's result panel from layout once its animation finishes; acting on the end
 * event keeps the panel visible while the animation plays.
 */
package project.rising.ui.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener
{
    final ResultView view;

    HideAnimationListener(ResultView resultview)
    {
        this.view = resultview;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.view.resultPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
