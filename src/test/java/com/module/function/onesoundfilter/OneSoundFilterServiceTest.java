package com.module.function.onesoundfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.module.function.interceptor.PhoneEvents;
import com.module.function.interceptor.storage.InterceptorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneSoundFilterServiceTest {

	@Test
	public void aStrangerHangingUpAtOnceIsNotifiedOrBlackListedAsSet() throws Exception {
		PhoneEvents phone = new PhoneEvents();
		OneSoundFilterService service = new OneSoundFilterService(phone.context, "One ring");
		phone.start(service);
		final List<String> events = new ArrayList<String>();
		service.setListener(new OneSoundListener() {
			public void onEvent(int type, Object number) {
				events.add(type + " " + number);
			}
		});
		phone.contact("Mum", "13700137000");

		phone.ring("13600136000");
		phone.hangUp();
		phone.ring("13700137000");
		phone.hangUp();
		assertEquals("[1010 13600136000]", events.toString());
		assertTrue(service.getUserList().readAll(service.getUserList().query2(null, null, null, null, null, null)).isEmpty());

		new InterceptorSettings(phone.db).setStrangerInterceptEnabled(true);
		phone.ring("13500135000");
		phone.hangUp();
		assertEquals(1, events.size());
		assertTrue(service.getUserList().isBlack("13500135000"));
		assertEquals("One ring", service.getUserList().readFirst(service.getUserList().query2(null, null, null, null, null, null)).name);
	}
}
