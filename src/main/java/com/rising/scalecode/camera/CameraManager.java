package com.rising.scalecode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The one camera of the scan screens: opens it on a preview surface and hands single preview
 * frames to a decode handler. The frame sizes bound the scan frame drawn on the screen.
 */
public final class CameraManager {

	public static int minFrameWidth = 240;
	public static int minFrameHeight = 240;
	public static int maxFrameWidth = 480;
	public static int maxFrameHeight = 360;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (obj = the data, arg1/arg2 = size). */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/** The scan frame in screen pixels, centred, within the min and max frame sizes. */
	public Rect getFramingRect() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = Math.max(minFrameWidth, Math.min(maxFrameWidth, dm.widthPixels * 3 / 4));
		int height = Math.max(minFrameHeight, Math.min(maxFrameHeight, dm.heightPixels * 3 / 4));
		int left = (dm.widthPixels - width) / 2;
		int top = (dm.heightPixels - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/** The luminance of a preview frame (its Y plane). */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
