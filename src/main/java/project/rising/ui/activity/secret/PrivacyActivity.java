/*
 * Shows the privacy-protection hub: one menu section of ten entries, each click opening the
 * matching private-data screen. onCreate loads the "ris_pref" preferences and sets up the
 * app-hiding module. initData then builds the title arrays and adds a LogAdapter view built from
 * menuTitles. handleMenuClick maps a click index back to menuTitles order. Only the last entry
 * reads the preferences, to choose between two lock screens.
 */
package project.rising.ui.activity.secret;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.module.function.apphidden.AppHiddenManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.apphider.PrivacyApplicationActivity;
import project.rising.ui.activity.applock.SecurityAppLockActivity;
import project.rising.ui.activity.applock.SecurityLockActivity;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.dataenc.PrivacyAudioActivity;
import project.rising.ui.activity.dataenc.PrivacyOtherFilesActivity;
import project.rising.ui.activity.dataenc.PrivacyPhotoActivity;
import project.rising.ui.activity.dataenc.PrivacyVideoActivity;
import project.rising.ui.activity.notebook.PrivacyNoteBookActivity;

public class PrivacyActivity extends BaseSettingActivity {
	private SharedPreferences prefs;
	private boolean gesturePwd;
	private AppHiddenManager appHidden;
	private String[] titles,subtitles;
	/**
	 * The order here must match the clickIndex cases 0 to 9 in handleMenuClick; reordering entries
	 * changes which screen a row opens.
	 */
	private int[] menuTitles = {R.string.note_book,R.string.privacy_contact,R.string.privacy_msg,R.string.privacy_phone,
			R.string.photo,R.string.audio,R.string.video,R.string.application,R.string.other_files,R.string.app_lock};
	private int[] destroyTitles = {R.string.destroy};
	
	private void setupExtras() {  
	}
	
	/**
	 * Both arrays are filled from the same menuTitles ids, so titles[i] and subtitles[i] hold the
	 * same string for every i.
	 */
	private void initTitles() {		
		titles = new String[menuTitles.length];
		for (int i = 0; i < menuTitles.length; i++) {
			titles[i] = this.getString(menuTitles[i]);
		}
		
		subtitles = new String[menuTitles.length];
		for (int i = 0; i < menuTitles.length; i++) {
			subtitles[i] = this.getString(menuTitles[i]);
		}
	}
	
	@Override
	protected void initData() {
		initTitles();
		// The section gets the raw resource ids in menuTitles, not the resolved titles array.
		LogAdapter secret = new LogAdapter(this, this, this.getString(R.string.your_secret), 0,0, menuTitles,null);
		areaLayout.addView(secret);
	}
	
	@Override
	protected void initViews() {
		// The base screen's button is hidden because this screen only offers the menu.
		button.setVisibility(View.GONE);
	}

	/**
	 * Only parentIndex 0 is handled; clickIndex is the position in menuTitles. For example,
	 * clickIndex 4 is R.string.photo and opens PrivacyPhotoActivity. Any other index falls through
	 * and does nothing.
	 */
	protected void handleMenuClick(int parentIndex, int clickIndex){
		switch (parentIndex) {
		case 0:
			switch (clickIndex) {
			case 0://独享笔记
				Intent intent0 = new Intent(PrivacyActivity.this, PrivacyNoteBookActivity.class);
				startActivity(intent0);
				break;
			case 1://私密通讯录
				Intent intent1 = new Intent(PrivacyActivity.this, PrivacyContactActivity.class);
				startActivity(intent1);
				break;
			case 2://私密短信
				Intent intent2 = new Intent(PrivacyActivity.this, PrivacyMessageActivity.class);
				startActivity(intent2);
				break;
			case 3://私密电话
				Intent intent3 = new Intent(PrivacyActivity.this, PrivacyPhoneActivity.class);
				startActivity(intent3);
				break;
			case 4://私密相册
				Intent intent4 = new Intent(PrivacyActivity.this, PrivacyPhotoActivity.class);
				startActivity(intent4);
				break;
			case 5://私密音乐
				Intent intent5 = new Intent(PrivacyActivity.this, PrivacyAudioActivity.class);
				startActivity(intent5);
				break;
			case 6://私密视频
				Intent intent6 = new Intent(PrivacyActivity.this, PrivacyVideoActivity.class);
				startActivity(intent6);
				break;			
			case 7://私密应用
				Intent intent7 = new Intent(PrivacyActivity.this, PrivacyApplicationActivity.class);
				startActivity(intent7);
				break;				
			case 8://私密文件	
				Intent intent8 = new Intent(PrivacyActivity.this, PrivacyOtherFilesActivity.class);
				startActivity(intent8);
				break;	
			case 9://私密超级锁	
				// The flag is read again on every click, with false as the default, so a value
				// stored elsewhere takes effect the next time. True opens SecurityAppLockActivity;
				// otherwise SecurityLockActivity opens.
				gesturePwd = prefs.getBoolean("PrivacyGesturePwd", false);
				if (gesturePwd) {
					Intent intent9 = new Intent(PrivacyActivity.this, SecurityAppLockActivity.class);
					startActivity(intent9);
					}else{
						Intent secretLock = new Intent(PrivacyActivity.this, SecurityLockActivity.class);
						startActivity(secretLock);
					}					
				
				break;	
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.privacy_protect);
		// prefs is only assigned here, so the case 9 branch depends on onCreate having run first.
		prefs = context.getSharedPreferences("ris_pref", Activity.MODE_PRIVATE);
		
		setTitleButton(R.string.title_settings_name, new SettingsClickListener(this));
		
		// The module is looked up from the application, initialised with the application context,
		// and then bound to this activity.
		appHidden = (AppHiddenManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);
		appHidden.init(new Object[]{AntiVirusApplication
				.getContext()});
		appHidden.setActivity(PrivacyActivity.this);
		
		setupExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
