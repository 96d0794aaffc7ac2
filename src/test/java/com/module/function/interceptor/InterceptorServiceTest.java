package com.module.function.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener;
import com.module.function.interceptor.storage.InterceptorSettings;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserLog;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.interceptor.storage.SpamReportStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterceptorServiceTest {
	private final PhoneEvents phone = new PhoneEvents();
	private final InterceptorService interceptor = new InterceptorService(phone.context);
	private final List<String> requests = new ArrayList<String>();
	private InterceptorSettings settings;

	@Before
	public void start() throws Exception {
		phone.start(interceptor);
		interceptor.setRequestListener(new OnInterceptorResquestListener() {
			public void onRequest(ResquestType type, int times, String contact, OnInterceptortResponseListener l) {
				requests.add(type + " " + times);
				l.onResponse(type == ResquestType.SPAMCALL ? OnInterceptortResponseListener.ResponseType.SPAMCALLNOTIFYTIMES
						: OnInterceptortResponseListener.ResponseType.SPAMMSGNOTIFYTIMES, times + 1);
			}
		});
		settings = interceptor.getSettings();
		list("Spammer", "13800138000", 1);
		list("Friend", "13900139000", 0);
		phone.contact("Mum", "13700137000");
	}

	private void list(String name, String phone, int type) {
		UserListInfo info = new UserListInfo();
		info.name = name;
		info.phone = phone;
		info.type = type;
		info.message = 1;
		info.call = 1;
		interceptor.getUserListStorage().insertAll(info);
	}

	/** Which of black, white, contact and stranger get their SMS and their call blocked. */
	private String blocked() {
		StringBuilder result = new StringBuilder();
		for (String number : new String[] { "+8613800138000", "13900139000", "13700137000", "13600136000" }) {
			int calls = interceptor.getUserLogStorage().getLogsByType(1002).size();
			result.append(phone.sms(number, "hi") ? '-' : 'S');
			phone.ring(number);
			phone.hangUp();
			result.append(interceptor.getUserLogStorage().getLogsByType(1002).size() > calls ? 'C' : '-').append(' ');
		}
		return result.toString().trim();
	}

	@Test
	public void blackListedSmsAndCallAreBlockedAndLogged() {
		assertEquals("SC -- -- --", blocked());
		List<UserLog> sms = interceptor.getUserLogStorage().getLogsByType(2001);
		assertEquals(1, sms.size());
		assertEquals("13800138000", sms.get(0).phone);
		assertEquals("hi", sms.get(0).content);
		assertEquals("[SPAMMESSAGE 0, SPAMCALL 0]", requests.toString());
		assertEquals(1, settings.getSmsCount());
		assertEquals(1, settings.getCallCount());
	}

	@Test
	public void eachProfileBlocksWhatItSays() {
		String[] expected = { "SC -- -- --", "SC -- SC SC", "SC -- -- SC", "SC -C -C -C", "SC SC SC SC" };
		for (int profile = 0; profile < expected.length; profile++) {
			settings.setInterceptMode(profile);
			assertEquals("profile " + profile, expected[profile], blocked());
		}
		settings.setInterceptEnabled(false);
		assertEquals("-- -- -- --", blocked());
	}

	@Test
	public void timeWindowSwitchesToItsOwnProfile() {
		settings.setInterceptMode(0);
		settings.setTimeInterceptMode(4);
		settings.setTimeInterceptEnabled(true);
		settings.setStartTime(hhmm(-2));
		settings.setEndTime(hhmm(2));
		assertEquals("SC SC SC SC", blocked());
		// a period across midnight that holds now (and the next minute, should the clock turn)
		settings.setStartTime(hhmm(3));
		settings.setEndTime(hhmm(2));
		assertEquals("SC SC SC SC", blocked());
		settings.setStartTime(hhmm(120));
		settings.setEndTime(hhmm(180));
		assertEquals("SC -- -- --", blocked());
	}

	@Test
	public void listEditsTakeEffectAndNumbersMatchOnTheirLastNineDigits() {
		UserListStorage lists = interceptor.getUserListStorage();
		list("Agent", "008613600136000", 1);
		assertEquals("[Spammer, Agent]", names(lists.getBlackDatas()));
		assertEquals("[Friend]", names(lists.getWhiteDatas()));
		assertTrue(lists.isBlackPhone("13600136000") && lists.isWhitePhone("13900139000"));
		assertEquals("SC -- -- SC", blocked());

		UserListInfo agent = lists.getBlackDatas().get(1);
		agent.type = 0;
		assertEquals(1, lists.updateAll(agent));
		UserListInfo spammer = lists.getBlackDatas().get(0);
		assertEquals(1, lists.deleteByIds(spammer.id));
		assertEquals("[Friend, Agent]", names(lists.getWhiteAndBlackDatas()));
		assertFalse(lists.isListedPhone("13800138000"));
		assertEquals("-- -- -- --", blocked());
	}

	@Test
	public void privacyContactMessagesGoToThePrivateBox() {
		list("Secret", "13500135000", 2);
		assertFalse(phone.sms("+8613500135000", "see you"));
		assertFalse(phone.sms("13500135000", "at nine"));
		List<UserLog> kept = interceptor.getUserLogStorage().getLogsByType(2000);
		assertEquals(2, kept.size());
		assertEquals(2011, kept.get(0).logId);
		assertEquals(kept.get(0).logThread, kept.get(1).logThread);
		list("Other", "13300133000", 2);
		assertFalse(phone.sms("13300133000", "hi"));
		for (UserLog log : interceptor.getUserLogStorage().getLogsByType(2000)) {
			assertEquals(log.phone, log.phone.equals("13300133000") ? 1 : 0, log.logThread);
		}
		assertTrue(interceptor.getUserLogStorage().getLogsByType(2001).isEmpty());
		assertEquals(3, requests.size());
	}

	@Test
	public void spamReportsAreKeptPerKind() {
		SpamReportStore reports = interceptor.getSpamReportStorage();
		reports.add("win a prize", 0);
		reports.add("13800138000", 1);
		assertTrue(reports.contains("win a prize", 0));
		assertFalse(reports.contains("win a prize", 1));
		assertEquals(1, reports.remove("13800138000", 1));
		assertFalse(reports.contains("13800138000", 1));
	}

	private static String names(List<UserListInfo> infos) {
		List<String> names = new ArrayList<String>();
		for (UserListInfo info : infos) {
			names.add(info.name);
		}
		return names.toString();
	}

	@Test
	public void dealTypeZeroSilencesTheRingerUntilTheCallEnds() {
		AudioManager audio = (AudioManager) phone.context.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		settings.setInterceptRule(0);
		phone.ring("13800138000");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		phone.hangUp();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertTrue(interceptor.getUserLogStorage().getLogsByType(1002).isEmpty());
		assertFalse(requests.contains("SPAMCALL 0"));
	}

	private static String hhmm(int minutesFromNow) {
		return new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
	}
}
