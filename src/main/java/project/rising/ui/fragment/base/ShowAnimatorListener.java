/*
 * An animator listener for the show transition, and the route by which the scan fragment reaches
 * onScanReady.
 */
package project.rising.ui.fragment.base;

import android.animation.Animator;
import android.view.View;

class ShowAnimatorListener implements Animator.AnimatorListener {
	final BaseScanFragment fragment;

	ShowAnimatorListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.waitLayout.setVisibility(View.VISIBLE);
		fragment.velometerView.refreshView();
		// onScanReady runs only after the wait layout is visible and the velometer has been
		// refreshed.
		fragment.onScanReady();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// The padding is cleared as the animation starts, so the container animates without it.
		fragment.velometerContainer.setPadding(0, 0, 0, 0);
	}
}
