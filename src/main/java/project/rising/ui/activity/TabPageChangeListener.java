/*
 * Restyles BaseViewPaperActivity's tab strip when a page is selected, using its parallel arrays
 * tabIcons, tabTitles and tabLayouts. tabIcons and tabLayouts must be at least as long as
 * tabTitles, which sets the loop bound. The selected tab shows its icon and takes the colors named
 * viewpaper_text_unselected and viewpaper_bg_unselected. Every other tab hides its icon and takes
 * the colors named viewpaper_text_selected and viewpaper_bg_selected.
 */
package project.rising.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import project.rising.R;

class TabPageChangeListener implements OnPageChangeListener {

	final BaseViewPaperActivity activity;

	TabPageChangeListener(BaseViewPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		for (int index = 0; index < activity.tabTitles.length; index++) {
			activity.tabIcons[position].setVisibility(View.VISIBLE);
			activity.tabTitles[position].setTextColor(activity.getResources()
					.getColor(R.color.viewpaper_text_unselected));
			activity.tabLayouts[position].setBackgroundColor(activity
					.getResources().getColor(R.color.viewpaper_bg_unselected));

			// Example with three tabs and position 1: tabs 0 and 2 hide their icons and take the
			// *_selected colors, and tab 1 keeps the *_unselected ones.
			if (position != index) {
				activity.tabIcons[index].setVisibility(View.GONE);
				activity.tabTitles[index].setTextColor(activity.getResources()
						.getColor(R.color.viewpaper_text_selected));
				activity.tabLayouts[index].setBackgroundColor(activity
						.getResources().getColor(R.color.viewpaper_bg_selected));
			}
		}

	}
}
