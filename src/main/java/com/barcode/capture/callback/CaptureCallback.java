package com.barcode.capture.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.rising.scalecode.view.ViewfinderView;

/**
 * The screen a CaptureActivityHandler decodes for: it gets each decoded code.
 */
public interface CaptureCallback {
	Handler getHandler();

	void handleDecode(Result result, Bitmap barcode);

	Activity getActivity();

	void drawViewfinder();

	ViewfinderView getViewfinderView();
}
