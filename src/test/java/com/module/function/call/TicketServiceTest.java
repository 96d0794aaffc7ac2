package com.module.function.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.module.base.callengine.CallEngine;
import com.module.function.interceptor.PhoneEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketServiceTest {

	@Test
	public void theHotlineIsRedialledWhileDialUntilThroughIsOnAndTheSpeakerFollowsItsSwitch() throws Exception {
		final PhoneEvents phone = new PhoneEvents();
		TicketService ticket = new TicketService(phone.context);
		phone.start(ticket);
		final List<String> events = new ArrayList<String>();
		ticket.setCallListener(new CallListener() {
			public void onCallEvent(int event, String number) {
				events.add(event + " " + number);
			}
		});
		AudioManager audio = (AudioManager) phone.context.getSystemService(Context.AUDIO_SERVICE);

		phone.dial("10086");
		phone.hangUp();
		// the assistant's call button
		ticket.setRinging(true);
		ticket.setOutgoing(true);
		ticket.setTicketTime(System.currentTimeMillis() + "");
		new CallEngine(phone.context, null).dial("95105105");
		Intent call = shadowOf((Application) phone.context).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95105105", call.getDataString());

		phone.dial("95105105");
		phone.offHook();
		assertFalse(audio.isSpeakerphoneOn());
		phone.hangUp();
		ticket.setSpeakerphone(true);
		ticket.setRinging(false);
		phone.dial("95105105");
		phone.offHook();
		assertTrue(audio.isSpeakerphoneOn());
		phone.hangUp();
		assertEquals("[100 95105105, 300 95105105, 200 95105105]", events.toString());

		ticket.setOutgoing(false);
		phone.dial("95105105");
		phone.hangUp();
		assertEquals(3, events.size());
	}
}
