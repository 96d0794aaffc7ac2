/*
 * Header action that MainPageChangeListener sets on page 1; it moves the main ViewPager to page 0.
 */
package project.rising.ui.activity;

import project.rising.ui.view.OnBackListener;

class SelectTabZeroListener implements OnBackListener {

	final MainPageChangeListener pageListener;

	SelectTabZeroListener(MainPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onAction() {
		pageListener.activity.viewPager.setCurrentItem(0);
	}
}
