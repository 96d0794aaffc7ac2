package com.module.function.callbelongservice;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.interceptor.PhoneEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusDefined;

@RunWith(RobolectricTestRunner.class)
public class CallBelongServiceTest {
	private final PhoneEvents phone = new PhoneEvents();
	private final Context context = phone.context;
	private final CallBelongQuery query = new CallBelongQuery(context, AntiVirusDefined.getFeatureRs01Path(context),
			AntiVirusDefined.getFeatureRs02Path(context), AntiVirusDefined.getPhoneCodePath(context), AntiVirusDefined.getAreaPath(context));

	@Test
	public void ringingAndDialledNumbersAreShownWithTheirLocation() throws Exception {
		phone.copyData();
		CallBelongService service = new CallBelongService(context, query, phone.db, AntiVirusDefined.getPhoneIpPath(context));
		phone.start(service);
		final List<String> shown = new ArrayList<String>();
		service.setListener(new CallBelongListener() {
			public void onBelongResult(int type, String info, String number, boolean reject) {
				shown.add(type + " " + info + " " + number);
			}
		});

		phone.ring("13912340000");
		phone.hangUp();
		phone.dial("17951075512345678");
		phone.ring("10086");
		phone.ring("0999123456");
		assertEquals("[100 广东深圳移动 13912340000, 200  , 100 广东深圳 075512345678, 100 中国移动客服 10086, 100 归属地未知 0999123456]",
				shown.toString());

		service.setBelongEnabled(false);
		phone.ring("13912340000");
		assertEquals(5, shown.size());
	}

	@Test
	public void lookupGivesProvinceAndCityOrNothing() throws Exception {
		phone.copyData();
		assertEquals("北京移动", BelongTextFormatter.getBelongText(query, "13800138000"));
		assertEquals("上海", BelongTextFormatter.getBelongText(query, "02112345678"));
		assertEquals("", BelongTextFormatter.getBelongText(query, "13999999999"));
	}
}
