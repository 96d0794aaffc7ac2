package project.rising.ui.activity.garbagecleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class GarbageScanScreenTest
{
	/** The older junk scan: its button scans the storage, then offers to clean. */
	@Test
	public void theButtonScansAndThenOffersToClean() throws Exception
	{
		GarbageScanActivity screen = Robolectric.buildActivity(GarbageScanActivity.class).setup().get();
		Button button = (Button) screen.findViewById(R.id.scan_btn);
		assertEquals(screen.getString(R.string.home_optimize_button_scan_title), button.getText().toString());
		button.performClick();
		String clean = screen.getString(R.string.clean_up_junk);
		for (int i = 0; i < 500 && !clean.equals(button.getText().toString()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(clean, button.getText().toString());
	}
}
