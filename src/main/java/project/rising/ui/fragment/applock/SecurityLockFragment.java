/*
 * Sets up the gesture-pattern screen. onActivityCreated reads the launch intent's flags and loads
 * the stored pattern, backup pattern and lock status from the app lock module. It then sets the
 * LockPatternView's mode, creating flag and patterns according to security_options. The view
 * reports through SecurityLockHandler and SecurityLockResultHandler, and the button goes to
 * SecurityLockClickListener. A RESULT_OK from a started activity clears both passwords and moves
 * on to FunctionActivity.
 */
package project.rising.ui.fragment.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import com.module.function.applock.AppLockService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.LockPatternView;
import project.rising.ui.view.PatternPoint;

public class SecurityLockFragment extends BaseContentFragment {
	private String backupPattern;
	private Button actionButton;

	private int savedMode;

	private boolean exitRequested;
	
	AppLockService appLockModule;
	
	TextView tipView;
	TextView messageView;
	LockPatternView patternView;
	
	boolean fromPrivacy;
	boolean fromPrivacyPhone;
	boolean fromPrivacyMsg;
	
	boolean resetPassword;	
	long clearDelayMs = 600;

	private String savedPattern;
	String lockType;

	/**
	 * Both handlers are created with the fragment and handed to patternView in onActivityCreated.
	 */
	private Handler patternHandler = new SecurityLockHandler(this);
	private Handler resultHandler = new SecurityLockResultHandler(this);
		
	private void refreshState()
	{

	}

