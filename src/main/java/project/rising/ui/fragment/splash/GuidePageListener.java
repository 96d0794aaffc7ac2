/*
 * Page-change listener that keeps the dot indicator in step with the guide pager; only
 * onPageSelected does any work.
 */
package project.rising.ui.fragment.splash;

import android.support.v4.view.ViewPager;
import android.view.View;
import project.rising.R;

 class GuidePageListener implements ViewPager.OnPageChangeListener{
	
	final SplashFragment fragment;
	
	GuidePageListener(SplashFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The dot indicator is hidden on the last guide page
		for (int i = 0; i < fragment.dots.length; i++) {
			if (position == fragment.dots.length - 1) {
				fragment.dotContainer.setVisibility(View.GONE);
			} else {
				fragment.dotContainer.setVisibility(View.VISIBLE);
				// On any page except the last, the selected dot gets the focused drawable.
				fragment.dots[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			// Every dot other than the selected one is reset. For example, selecting page 1 of 3
			// leaves dot 1 focused and dots 0 and 2 plain.
			if (position != i) {
				fragment.dots[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}
}
