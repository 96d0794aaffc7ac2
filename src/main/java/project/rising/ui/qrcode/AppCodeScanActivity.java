/*
 * Scans barcodes and QR codes with the zxing camera classes and acts on the decoded text. The
 * camera opens in initCamera, either from onResume when the preview surface already exists or from
 * surfaceCreated when it appears. initCamera then creates the CaptureActivityHandler that
 * getHandler exposes. handleDecode receives each decoded Result, plays a beep and vibrates, then
 * opens a URL, turns an all-digit code into a goods lookup URL, or shows the text in a dialog.
 * onPause stops the handler and closes the camera; hasSurface and captureHandler carry state
 * between these lifecycle calls.
 */
package project.rising.ui.qrcode;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.dialog.CustomDialogBuilder;

public class AppCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean shouldVibrate;
	private Button cancelButton;
	Pattern urlPattern;
	Pattern numericPattern;
	/**
	 * An all-digit code is appended to this prefix. For example, scanning 6901234567890 opens
	 * goodsUrlPrefix followed by 6901234567890.
	 */
	private String goodsUrlPrefix = "http://ec.html5.qq.com/good?barcode=";

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * @param rawResult
	 * @param barcode
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = rawResult.getText();
		// Empty decoded text only shows a failure toast and opens nothing.
		if (resultString.equals("")) {
			Toast.makeText(AppCodeScanActivity.this, getString(R.string.scan_code_faild),
					Toast.LENGTH_SHORT).show();
		} else {
			Matcher m = urlPattern.matcher(resultString);
			Matcher n = numericPattern.matcher(resultString);
			if (m.find()) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(resultString));
				startActivity(intent);
			} else if (n.find()) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(goodsUrlPrefix + resultString));
				startActivity(intent);
			} else {
				showResultDialog(resultString);
				// Calling onPause directly stops the decode handler and closes the camera while
				// the dialog is showing.
				onPause();
			}
		}

	}

	/**
	 * @param icicle
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitleRes(R.layout.camera, R.string.app_code_scan);
		// CameraManager.init must run before any CameraManager.get() call in initCamera or
		// onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelButton = (Button)findViewById(R.id.btn_cancel_scan);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		urlPattern = Pattern
				.compile("^[a-zA-Z]+://[^\\s]*$");
		numericPattern = Pattern.compile("^[1-9]\\d*$");
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is cleared after quitting, so initCamera builds a fresh one on the next
		// resume.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When resuming with the surface still alive, the camera opens at once. Otherwise opening
		// waits for the surfaceCreated callback.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// SURFACE_TYPE_PUSH_BUFFERS is the surface type older Android versions require for a
			// camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is kept only in normal ringer mode; silent and vibrate modes turn it off.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must run after playBeep is decided, because initBeepSound creates the player only when
		// playBeep is true.
		initBeepSound();
		shouldVibrate = true;
		cancelButton.setOnClickListener(new CancelScanClickListener(this));
	}

	/**
	 * @param holder
	 */
	private void initCamera(SurfaceHolder holder) {
		// If the camera fails to open, the method returns before creating a handler, so no
		// decoding starts.
		try {
			CameraManager.get().openCamera(holder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this,
					decodeFormats, characterSet);
		}
	}

	/**
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * @param holder
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// The hasSurface check stops a second surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	/**
	 * @param holder
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a dead surface.
		hasSurface = false;
	}

	private void initBeepSound() {
		// The player is created once and reused on later resumes. It stays null if the beep is off
		// at the first resume.
		if (playBeep && mediaPlayer == null) {
			// Sets the hardware volume keys to adjust the music stream, which the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, mediaPlayer is released and set to null, and playBeepAndVibrate skips the beep.
				try {
					file.close();
				} catch (IOException ignored) {
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * @param resultString
	 */
	private void showResultDialog(String resultString) {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.scan_title);
		builder.setMessage(resultString);
		builder.setNegativeButton(R.string.ok, new ResultDialogListener(this));
		builder.create().show();
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

	private void playBeepAndVibrate() {
		// Both checks are needed: mediaPlayer can exist from an earlier resume while playBeep is
		// now false.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (shouldVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
