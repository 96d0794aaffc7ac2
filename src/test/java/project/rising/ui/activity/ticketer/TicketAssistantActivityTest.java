package project.rising.ui.activity.ticketer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketAssistantActivityTest
{
	@Test
	public void itSetsTheDialModeAndDialsTheHotline()
	{
		TicketAssistantActivity screen = Robolectric.buildActivity(TicketAssistantActivity.class).setup().get();
		OptionsGroupView options = (OptionsGroupView) screen.expandLayout.getChildAt(screen.expandLayout.getChildCount() - 1);
		options.items.get(0).performClick();
		assertTrue(screen.ticketManager.isRinging());
		screen.ticketManager.setPhone("12306");
		screen.antivirusButton.performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12306", call.getDataString());
		assertTrue(screen.ticketManager.isOutgoing());
		screen.ticketManager.setOutgoing(false);
		screen.ticketManager.setRinging(false);
	}
}
