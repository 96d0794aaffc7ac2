/*
 * An animator listener for the hide transition. When it ends, the wait layout is removed and the
 * velometer redraws for the changed layout.
 */
package project.rising.ui.fragment.base;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {
	final BaseScanFragment fragment;

	HideAnimatorListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.waitLayout.setVisibility(View.GONE);
		// The velometer is refreshed after the wait layout is set to GONE, so it draws with the
		// new space.
		fragment.velometerView.refreshView();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
