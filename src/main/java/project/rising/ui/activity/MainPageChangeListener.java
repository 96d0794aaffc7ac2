package project.rising.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Changes the header's colours, title and action to match each of the three main pages.
 */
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
			activity.headerView.setBackgroundRes(2131427408);
			activity.headerView.setTitleColor(activity.getResources().getColor(
					2131427334));
			activity.configureHeader(2131231623,
					activity.getResources().getColor(2131427440));
			// Pages 0 and 2 clear the menu text. Page 1 sets a menu item instead and does not
			// clear the text.
			activity.setHeaderMenuText(null, null);
			// On pages 0 and 2 the header action goes back to page 1.
			activity.setHeaderAction(2130837696,
					new SelectTabOneListener(this));
			break;
		case 1:
			activity.headerView.setBackgroundRes(2131427337);
			activity.headerView.setTitleColor(activity.getResources().getColor(
					2131427408));
			activity.configureHeader(2131231622,
					activity.getResources().getColor(2131427427));
			// On page 1 the action goes to page 0 and the menu item goes to page 2.
			activity.setHeaderAction(2130837695,
					new SelectTabZeroListener(this));

			activity.setHeaderMenuItem(2130837865,
					new SelectTabTwoListener(this));
			break;
		case 2:
			activity.headerView.setBackgroundRes(2131427408);
			activity.headerView.setTitleColor(activity.getResources().getColor(
					2131427334));
			activity.configureHeader(2131231624,
					activity.getResources().getColor(2131427440));
			activity.setHeaderMenuText(null, null);
			activity.setHeaderAction(2130837696,
					new SelectTabOneAltListener(this));
			break;
		}
	}
}
