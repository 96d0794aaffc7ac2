package com.module.base.phonestate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneMonitorServiceTest {

	@Test
	public void broadcastsReachListenersAsEventBitsUntilOneConsumesThem() {
		Context context = RuntimeEnvironment.getApplication();
		PhoneMonitorService service = PhoneMonitorService.getInstance(context);
		service.start();
		final List<String> log = new ArrayList<String>();
		service.registerListener((event, detail) -> {
			log.add("a " + Integer.toHexString(event) + " "
					+ (detail instanceof Intent ? ((Intent) detail).getDataString() : detail));
			return event == 0x400;
		});
		service.registerListener((event, detail) -> log.add("b " + Integer.toHexString(event)) && false);

		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app")));
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		context.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("a 100 package:com.example.app", "b 100", "a 8 13800138000", "b 8",
				"a 400 null", "a 4000 null", "b 4000"), log);
	}
}
