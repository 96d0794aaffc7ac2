package project.rising.test;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest
{
	@Test
	public void aTabTurnsToItsPage()
	{
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.one);
		assertEquals(2, tabs.getChildCount());
		((LinearLayout) tabs.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.guidePages)).getCurrentItem());
		assertEquals(activity.getResources().getColor(R.color.viewpaper_text_unselected), activity.titleViews[1].getCurrentTextColor());
	}
}
