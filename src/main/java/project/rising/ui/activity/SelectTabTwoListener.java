/*
 * Right-hand header menu item that MainPageChangeListener sets on page 1; its refresh callback
 * moves the main ViewPager to page 2.
 */
package project.rising.ui.activity;

import project.rising.ui.view.OnRefreshListener;

class SelectTabTwoListener implements OnRefreshListener {

	final MainPageChangeListener pageListener;

	SelectTabTwoListener(MainPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onRefresh() {
		pageListener.activity.viewPager.setCurrentItem(2);
	}
}
