package project.rising.ui.activity.optimize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.ui.activity.garbagecleaner.GarbageScanActivity;

@RunWith(RobolectricTestRunner.class)
public class PhoneOptimizeActivityTest
{
	/** The optimize front lists its four entries; the junk entry opens the junk scan. */
	@Test
	public void anEntryOpensItsScreen()
	{
		PhoneOptimizeActivity screen = Robolectric.buildActivity(PhoneOptimizeActivity.class).setup().get();
		LinearLayout area = screen.funcArea;
		assertEquals(7, area.getChildCount());
		area.getChildAt(2).performClick();
		assertEquals(GarbageScanActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
