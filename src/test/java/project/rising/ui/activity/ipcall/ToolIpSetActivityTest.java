package project.rising.ui.activity.ipcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolIpSetActivityTest
{
	@Test
	public void itShowsTheCurrentIpSourceAndReturnsTheTappedOne()
	{
		Intent intent = new Intent().putExtra("type", "ipType").putExtra("set", 1);
		ToolIpSetActivity screen = Robolectric.buildActivity(ToolIpSetActivity.class, intent).setup().get();
		OptionGroupAdapter group = (OptionGroupAdapter) screen.areaLayout.getChildAt(0);
		assertTrue(group.isChecked(1));
		group.getItem(2).performClick();
		assertTrue(group.isChecked(2));
		assertFalse(group.isChecked(1));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("select", -1));
		assertTrue(screen.isFinishing());
	}
}
