/*
 * Lock screen shown over a locked app: the user draws a pattern on LockPatternView. onCreate loads
 * the stored and backup patterns from the app-lock module, parses them into points and hands them
 * to the view, which reports outcomes through LockScreenHandler and LockScreenResetHandler. Those
 * handlers write into hintView, statusView and lockPatternView, which is why these fields are
 * package-private, and they call toggleLockAndFinish on code 40. The back key and the home button
 * both start the home screen, and neither finishes this activity.
 */
package project.rising.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.module.function.applock.AppLockService;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.view.PatternPoint;
import project.rising.ui.view.LockPatternView;

public class SecurityAppLockedScreenActivity extends Activity implements
		View.OnClickListener {

	LockPatternView lockPatternView;
	private String patternSetting;
	/**
	 * Both handlers are created while the activity is constructed, so they bind to the main
	 * thread's looper and may touch views.
	 */
	private Handler patternHandler = new LockScreenHandler(this);
	private Handler statusHandler = new LockScreenResetHandler(this);
	private int failCount;
	private Context context;
	private LinearLayout lockContainer;
	private LinearLayout homeButton;
	private AppLockService appLockModule;
	TextView hintView;
	/**
	 * Value of the security_options extra; LockScreenHandler shows the update title only when it
	 * equals "1".
	 */
	String securityOptions;
	TextView statusView;

	/**
	 * Delay before the drawn pattern is cleared, in milliseconds.
	 */
	long delayMillis = 600;

	private ImageView appIconView;
	private String patternSettingAlt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logError("screnn00", "______--oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_app_locked_screen);
		context = this;

		// execute receives the application database before any of the getters below is read.
		appLockModule = (AppLockService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPLOCK.asModule());
		appLockModule.execute(new Object[] { AntiVirusApplication.getDatabase() });

		securityOptions = getIntent().getStringExtra("security_options");

		patternSetting = appLockModule.getPassword();
		
		patternSettingAlt = appLockModule.getBackupPassword();

		int applocksetting = appLockModule.getLockSetting();

		lockContainer = (LinearLayout) findViewById(R.id.layout_lock_container);
		homeButton = (LinearLayout) findViewById(R.id.button_home);
		homeButton.setOnClickListener(this);

		hintView = (TextView) findViewById(R.id.text_password_message);
		hintView.setText(getString(R.string.security_manage_password_init_title));

		statusView = (TextView) findViewById(R.id.status_text);
		statusView.setTextColor(0xFFFF0000);
		statusView.setText("");

		lockPatternView = (LockPatternView) findViewById(R.id.view_lock_pattern);
		lockPatternView.setPatternHandler(patternHandler);
		lockPatternView.setStatusHandler(statusHandler); 
		lockPatternView.setStatusView(statusView);
		// Setting mode is the default; it is turned off below only when a stored or backup pattern
		// splits into exactly two parts.
		lockPatternView.setSettingMode(true);
		lockPatternView.setFailCount(failCount);
		// Any nonzero lock setting counts as enabled.
		lockPatternView.setLockSetting((applocksetting != 0));

		// A stored pattern has the form "x1,x2,...@y1,y2,..."
		String[] settings = null;
		if (patternSetting != null) {
			// Parsing example: "10,20,30@40,50,60" yields the points (10,40), (20,50) and (30,60);
			// "1,2@" splits to one part because split drops trailing empty strings, so the view
			// stays in setting mode.
			settings = patternSetting.split("\\@");
			if (settings != null && settings.length == 2) {
				// Setting mode is turned off as soon as the pattern has two parts, even if the
				// coordinate counts then differ and no pattern is set.
				lockPatternView.setSettingMode(false);

				String[] pointX = settings[0].split("\\,");
				String[] pointY = settings[1].split("\\,");
				if (pointX != null && pointY != null
						&& pointX.length == pointY.length) {

					ArrayList<PatternPoint> listpoint = new ArrayList<PatternPoint>();
					for (int i = 0; i < pointX.length; i++) {
						// A coordinate that is not a number makes Integer.valueOf throw
						// NumberFormatException, and nothing here catches it.
						listpoint.add(new PatternPoint(Integer
								.valueOf(pointX[i]), Integer.valueOf(pointY[i])));
					}

					lockPatternView.setPattern(listpoint);
					hintView.setText(getString(R.string.lock_input));
				}
			}
		}
		
		int patternType = appLockModule.getPatternType();
		/*
		 * The alternative pattern is only used when the pattern type is 1.
		 */
		if (patternSettingAlt != null) {
			// The backup pattern is parsed the same way as the main one, but only when the module
			// reports pattern type 1; with two parts it also turns off setting mode, even if no
			// main pattern was stored.
			if (patternType == 1) {
            	String[] settingsAlt = null;
            	settingsAlt = patternSettingAlt.split("\\@");
            	if(settingsAlt != null) {
            		if(settingsAlt.length == 2) {
            			lockPatternView.setSettingMode(false);
            			
            			String[] pointXAlt = settingsAlt[0].split("\\,");
            			String[] pointYAlt = settingsAlt[1].split("\\,");
            			if (pointXAlt != null && pointYAlt != null
            					&& pointXAlt.length == pointYAlt.length) {
            				ArrayList<PatternPoint> listpointAlt = new ArrayList<PatternPoint>();
            				for (int i = 0; i < pointXAlt.length; i++) {
            					listpointAlt.add(new PatternPoint(Integer
            							.valueOf(pointXAlt[i]),
            							Integer.valueOf(pointYAlt[i])));
            				}
            				
            				lockPatternView.setAltPattern(listpointAlt); 
            			}
            		}
            	}
		    }
		}

		appIconView = (ImageView) findViewById(R.id.appicon);

		Intent intent = getIntent();

		String appLockedPackageName = intent
				.getStringExtra("app_locked_packagename");

		// Any failure, such as a null or uninstalled package name, is caught, and the icon from
		// the layout stays in place.
		PackageInfo packageInfo=null;
		try {
			packageInfo = getPackageManager()
					.getPackageInfo(appLockedPackageName, 0);
			Drawable icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
			if(icon != null){
				appIconView.setImageDrawable(icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the back key is consumed; every other key returns false, and the default Activity
		// handling is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome();
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Clears an error message left from before the screen was hidden so it does not show again
		// on return.
		statusView.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_home:
			goHome();
			break;
		default:
			break;
		}
	}

	private void goHome() {

		// Starts the launcher in a new task; this activity is not finished and stays where it was.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);

	}

	/**
	 * Status 0 becomes 1, statuses 1 to 5 become 0, and any other value is left alone; the
	 * activity finishes in every case.
	 */
	final void toggleLockAndFinish() {

		int appStatus = appLockModule.getAppStatus();
		Logger.logInfo("test7", "AppLockActivity " + appStatus);

		switch (appStatus) {
		case 0:
			appLockModule.setAppStatus(1);
			break;
		case 1:
			appLockModule.setAppStatus(0);
			break;
		case 2:
			appLockModule.setAppStatus(0);
			break;
		case 3:
			appLockModule.setAppStatus(0);
			break;
		case 4:
			appLockModule.setAppStatus(0);
			break;
		case 5:
			appLockModule.setAppStatus(0);
			break;
		default:
			break;
		}

		finish();
	}
}
