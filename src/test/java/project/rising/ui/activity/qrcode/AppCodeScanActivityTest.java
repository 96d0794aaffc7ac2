package project.rising.ui.activity.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class AppCodeScanActivityTest {

	@Before
	public void beepPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	private static void decode(AppCodeScanActivity scan, String text) {
		scan.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
	}

	private static void state(AppCodeScanActivity scan, NetworkInfo.DetailedState detail, NetworkInfo.State state) {
		scan.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(detail, 1, 0, true, state)));
		Screens.idle();
	}

	@Test
	public void aUrlOpensAndOtherTextIsShown() {
		AppCodeScanActivity scan = Robolectric.buildActivity(AppCodeScanActivity.class).setup().get();
		decode(scan, "http://example.org/a");
		Intent view = shadowOf(scan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/a", view.getDataString());
		decode(scan, "hello code");
		Dialog shown = ShadowDialog.getLatestDialog();
		Screens.text(shown.getWindow().getDecorView(), "hello code");
	}

	@Test
	public void aWifiCodeInRangeJoinsItsNetworkAndTheConnectionClosesTheScanner() {
		WifiManager wifi = (WifiManager) Screens.app().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412)));
		AppCodeScanActivity scan = Robolectric.buildActivity(AppCodeScanActivity.class).setup().get();
		decode(scan, "WIFI:T:WPA;S:home;P:secret;;");
		Screens.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.ok);
		WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"home\"", joined.SSID);
		assertEquals("\"secret\"", joined.preSharedKey);
		state(scan, NetworkInfo.DetailedState.CONNECTING, NetworkInfo.State.CONNECTING);
		state(scan, NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
		assertTrue(scan.isFinishing());
	}
}
