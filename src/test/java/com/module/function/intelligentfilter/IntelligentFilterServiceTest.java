package com.module.function.intelligentfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.module.function.interceptor.PhoneEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class IntelligentFilterServiceTest {

	@Test
	public void strangersAndSpamWordsReachTheListenerWithoutBlocking() throws Exception {
		PhoneEvents phone = new PhoneEvents();
		IntelligentFilterService service = new IntelligentFilterService(phone.context);
		phone.start(service);
		final List<String> filtered = new ArrayList<String>();
		service.setupEngine("filter.xml", phone.context.getResources().getStringArray(R.array.spam_keyword_array),
				new FilterResultListener() {
					public void onFiltered(String number, String content) {
						filtered.add(number + ": " + content);
					}

					public void onSpamFiltered(String number) {
					}
				});
		phone.contact("Mum", "13700137000");

		assertTrue(phone.sms("13600136000", "hello"));
		assertTrue(phone.sms("13700137000", "专业办证，电话联系"));
		assertTrue(phone.sms("13700137000", "home soon"));
		assertEquals("[13600136000: hello, 13700137000: 专业办证，电话联系]", filtered.toString());
	}
}
