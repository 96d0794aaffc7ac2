package project.rising.ui.fragment.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.Screens.pressInDialog;
import static project.rising.ui.fragment.Screens.started;
import static project.rising.ui.fragment.Screens.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rising.scalecode.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;

@RunWith(RobolectricTestRunner.class)
public class AppCodeScanFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void linksNumbersAndWifiCodesShownToTheCameraAreHandled() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ScanResult home = new ScanResult();
		home.SSID = "home";
		shadowOf(wifi).setScanResults(Arrays.asList(home));

		ActivityController<FunctionActivity> controller = Robolectric.buildActivity(FunctionActivity.class,
				new Intent(app, FunctionActivity.class).putExtra("FunctionType", 12)).setup();
		Activity scanner = controller.get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}

		show(scanner, "http://www.example.com/app");
		Intent link = started(scanner);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/app", link.getDataString());

		// back from the browser, the next code is a number
		controller.pause().resume();
		show(scanner, "12345678");
		assertEquals("12345678", started(scanner).getDataString());

		// a Wi-Fi code of a network in range: the screen offers to join it
		controller.pause().resume();
		show(scanner, "WIFI:T:WPA;S:home;P:secret;;");
		assertEquals(app.getString(R.string.qrcode_connect_wifi), message());
		pressInDialog(R.id.positiveButton);
		WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"home\"", joined.SSID);
		assertEquals("\"secret\"", joined.preSharedKey);
		assertEquals(app.getString(R.string.qrcode_wifi_connected), message());

		// any other text is shown as it is
		pressInDialog(R.id.positiveButton);
		show(scanner, "a note");
		assertEquals("a note", message());
	}

	@Test
	public void aWifiCodeOfANetworkOutOfRangeIsNotJoined() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ScanResult home = new ScanResult();
		home.SSID = "home";
		shadowOf(wifi).setScanResults(Arrays.asList(home));
		Activity scanner = Robolectric.buildActivity(FunctionActivity.class,
				new Intent(app, FunctionActivity.class).putExtra("FunctionType", 12)).setup().get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		show(scanner, "WIFI:T:WEP;S:office;P:secret;;");
		assertEquals(app.getString(R.string.qrcode_not_find_wifi), message());
		pressInDialog(R.id.positiveButton);
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
	}

	@Test
	public void aNumberNoAppOpensIsShownInstead() throws Exception {
		shadowOf(app).checkActivities(true);
		Activity scanner = Robolectric.buildActivity(FunctionActivity.class,
				new Intent(app, FunctionActivity.class).putExtra("FunctionType", 12)).setup().get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		show(scanner, "12345678");
		assertEquals("12345678", message());
	}

	@Test
	public void aNoteThatHoldsALinkIsShownAsText() throws Exception {
		Activity scanner = Robolectric.buildActivity(FunctionActivity.class,
				new Intent(app, FunctionActivity.class).putExtra("FunctionType", 12)).setup().get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		show(scanner, "Menu at http://www.example.com/menu today");
		assertEquals(null, shadowOf(scanner).peekNextStartedActivity());
		assertEquals("Menu at http://www.example.com/menu today", message());
	}

	/** Holds a QR code of text in front of the camera until the screen has acted on it. */
	private static void show(final Activity scanner, String text) throws Exception {
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		final Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(camera).invokePreviewCallback(frame);
		waitUntil(() -> ShadowDialog.getLatestDialog() != before || shadowOf(scanner).peekNextStartedActivity() != null);
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString();
	}
}
