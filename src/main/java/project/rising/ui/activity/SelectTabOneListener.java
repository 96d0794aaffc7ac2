/*
 * Header action that MainPageChangeListener sets on page 0; it moves the main ViewPager to page 1.
 */
package project.rising.ui.activity;

import project.rising.ui.view.OnBackListener;

class SelectTabOneListener implements OnBackListener {

	final MainPageChangeListener pageListener;

	SelectTabOneListener(MainPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onAction() {
		pageListener.activity.viewPager.setCurrentItem(1);
	}
}
