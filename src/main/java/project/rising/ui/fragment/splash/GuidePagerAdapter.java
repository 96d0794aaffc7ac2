/*
 * Pager adapter over the fragment's pages list that uses each page view as its own item key. When
 * the last page is created, it wires the cloud checkbox, its label and the start button to
 * listeners. Those listeners reach SplashFragment through this adapter's fragment field.
 */
package project.rising.ui.fragment.splash;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import project.rising.ui.dialog.LoadingView;
import project.rising.R;

class GuidePagerAdapter extends PagerAdapter{
	
	final SplashFragment fragment;
	
	GuidePagerAdapter(SplashFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(fragment.pages.get(position));

	}

	@Override
	public int getCount() {
		// Three pages, as loaded by loadGuidePages.
		return fragment.pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The base PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged never moves or
		// drops a page.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(fragment.pages.get(position));
		// Only the last index, 2 of 3 pages, wires the controls. container.findViewById searches
		// the pager, which now holds that page.
		if (position == fragment.pages.size() - 1) {
			Button switchButton = (Button) container
					.findViewById(R.id.start_btn);
			LoadingView loadingView = (LoadingView) container
					.findViewById(R.id.loadingImage);
			fragment.cloudCheckBox = (CheckBox) container
					.findViewById(R.id.join_cloud);
			// The checkbox defaults to checked when "CloudSuppor" was never saved.
			fragment.cloudCheckBox.setChecked(fragment.prefs.getBoolean(
					"CloudSuppor", true));
			TextView cloudText = (TextView) container
					.findViewById(R.id.join_cloud_text);
			cloudText.setOnClickListener(new CloudToggleListener(this));
			switchButton.setOnClickListener(new GuideDoneListener(this,loadingView));
		}
		return fragment.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the page view itself.
		return view == object;
	}
}
