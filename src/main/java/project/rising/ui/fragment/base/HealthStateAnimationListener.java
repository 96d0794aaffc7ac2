/*
 * An animation listener that links one health-state animation to the scan fragment's handler.
 */
package project.rising.ui.fragment.base;

import android.view.animation.Animation;

class HealthStateAnimationListener implements Animation.AnimationListener {
	final BaseScanFragment fragment;
	final BaseScanFragment.EHealthState state;

	HealthStateAnimationListener(BaseScanFragment fragment,
			BaseScanFragment.EHealthState state) {
		this.fragment = fragment;
		this.state = state;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The state is sent as its ordinal. ScanStateHandler turns it back with values()[what], so
		// the order of the enum is what connects the two.
		fragment.handler.sendEmptyMessage(state.ordinal());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The state's icon is set when the animation starts, so the icon is already in place while
		// the animation plays.
		fragment.scanImage.setImageResource(fragment.getStateIconRes(state));
	}
}