	/**
	 * Back sets exitRequested and finishes the activity; every key is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRequested = true;
			getActivity().finish();
		}

		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		showContentRes(R.layout.security_lock_pattern, R.string.gesture_pwd);
		
		fromPrivacy = getActivity().getIntent().getBooleanExtra("isFromPrivacy", false);
		fromPrivacyPhone = getActivity().getIntent().getBooleanExtra("isFromPrivacyPhone", false);
		fromPrivacyMsg = getActivity().getIntent().getBooleanExtra("isFromPrivacyMsg", false);
		
		appLockModule = (AppLockService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPLOCK.asModule());
		
		appLockModule.execute(new Object[] { AntiVirusApplication.getDatabase() });
		
		resetPassword = getActivity().getIntent().getBooleanExtra("resetGesturePwd", false);
		
		// With resetGesturePwd set, lockType, savedPattern and backupPattern stay null, so the
		// else branch below loads nothing and the view keeps creating mode with mode 2.
		if(!resetPassword)
		{
			lockType = getActivity().getIntent().getStringExtra("security_options");
			// savedMode is the module's space id, used as the view mode only for security_options
			// "1".
			savedMode = appLockModule.getSpaceId();
			
			savedPattern = appLockModule.getPassword();
			backupPattern = appLockModule.getBackupPassword();
		}
		
		int lockStatus = appLockModule.getAppStatus();
		
		tipView = (TextView) contentView.findViewById(R.id.header_text);
		tipView.setText(getString(R.string.security_manage_password_init_title));
		
		messageView = (TextView) contentView.findViewById(R.id.description_label);
		messageView.setTextColor(Color.RED);
		
		actionButton = (Button)contentView.findViewById(R.id.left_btn);
		actionButton.setOnClickListener(new SecurityLockClickListener(SecurityLockFragment.this));
	
		patternView = (LockPatternView) contentView.findViewById(R.id.lock_pattern);
		patternView.setPatternHandler(patternHandler);
		patternView.setResultHandler(resultHandler);
		
		patternView.setMessageView(messageView);		
		patternView.setCreatingPattern(true);
		patternView.setMode(2);
		// Any nonzero app status marks the view locked.
		patternView.setLocked(lockStatus ==0?false:true);
		
		// "2" switches the view to mode 3 and loads the saved pattern but leaves the creating flag
		// set.
		if("2".equals(lockType))
		{
			patternView.setMode(3);
			
			if(savedPattern !=null)
			{			
				// A stored pattern is two comma-separated number lists joined by '@', paired by
				// index into PatternPoint(first, second). For example, "0,1,2@0,0,1" gives (0,0),
				// (1,0), (2,1). Strings that do not split into exactly two parts, or whose lists
				// differ in length, are ignored, and a non-numeric entry makes Integer.valueOf
				// throw.
				String[] comPatterns = savedPattern.split("\\@");
				
				if(comPatterns !=null &&comPatterns.length ==2 )
				{										
					String[] i =comPatterns[0].split("\\,");
					String[] j = comPatterns[1].split("\\,");
					if(i != null && j != null && i.length == j.length)
					{
						ArrayList<PatternPoint> pwdList = new ArrayList<PatternPoint>();
						for (int in = 0; in < i.length; in++) {
							pwdList.add(new PatternPoint(Integer
									.valueOf(i[in]), Integer.valueOf(j[in])));
						}
						
						patternView.setPattern(pwdList);
					}
				}
			}
			
		}
		else
		{
			// "1" passes the option to the view, uses savedMode as its mode and loads the backup
			// pattern; the saved pattern is then loaded just as for any other value.
			if("1".equals(lockType))
			{
				patternView.setSecurityOption(lockType);
				patternView.setMode(savedMode);	
				
				if(backupPattern !=null)
				{
					String[] comPatterns = backupPattern.split("\\@");
					if(comPatterns !=null &&comPatterns.length ==2 )
					{
						String[] i =comPatterns[0].split("\\,");
						String[] j = comPatterns[1].split("\\,");
						if(i != null && j != null && i.length == j.length)
						{
							ArrayList<PatternPoint> pwdList = new ArrayList<PatternPoint>();
							for (int in = 0; in < i.length; in++) {
								pwdList.add(new PatternPoint(Integer
										.valueOf(i[in]), Integer.valueOf(j[in])));
							}
							patternView.setBackupPattern(pwdList);
						}
					}
				}
			}						
			
			// A saved pattern with exactly two '@' parts turns off creating mode, even if its
			// point lists then fail the length check; when they pass, the tip changes to
			// lock_input.
			if(savedPattern !=null)
			{
				String[] comPatterns = savedPattern.split("\\@");
				if(comPatterns !=null &&comPatterns.length ==2 )
				{
				patternView.setCreatingPattern(false);
				String[] i =comPatterns[0].split("\\,");
				String[] j = comPatterns[1].split("\\,");
				if(i != null && j != null && i.length == j.length)
				{
					ArrayList<PatternPoint> pwdList = new ArrayList<PatternPoint>();
					for (int in = 0; in < i.length; in++) {
						pwdList.add(new PatternPoint(Integer
								.valueOf(i[in]), Integer.valueOf(j[in])));
					}
					patternView.setPattern(pwdList);
					tipView.setText(getString(R.string.lock_input));
				}
				}
			}
			
			// Outside option "2", pattern type 1 with a two-part backup pattern also turns off
			// creating mode and sets the backup pattern on the view.
			int unLockStatus = appLockModule.getPatternType();
			if(backupPattern !=null)
			{
				if(unLockStatus == 1)									
				{
					String[] comPatterns = backupPattern.split("\\@");
					if(comPatterns !=null &&comPatterns.length ==2 )
					{
					patternView.setCreatingPattern(false);
					String[] i =comPatterns[0].split("\\,");
					String[] j = comPatterns[1].split("\\,");
					if(i != null && j != null && i.length == j.length)
					{
						ArrayList<PatternPoint> pwdList = new ArrayList<PatternPoint>();
						for (int in = 0; in < i.length; in++) {
							pwdList.add(new PatternPoint(Integer
									.valueOf(i[in]), Integer.valueOf(j[in])));
						}
						patternView.setBackupPattern(pwdList);
					}
					}
				}
			}
		}
	}
	
	/**
	 * On RESULT_OK, whatever the request code, this sets type 2, clears the main and backup
	 * passwords, opens FunctionActivity with function type 4 and finishes this activity; other
	 * results change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK)
		{								
			appLockModule.saveType(2);
			appLockModule.setPassword((String)null);
			appLockModule.setBackupPassword((String)null);
						
			Intent intent = new Intent(context, FunctionActivity.class);
			intent.putExtra("FunctionType", 4);			
			startActivity(intent);
			getActivity().finish();			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		refreshState();
		
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
