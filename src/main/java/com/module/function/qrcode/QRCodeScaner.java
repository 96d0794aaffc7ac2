/*
 * Drives a camera barcode scan inside an Activity's SurfaceView and sorts each decoded text into a
 * category for an IQRScanListener. The constructor sizes a square scan frame from the display and
 * sets up CameraManager and the inactivity timer. The host must call onResume, onPause and
 * onDestroy in step with its own lifecycle. onResume either opens the camera at once or registers
 * this object as the surface callback, so that surfaceCreated opens it. The surfaceReady flag and
 * the CaptureActivityHandler are the shared state: the handler is built after a successful open
 * and torn down by onPause. Results arrive through handleDecode, the CaptureCallback entry point,
 * which gives feedback and then reports SUCCESS with a category, or ERROR.
 */
package com.module.function.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.barcode.capture.callback.CaptureCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.module.function.qrcode.IQRScanListener.ConnectType;
import com.module.function.qrcode.IQRScanListener.Event;
import com.rising.scalecode.camera.CameraManager;
import com.rising.scalecode.decoding.CaptureActivityHandler;
import com.rising.scalecode.decoding.InactivityTimer;
import com.rising.scalecode.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import project.rising.R;

public class QRCodeScaner implements Callback, CaptureCallback {
	Context context;
	private boolean surfaceReady;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	private InactivityTimer inactivityTimer;

	private boolean playBeep;
	private boolean vibrate;
	private MediaPlayer mediaPlayer;
	private IQRScanListener listener;
	private Activity activity;
	/**
	 * Both patterns are anchored at each end, so find() only succeeds when the whole text matches.
	 * numberPattern accepts digits with no leading zero: "42" matches, while "042" and "4.2" do
	 * not.
	 */
	Pattern urlPattern, numberPattern;
	ViewfinderView viewfinderView;
	SurfaceView surfaceView;

	/**
	 * Null until the camera opens successfully, and null again after onPause; getHandler hands
	 * that null to its callers.
	 */
	private CaptureActivityHandler handler;

	public QRCodeScaner(IQRScanListener listener, Activity activity,
			ViewfinderView viewfinderView_, SurfaceView surfaceView_) {

		this.activity = activity;
		this.listener = listener;
		context = this.activity.getBaseContext();
		viewfinderView = viewfinderView_;
		surfaceView = surfaceView_;
		setupFrameSize();
		CameraManager.init(this.activity.getBaseContext());
		inactivityTimer = new InactivityTimer(getActivity());
		// Regex
		urlPattern = Pattern.compile("^[a-zA-Z]+://[^\\s]*$");
		numberPattern = Pattern.compile("^[1-9]\\d*$");

	}

	/** report: tell the listener of a failed open (once per new surface, as it answers with a restart). */
	private void initCamera(SurfaceHolder surfaceHolder, boolean report) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			if (report)
				listener.onScanEvent(Event.ERROR, null, null);
			return;
		} catch (RuntimeException e) {
			if (report)
				listener.onScanEvent(Event.ERROR, null, null);
			return;
		}
		// The handler is only created when none exists, so each open cycle gets one. onPause
		// clears it, and the next successful open builds a new one from the current decodeFormats
		// and characterSet.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	private void setupFrameSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The frame is a square based on the shorter screen side. A 1080 x 1920 display gives
		// dimen 1080, and 1080 * 3 / 5 gives a 648-pixel frame.
		int dimen = dm.widthPixels;
		if (dm.heightPixels < dimen)
			dimen = dm.heightPixels;

		// Fallback for when the metrics report no size: 320 gives a 192-pixel frame.
		if (dimen <= 0)
			dimen = 320;

		CameraManager.minFrameWidth = dimen * 3 / 5;
		CameraManager.minFrameHeight = dimen * 3 / 5;
		CameraManager.maxFrameWidth = dimen * 3 / 5;
		CameraManager.maxFrameHeight = dimen * 3 / 5;

	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Feedback and the timer reset happen before parsing, so even an empty result beeps or
		// vibrates.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		// parse result
		String text = rawResult.getText();
		// Empty text is reported as ERROR with no category.
		if (!text.equals("")) {
			// check if it's network link
			Matcher matcher_url = urlPattern.matcher(text);
			// The checks run in this order: link, number, WiFi prefix, plain text. The first hit
			// wins, so "007" falls through every check and is reported as SHOW_RESULT.
			Matcher matcher_number = numberPattern.matcher(text);
			// Only text that is a whole link (scheme, "://", no spaces) counts as a link.
			if (matcher_url.find()) {
				listener.onScanEvent(Event.SUCCESS,
						ConnectType.NEWWORK_CONNECTION, text);
			} else if (matcher_number.find()) {
				listener.onScanEvent(Event.SUCCESS,
						ConnectType.NEWWORK_CONNECTION, text);
			} else if (text.startsWith("WIFI:T:")) {
				listener.onScanEvent(Event.SUCCESS,
						ConnectType.WIFI_CONNECTION, text);
			} else {
				listener.onScanEvent(Event.SUCCESS, ConnectType.SHOW_RESULT,
						text);
			}
		} else {
			listener.onScanEvent(Event.ERROR, null, null);
		}
	}

	private void initBeep() {
		// A player is only built when playBeep is set and none exists yet, so repeated resumes
		// reuse the same prepared player.
		if (playBeep && mediaPlayer == null) {
			// This makes the hardware volume keys adjust the music stream the beep plays on.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// raw beep sound resource
			AssetFileDescriptor file = context.getResources()
					.openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player holds its data source.
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so playBeepAndVibrate skips the beep but may
				// still vibrate.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// A fixed 200 ms vibration for each decode.
			vibrator.vibrate(200L);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stops a second camera open for the same surface; surfaceDestroyed clears the flag so the
		// next surface opens it again.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder, true);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private OnCompletionListener beepListener = new RewindOnCompletionListener(
			QRCodeScaner.this);

	public void onPause() {
		// The decode handler is stopped synchronously before the camera driver closes. It is then
		// nulled so that initCamera creates a fresh one on resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}

		CameraManager.get().closeDriver();
	}

	public void onDestroy() {
		// Call this once, when the host is torn down; onResume does not rebuild the timer.
		inactivityTimer.shutdown();
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return this.viewfinderView;
	}

	@SuppressWarnings("deprecation")
	public void onResume() {
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (surfaceReady) {
			// The surface already exists, so surfaceCreated() won't be
			// called; init the camera here.
			initCamera(surfaceHolder, false);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = false;
		AudioManager audioService = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}

		initBeep();
		// Vibration is switched on at every resume, whatever the ringer mode.
		vibrate = true;
	}

}
