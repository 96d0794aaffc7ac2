/*
 * Feeds MainActivity's fragments list to a ViewPager; count and items are read straight from that
 * list, so a position outside its size makes get throw.
 */
package project.rising.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter {

	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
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
