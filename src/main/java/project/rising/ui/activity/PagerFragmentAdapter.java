/*
 * Same adapter as MainPagerAdapter, but for BaseViewPaperActivity: page count and fragments come
 * directly from that activity's fragments list.
 */
package project.rising.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PagerFragmentAdapter extends FragmentPagerAdapter {

	final BaseViewPaperActivity activity;

	public PagerFragmentAdapter(BaseViewPaperActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}
}
