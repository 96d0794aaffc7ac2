/*
 * Camera scan screen that decodes codes and acts on the decoded text. onResume registers the Wi-Fi
 * listener, sets up the beep, and opens the camera at once if the preview surface exists, or later
 * from surfaceCreated. onPause shuts down the capture handler, unregisters Wi-Fi and closes the
 * camera, and it is also called directly whenever a result dialog is shown. handleDecode sends
 * URL-like or plain-number text to a VIEW intent and checks a "WIFI:T:" payload's SSID against
 * nearby networks before offering to connect. Any other text is shown in a dialog. onUpdateEvent
 * then uses wifiConnectRequested and wifiConnecting to end the screen on success or report a
 * failure.
 */
package project.rising.ui.activity.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.module.base_wifiengine.WifiEngine;
import com.module.base_wifiengine.interfaces.IWifiStateListener;
import com.rising.scalecode.camera.CameraManager;
import com.barcode.capture.callback.CaptureCallback;
import com.rising.scalecode.decoding.CaptureActivityHandler;
import com.rising.scalecode.decoding.InactivityTimer;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.LoadingDialog;

public class AppCodeScanActivity extends BaseActivity implements
		SurfaceHolder.Callback, IWifiStateListener, CaptureCallback{

	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	
	private boolean playBeep;
	private boolean vibrate;
	
	/**
	 * Built when the camera opens and cleared in onPause, so getHandler returns null while paused
	 * or when the camera failed to open.
	 */
	private CaptureActivityHandler captureHandler;
	
	private ViewfinderView viewfinderView;
	
	private Button cancelButton;
	
	private LoadingDialog loadingDialog;
	
	private MediaPlayer mediaPlayer;
	
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	
	private InactivityTimer inactivityTimer;
	
	Pattern urlPattern;
	Pattern numberPattern;
	
	WifiEngine wifiEngine;
	
	/**
	 * Both this and wifiConnecting must be true before CONNETED or DISCONNECTED events do
	 * anything; onCreate and a failed attempt reset this to false.
	 */
	boolean wifiConnectRequested;
	
	private boolean wifiConnecting;
	
	String wifiPassword;
	String wifiSsid;
	private String wifiEncryptType;

	/**
	 * Order is mask, result, frame, laser, scan line, matching the indexes read by
	 * ViewfinderView.setColors.
	 */
	int[] viewfinderColors;
	
    
	/**
	 * Finds the first match of fieldName, skips two characters (the length of "P:", "S:" and
	 * "T:"), and returns the text up to the next ';'. For example, "WIFI:T:WPA;S:home;P:pw;;" with
	 * "S:" gives "home". A field that is not present gives "".
	 */
	private String extractValue(String rawData ,String fieldName){
		int pos=rawData.indexOf(fieldName);
		if(pos<0){
			return "";
		}
		String val=rawData.substring(pos+2, rawData.length());
		pos=val.indexOf(";");
		return val.substring(0, pos);
	}
	
	/**
	 * If the driver fails to open, the method returns without a capture handler, so no decoding
	 * starts. The handler is built only once until onPause clears it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}
	
	
	
    final void showLoadingDialog(String message) {
        // Cancelable, so the user can dismiss the wait without finishing the screen.
        loadingDialog = new LoadingDialog((Activity) context2, message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
	
	/**
	 * Shows the text with a single OK button handled by ScanResultDialogListener.
	 */
	private void showMessageDialog(String message){
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.scan_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.ok,
				new ScanResultDialogListener(this));
		final Dialog dialog=builder.create();
		dialog.show();
	}
	
	private int[] loadViewfinderColors(){
		Resources res = getResources();
		return new int[]{
				res.getColor(R.color.viewfinder_mask),
				res.getColor(R.color.result_view),
				res.getColor(R.color.viewfinder_frame),
				res.getColor(R.color.viewfinder_laser),
				res.getColor(R.color.laser_color)
		};
	}
	
	/**
	 * OK goes to ConnectWifiListener and Cancel goes to CancelWifiListener, both given this
	 * activity.
	 */
	private void showConnectWifiDialog(){
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context2);
		dialogBuilder.setTitle(
				R.string.qrcode_scan).setMessage(
				getResources().getString(R.string.qrcode_connect_wifi))
				.setPositiveButton(R.string.ok, new ConnectWifiListener(this))
				.setNegativeButton(R.string.cancel,new CancelWifiListener(this)).create()
				.show();
	}
	
	/**
	 * Builds the player once, and only when the beep is enabled. On IOException the player is
	 * released and set to null, and the scan is silent.
	 */
	private void initBeep() {
		if (playBeep && mediaPlayer == null) {
			// While this screen has focus, the volume keys adjust the music stream, which is the
			// stream the beep plays on.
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
				// Plays the beep at one tenth of the stream volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		// Beeps only when setup prepared a player, so a failed initBeep means a silent scan.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator=(Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms on each decode.
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Field initializers run at construction, so this listener already exists when onResume first
	 * calls initBeep.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);
	
	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		// 这里处理解码完成后的结果，此处将参数回传到Activity处理
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		if (resultString.equals("")) {
			Toast.makeText(AppCodeScanActivity.this,
					getString(R.string.scan_code_faild), Toast.LENGTH_SHORT)
					.show();
		} else {
			Matcher matcher=urlPattern.matcher(resultString);
			Matcher matcher2=numberPattern.matcher(resultString);
			if (matcher.find()){
				// 处理URL扫描
				try {
					startActivity(new Intent("android.intent.action.VIEW",Uri.parse(resultString)));
				} catch (ActivityNotFoundException e) {
					showMessageDialog(resultString);
					// Stops decoding, Wi-Fi events and the camera while the dialog is open.
					onPause();
				}
			} else if(matcher2.find()){
				// 处理纯数字
				try {
					startActivity(new Intent("android.intent.action.VIEW",Uri.parse(resultString)));
				} catch (ActivityNotFoundException e) {
					showMessageDialog(resultString);
					onPause();
				}
			} else {
		        // Password, SSID and encryption type are read from the P:, S: and T: fields by
		        // extractValue.
		        if(resultString.startsWith("WIFI:T:")){
		        	// 这里是WIFI连接的QRCode
		        	// 首先取出WIFI的名称、密码和加密类型
		        	wifiPassword=extractValue(resultString,"P:");
		        	
		        	wifiSsid=extractValue(resultString,"S:");
		        	
		        	wifiEncryptType=extractValue(resultString,"T:");
		        	
		        	// 判断扫描结果中是否有该WIFI
		        	boolean wifiNotFound=true;
		        	// The SSID has to exactly match a network in the current scan results; if
		        	// there is no match, the user gets a not-found message and scanning stops.
		        	List<ScanResult> scanResults=wifiEngine.getScanResults();
		        	for(int i=0;i<scanResults.size();i++){
		        		if(wifiSsid.equals(scanResults.get(i).SSID)){
		        			wifiNotFound=false;
		        			break;
		        		}
		        	}
		        	
		        	if(wifiNotFound){
		    			showMessageDialog(getResources().getString(R.string.qrcode_not_find_wifi));
		    			onPause();
		    			return;
		        	}
		        	
		        	// The actual connect step is left to the dialog's positive-button listener.
		        	showConnectWifiDialog();
		        	
		        } else {
					showMessageDialog(resultString);
					onPause();
		        }
			}
		}
	}

	@Override
	public void onUpdateEvent(WifiState e, Intent intent) {
		Logger.log("==========================OnUpdateEvent", e.toString());
		
		// A CONNECTTING event sets wifiConnecting. A later CONNETED event, with a connect
		// requested, dismisses the wait dialog, shows a toast and finishes the screen.
		if(e==WifiState.CONNETED){
			if(wifiConnectRequested){
				if(wifiConnecting){
					loadingDialog.dismiss();
					wifiConnecting=false;
					Toast.makeText(AppCodeScanActivity.this, getResources().getString(
							R.string.qrcode_wifi_connected), Toast.LENGTH_LONG).show();
					finish();
				}
			}
		} else if(e==WifiState.DISCONNECTED){
			// On failure the camera is stopped and the request is cleared, so later disconnect
			// events are ignored until a new connect is requested.
			if(wifiConnectRequested){
				if(wifiConnecting){
					loadingDialog.dismiss();
					wifiConnecting=false;
					showMessageDialog(getResources().getString(
							R.string.qrcode_wifi_faild));
					onPause();
					wifiConnectRequested=false;
				}
			}
		} else if(e==WifiState.CONNECTTING){
			wifiConnecting=true;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Returns the same view, typed as the library base class the scanning code expects.
	 */
	public com.rising.scalecode.view.ViewfinderView getViewfinder() {
		return getViewfinderView();
	}
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.camera, R.string.app_code_scan);
		
		CameraManager.init(getApplication());
		viewfinderColors=loadViewfinderColors();
		viewfinderView=(ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelButton=(Button) findViewById(R.id.btn_cancel_scan);
		
		// The status text starts empty, so no hint is drawn around the frame.
		viewfinderView.setStatusText("");
		viewfinderView.setColors(viewfinderColors);
		viewfinderView.setLaserResource(R.drawable.laser);

		wifiEngine=new WifiEngine(this.getApplicationContext(),this);
		wifiConnectRequested = false;
		
		hasSurface = false;
		
		inactivityTimer = new InactivityTimer(this);
		
		// The patterns are compiled once here and reused for every decode.
		urlPattern = Pattern.compile("^[a-zA-Z]+://[^\\s]*$");
		numberPattern = Pattern.compile("^[1-9]\\d*$");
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
		// Clearing the handler after quitting it lets initCamera build a fresh one on the next
		// resume; this happens before the camera driver is closed.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		if(wifiEngine!=null){
			wifiEngine.unregister(context2);
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(wifiEngine!=null){
			wifiEngine.register(context2);
		}
		
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// Without a surface yet, surfaceCreated will open the camera once it exists.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is on only in normal ringer mode; silent and vibrate modes keep it off, while
		// vibration stays on in every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;
		cancelButton.setOnClickListener(new CancelScanClickListener( this));
	}
	



	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is reset here; the camera itself is closed in onPause.
		hasSurface = false;
	}
	
}
