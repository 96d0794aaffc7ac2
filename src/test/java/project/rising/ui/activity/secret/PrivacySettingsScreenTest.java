package project.rising.ui.activity.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsScreenTest
{
	@Test
	public void theGestureChoiceIsKeptAndOpensTheGestureScreen()
	{
		PrivacySettingsActivity settings = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.intercept_type)).performItemClick(null, 1, 1);
		assertTrue(settings.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).getBoolean("PrivacyGesturePwd", false));
		assertEquals(settings.getString(R.string.change_gesture_pwd), settings.changeItem.getText());

		settings.changeItem.performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals("project.rising.ui.activity.FunctionContentActivity", next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("FunctionContentType", 0));
	}
}
