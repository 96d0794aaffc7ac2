package com.module.function.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.module.function.qrcode.IQRScanListener.ConnectType;
import com.module.function.qrcode.IQRScanListener.Event;
import com.rising.scalecode.camera.CameraManager;
import com.rising.scalecode.view.ViewfinderView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanerTest {

	private final List<Object[]> events = new ArrayList<Object[]>();
	private QRCodeScaner scaner;
	private SurfaceView surface;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		surface = new SurfaceView(activity);
		scaner = new QRCodeScaner(new IQRScanListener() {
			@Override
			public void onScanEvent(Event eventType, ConnectType connectType, Object... objects) {
				events.add(new Object[] { eventType, connectType, objects == null ? null : objects[0] });
			}
		}, activity, new ViewfinderView(activity, null), surface);
	}

	@Test
	public void aQrCodeInThePreviewDecodesToItsText() throws Exception {
		scaner.onResume();
		scaner.surfaceCreated(surface.getHolder());
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("http://www.example.com/app", BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		for (int i = 0; i < 300 && events.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, events.size());
		assertEvent(0, Event.SUCCESS, ConnectType.NEWWORK_CONNECTION, "http://www.example.com/app");
		scaner.onPause();
		scaner.onDestroy();
	}

	@Test
	public void linksNumbersAndWifiCodesAreTold() {
		scaner.onResume();
		for (String text : new String[] { "12345678", "0123", "WIFI:T:WPA;S:home;P:secret;;", "hello", "" }) {
			scaner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		}
		assertEvent(0, Event.SUCCESS, ConnectType.NEWWORK_CONNECTION, "12345678");
		assertEvent(1, Event.SUCCESS, ConnectType.SHOW_RESULT, "0123");
		assertEvent(2, Event.SUCCESS, ConnectType.WIFI_CONNECTION, "WIFI:T:WPA;S:home;P:secret;;");
		assertEvent(3, Event.SUCCESS, ConnectType.SHOW_RESULT, "hello");
		assertEvent(4, Event.ERROR, null, null);
	}

	private void assertEvent(int index, Event event, ConnectType type, String text) {
		assertEquals(event, events.get(index)[0]);
		assertEquals(type, events.get(index)[1]);
		assertEquals(text, events.get(index)[2]);
	}
}
