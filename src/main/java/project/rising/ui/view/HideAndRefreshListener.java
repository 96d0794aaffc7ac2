/*
 * When its animation ends, removes the result icon from layout and then hides the result panel
 * through ResultView.hidePanel; start and repeat events do nothing.
 */
package project.rising.ui.view;

import android.view.View;
import android.view.animation.Animation;

class HideAndRefreshListener implements Animation.AnimationListener
{
    final ResultView view;

    HideAndRefreshListener(ResultView resultview)
    {
        this.view = resultview;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.view.resultIcon.setVisibility(View.GONE);
        this.view.hidePanel();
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
