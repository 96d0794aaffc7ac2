package project.rising.ui.activity.ticketer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.service.DaemonService;

@RunWith(RobolectricTestRunner.class)
public class TicketAssistantWindowCloseActivityTest
{
	@Test
	public void itAsksTheDaemonToCloseTheTicketWindowAndGoes()
	{
		TicketAssistantWindowCloseActivity screen = Robolectric.buildActivity(TicketAssistantWindowCloseActivity.class).setup().get();
		Intent sent = shadowOf(screen).getNextStartedService();
		assertEquals(DaemonService.class.getName(), sent.getComponent().getClassName());
		assertTrue(sent.getBooleanExtra("ticket_close", false));
		assertTrue(screen.isFinishing());
	}
}
