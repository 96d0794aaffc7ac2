package project.rising.ui;

import project.rising.R;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Keeps a guide's dots in step with the selected page.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
	final ImageView[] indicators;

	GuidePageChangeListener(GuideActivity activity)
	{
		this(activity.indicators);
	}

	protected GuidePageChangeListener(ImageView[] indicators)
	{
		this.indicators = indicators;
	}

	@Override
	public void onPageSelected(int position)
	{
		for (int i = 0; i < indicators.length; i++)
		{
			indicators[i].setBackgroundResource(i == position ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
