package com.rising.scalecode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rising.scalecode.camera.CameraManager;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread frames are decoded on; it answers CaptureActivityHandler with DECODE_SUCCEEDED (the
 * Result) or DECODE_FAILED.
 */
final class DecodeThread extends Thread {

	private final CaptureActivityHandler activityHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivityHandler activityHandler, Vector<BarcodeFormat> formats, String characterSet) {
		this.activityHandler = activityHandler;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
						BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39)
				: formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	Handler getHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == CaptureActivityHandler.DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == CaptureActivityHandler.QUIT) {
					Looper.myLooper().quit();
				}
			}
		};
		ready.countDown();
		Looper.loop();
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(data, width, height)));
			result = reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
		} finally {
			reader.reset();
		}
		if (result != null) {
			Message.obtain(activityHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			Message.obtain(activityHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
