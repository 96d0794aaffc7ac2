package com.rising.scalecode.decoding;

import android.os.Handler;
import android.os.Message;

import com.barcode.capture.callback.CaptureCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rising.scalecode.camera.CameraManager;

import java.util.Vector;

/**
 * Runs the scan on the screen's thread: starts the preview, sends one frame at a time to the
 * decode thread, and hands a decoded code to the callback (then stops until restarted).
 */
public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int QUIT = 4;

	private final CaptureCallback callback;
	private final DecodeThread decodeThread;
	private boolean scanning;

	/** formats and characterSet null: QR and the common 1D codes, the decoder's own charset guess. */
	public CaptureActivityHandler(CaptureCallback callback, Vector<BarcodeFormat> formats, String characterSet) {
		this.callback = callback;
		decodeThread = new DecodeThread(this, formats, characterSet);
		decodeThread.start();
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			scanning = false;
			callback.handleDecode((Result) message.obj, null);
			break;
		case DECODE_FAILED:
			scanning = true;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	private void restartPreviewAndDecode() {
		if (!scanning) {
			scanning = true;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			callback.drawViewfinder();
		}
	}

	/** Stops the preview and waits for the decode thread to end. */
	public void quitSynchronously() {
		scanning = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
