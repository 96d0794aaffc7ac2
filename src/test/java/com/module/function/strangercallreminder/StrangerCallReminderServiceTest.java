package com.module.function.strangercallreminder;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.module.function.callbelong.CallBelongQuery;
import com.module.function.interceptor.PhoneEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusDefined;

@RunWith(RobolectricTestRunner.class)
public class StrangerCallReminderServiceTest {
	private int reminders;

	static CallBelongQuery belongQuery(Context context) {
		return new CallBelongQuery(context, AntiVirusDefined.getFeatureRs01Path(context), AntiVirusDefined.getFeatureRs02Path(context),
				AntiVirusDefined.getPhoneCodePath(context), AntiVirusDefined.getAreaPath(context));
	}

	@Test
	public void aCallLongerThanThreeSecondsFromAStrangerIsRemindedWithItsLocation() throws Exception {
		PhoneEvents phone = new PhoneEvents();
		phone.copyData();
		StrangerCallReminderService service = new StrangerCallReminderService(phone.context, belongQuery(phone.context));
		phone.start(service);
		service.dispatch(new CallFilterListener() {
			public void onStrangerCall() {
				reminders++;
			}
		});
		phone.contact("Mum", "13700137000");
		SpamFilterCommon.spamEntries.clear();

		phone.ring("13800138000");
		phone.hangUp();
		phone.ring("13700137000");
		Thread.sleep(3100);
		phone.hangUp();
		assertEquals(0, reminders);

		phone.ring("13800138000");
		Thread.sleep(3100);
		phone.hangUp();
		assertEquals(1, reminders);
		assertEquals(1, SpamFilterCommon.unknownCallList.size());
		assertEquals("13800138000", SpamFilterCommon.strangerCalls.get(0).number);
		assertEquals("北京移动", SpamFilterCommon.strangerCalls.get(0).name);
	}
}
