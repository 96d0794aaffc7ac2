package com.module.function.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.module.base.root.RootUtils;
import com.module.function.battery.storage.info.BatteryProfileInfo;
import com.module.function.battery.storage.info.BatterySettingFlags;
import com.module.sqlite.storage.DaoGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryEngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();
	private BatteryEngine engine;

	@Before
	public void setUp() throws Exception {
		final Boolean[] root = new Boolean[1];
		RootUtils.runCheckAsync(context, available -> root[0] = available);
		for (int i = 0; i < 200 && root[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		engine = new BatteryEngine(context);
		engine.execute(new DaoGroup(context, "battery.db", 59));
	}

	@Test
	public void profilesSetTheSwitchesAsStored() throws Exception {
		wifi().setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();

		long logged = suLog().length();
		engine.activateProfile(engine.getProfile(101), true);
		assertEquals(101, engine.getActiveProfileId());
		assertEquals(51, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(wifi().isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		byte[] log = Files.readAllBytes(suLog().toPath());
		assertTrue(new String(log, (int) logged, log.length - (int) logged, "UTF-8").contains("settings put global airplane_mode_on 0"));

		engine.activateProfile(engine.getProfile(102), true);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertTrue(wifi().isWifiEnabled());
		assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));

		// a profile of the user's own, stored and made the active one
		BatterySettingFlags flags = new BatterySettingFlags();
		flags.extraByte = 60;
		flags.timeout = 60;
		flags.flagBit4 = true;
		engine.saveProfile(new BatteryProfileInfo("night", flags));
		BatteryProfileInfo stored = engine.getProfiles().get(0);
		assertEquals("night", stored.name);
		engine.setActiveProfile(stored.profileId);
		engine.activateProfile(engine.getActiveProfile(), true);
		assertEquals(153, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(wifi().isWifiEnabled());
	}

	@Test
	public void theBatteryBroadcastUpdatesTheState() {
		final List<int[]> updates = new ArrayList<int[]>();
		engine.setProfileCallback(new ProfileCallback() {
			@Override
			public void onProfileUpdate(int event, int profileId, int current, int percent) {
				updates.add(new int[] { event, current });
			}
		});
		engine.profileStorage.setBatteryChanged(true);
		engine.profileStorage.setStatusAudio(true);

		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 90);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 200);
		battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
		battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
		context.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(45, engine.getState().level);
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, engine.getState().status);
		assertEquals(BatteryManager.BATTERY_PLUGGED_AC, engine.getState().plugged);
		assertEquals(2, updates.size());
		assertEquals(1016, updates.get(0)[0]);
		assertEquals(1019, updates.get(1)[0]);
		assertEquals(45, updates.get(1)[1]);
	}

	private WifiManager wifi() {
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	private static File suLog() {
		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		return new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
	}
}
