/*
 * An animation listener that takes the scan image and its animation layout off the screen once the
 * hide animation ends.
 */
package project.rising.ui.fragment.base;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final BaseScanFragment fragment;

	HideAnimationListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both views are set to GONE only at the end, so they stay visible while the animation
		// plays.
		fragment.scanImage.setVisibility(View.GONE);
		fragment.animLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
