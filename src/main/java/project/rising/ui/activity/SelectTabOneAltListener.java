/*
 * Header action that MainPageChangeListener sets on page 2; it moves the main ViewPager back to
 * page 1.
 */
package project.rising.ui.activity;

import project.rising.ui.view.OnBackListener;

class SelectTabOneAltListener implements OnBackListener {

	final MainPageChangeListener pageListener;

	SelectTabOneAltListener(MainPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onAction() {
		pageListener.activity.viewPager.setCurrentItem(1);
	}
}
