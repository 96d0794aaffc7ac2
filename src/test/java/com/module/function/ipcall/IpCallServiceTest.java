package com.module.function.ipcall;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelongservice.CallBelongListener;
import com.module.function.callbelongservice.CallBelongService;
import com.module.function.interceptor.PhoneEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusDefined;

@RunWith(RobolectricTestRunner.class)
public class IpCallServiceTest {
	private final PhoneEvents phone = new PhoneEvents();

	private CallBelongQuery query() {
		Context context = phone.context;
		return new CallBelongQuery(context, AntiVirusDefined.getFeatureRs01Path(context), AntiVirusDefined.getFeatureRs02Path(context),
				AntiVirusDefined.getPhoneCodePath(context), AntiVirusDefined.getAreaPath(context));
	}

	/** Dials Shanghai, Beijing and Shenzhen mobiles; each call ends before the next. */
	private String dialled() {
		StringBuilder result = new StringBuilder();
		for (String number : new String[] { "13012340000", "13800138000", "13912340000" }) {
			result.append(phone.dial(number)).append(' ');
			phone.hangUp();
		}
		return result.toString().trim();
	}

	@Test
	public void theChosenPrefixGoesOnOutgoingCallsAsTheSettingsSay() throws Exception {
		phone.copyData();
		IpCallService ip = new IpCallService(phone.context, query(), phone.db);
		CallBelongService belong = new CallBelongService(phone.context, query(), phone.db, AntiVirusDefined.getPhoneIpPath(phone.context));
		phone.start(ip, belong);
		belong.setListener(new CallBelongListener() {
			public void onBelongResult(int type, String info, String phone, boolean reject) {
			}
		});
		ip.setIpMode(0);
		ip.setBelongRegion("北京");
		ip.setExceptRegions("0755@");
		ip.setType(0);
		assertEquals("13012340000 13800138000 13912340000", dialled());

		ip.setMode(1);
		assertEquals("010", ip.getBelongRegion());
		assertEquals("1795113012340000 13800138000 13912340000", dialled());
		ip.setType(1);
		ip.setIpList("96688@17909");
		ip.setIpMode(2);
		ip.setIpNumber(ip.getIpList().get(0));
		assertEquals("9668813012340000 9668813800138000 9668813912340000", dialled());
		assertEquals("1795113800138000", phone.dial("1795113800138000"));
	}
}
