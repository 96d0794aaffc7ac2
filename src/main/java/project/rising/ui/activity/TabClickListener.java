/*
 * Moves the ViewPager to the page index stored as the clicked view's tag; a tag that is not an
 * Integer fails the cast, and a null tag fails unboxing.
 */
package project.rising.ui.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final BaseViewPaperActivity activity;

	TabClickListener(BaseViewPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		activity.viewPager.setCurrentItem(position);
	}
}
