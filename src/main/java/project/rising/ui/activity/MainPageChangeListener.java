/*
 * Restyles MainActivity's shared header whenever the main pager lands on a page. Pages 0 and 2 get
 * a white header with a black title and a left action that returns to page 1. Page 1 gets a
 * transparent header with a white title, a left action to page 0 and a right menu item to page 2.
 * Each selection builds new listener objects, and any position above 2 leaves the header as it
 * was.
 */
package project.rising.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import project.rising.R;

class MainPageChangeListener implements OnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.headerView.setBackgroundRes(R.color.white);
			activity.headerView.setTitleColor(activity.getResources().getColor(
					R.color.black));
			activity.configureHeader(R.string.home_title_apps,
					activity.getResources().getColor(R.color.content_title_font_color));
			// Clears the right-hand menu text that page 1 may have left in the header.
			activity.setHeaderMenuText(null, null);
			activity.setHeaderAction(R.drawable.left_title_dark_selector,
					new SelectTabOneListener(this));
			break;
		case 1:
			activity.headerView.setBackgroundRes(R.color.transparent);
			activity.headerView.setTitleColor(activity.getResources().getColor(
					R.color.white));
			activity.configureHeader(R.string.home_title,
					activity.getResources().getColor(R.color.home_title_font_color));
			activity.setHeaderAction(R.drawable.left_app_group_selector,
					new SelectTabZeroListener(this));

			// Page 1 is the only page that sets a right-hand menu item; it leads to page 2.
			activity.setHeaderMenuItem(R.drawable.right_app_settings_selector,
					new SelectTabTwoListener(this));
			break;
		case 2:
			activity.headerView.setBackgroundRes(R.color.white);
			activity.headerView.setTitleColor(activity.getResources().getColor(
					R.color.black));
			activity.configureHeader(R.string.home_title_settings,
					activity.getResources().getColor(R.color.content_title_font_color));
			activity.setHeaderMenuText(null, null);
			activity.setHeaderAction(R.drawable.left_title_dark_selector,
					new SelectTabOneAltListener(this));
			break;
		}
	}
}
