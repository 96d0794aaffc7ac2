/*
 * Battery assistant screen that shows a face level and text for the current charge. During
 * onCreate it fetches the battery engine module, runs it against the app database and registers a
 * state listener, all before the base activity setup. initData builds the function rows, keeping
 * the first row so onResume can refresh its standby-profile summary. onResume and onBatteryChanged
 * map a charge percentage into seven 15-point bands; onDestroy removes the listener from the
 * engine again.
 */
package project.rising.ui.activity.batteryAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.battery.BatteryEngine;
import com.module.function.battery.BatteryInfoListener;
import com.module.function.homeoptimize.HomeOptimizeUtil.FACE_TYPE;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.batteryAssistant.BatteryAssistantSettingActivity;
import project.rising.ui.batteryAssistant.BatteryCleanActivity;
import project.rising.ui.batteryAssistant.HardwareRankingActivity;

public class BatteryAssistantActivity extends BaseFunctionActivity implements
		BatteryInfoListener {
	/**
	 * Titles of the function rows built in initData; each row's index becomes its tag, matching
	 * the cases in openFunction.
	 */
	private int[] profileTitleIds = { R.string.title_battery_profile,
			R.string.clear_application_title};
	/**
	 * Option labels for the power spinner, resolved to strings in initPowerModeTab.
	 */
	private int[] powerTitleIds = { R.string.title_power_consumption,
			R.string.title_hardware_battery_power };
	/**
	 * First function row, kept so its profile summary can be updated on resume; it stays null if
	 * the engine was null when rows were built.
	 */
	FunctionItemView levelItemView;
	/**检测手机电池使用情况*/
	private BatteryEngine batteryEngine = null;

	BatteryStateListener stateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AntiVirusApplication.getInstance();
		// The engine is set up before super.onCreate, so later methods here that read
		// batteryEngine find it assigned.
		batteryEngine = (BatteryEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BATTERY.getKey());
		// A failure while executing the engine is logged and ignored; setup goes on.
		try { batteryEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("BatteryAssistantActivity", ex); }
		stateListener = new BatteryStateListener(this);
		batteryEngine.setProfileCallback(stateListener);

		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_battery_assistant);
		areaTitle.setText(R.string.title_battery_description);
		initPowerModeTab();
		showRightButtonRes(R.string.title_settings_name, new OpenSettingsListener(this));
		setStateLevel(FACE_TYPE.LEVEL_5, getString(R.string.title_battery_description));

	}

	private void initPowerModeTab() {
		String[] powerTitleId = new String[powerTitleIds.length];
		for (int i = 0; i < powerTitleIds.length; i++) {
			powerTitleId[i] = getString(powerTitleIds[i]);
		}

		// The spinner is built from the resolved labels and added to the expandable area.
		BatteryModeSpinnerView batteryModeSpinner = new BatteryModeSpinnerView(
				this, this, getString(R.string.title_SW_HW_battery_power), 0, 0,
				powerTitleId, null);
		expandLayout.addView(batteryModeSpinner);
	}


	// **打开对应的功能窗口*/
	void openFunction(int funcTag) {
		// Cases 0 and 1 match the tags set on the rows in initData: 0 opens settings, 1 opens
		// battery cleaning; other tags do nothing.
		switch (funcTag) {
		// 启动设置
		case 0:
			Intent openIntent = new Intent(this,
					BatteryAssistantSettingActivity.class);
			this.startActivity(openIntent);
			break;
		// 启动清理
		case 1:
			Intent openIntent2 = new Intent(this,
					BatteryCleanActivity.class);
			this.startActivity(openIntent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a profile id to its display name: 103, 102 and 101 have fixed names, and any other id
	 * gets the user-defined label.
	 */
	private String getStandbyModeName(int index) {
		String txt = null;
		switch (index) {
		case 103:
			txt = context2.getString(R.string.alarmclock_standby);
			break;
		case 102:
			txt = context2.getString(R.string.normal_standby);
			break;
		case 101:
			txt = context2.getString(R.string.long_standby);
			break;
		default:
			txt = context2.getString(R.string.userdefine);
			break;
		}
		return txt;
	}

	/**
	 * Both tabs open the same ranking screen and differ only in the "type" extra: tab 0 sends 2
	 * and tab 1 sends 1; other tabs are ignored.
	 */
	public void openRanking(int tab) {
		switch (tab) {
		case 0:
			Intent rangIntent1 = new Intent();
			rangIntent1.setClass(BatteryAssistantActivity.this,
					HardwareRankingActivity.class);
			rangIntent1.putExtra("type", 2);
			startActivity(rangIntent1);
			break;
		case 1:
			Intent rangIntent2 = new Intent();
			rangIntent2.setClass(BatteryAssistantActivity.this,
					HardwareRankingActivity.class);
			rangIntent2.putExtra("type", 1);
			startActivity(rangIntent2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBatteryChanged(int level, int health, int plugged,
			int voltage) {
		/**根据电池使用情况，显示不同的级别状态  **/
		switch (level) {
		// Only level 0 updates the face; the value named plugged is treated as a percentage, e.g.
		// 50 fails <45 but passes <60 and gives LEVEL_4. Values above 100 set nothing, and
		// negative values fall into LEVEL_1.
		case 0:
			String txt_battery_usage_level = String.format(
					getString(R.string.battery_usage_level_txt), plugged);
			// 【0~15%】  第一个笑脸 1级
			if(plugged<15){
				setStateLevel(FACE_TYPE.LEVEL_1, txt_battery_usage_level);
			} else if(plugged<30){
				// 【15~30%】  第二个笑脸
				setStateLevel(FACE_TYPE.LEVEL_2, txt_battery_usage_level);
			} else if(plugged<45){
				// 【30~45%】  第三个笑脸
				setStateLevel(FACE_TYPE.LEVEL_3,txt_battery_usage_level);
			} else if(plugged<60){
				// 【45~60%】  第四个笑脸
				setStateLevel(FACE_TYPE.LEVEL_4, txt_battery_usage_level);
			}else if(plugged<75){
				// 【60~75%】  第五个笑脸
				setStateLevel(FACE_TYPE.LEVEL_5, txt_battery_usage_level);
			}else if(plugged<90){
				// 【75~90%】  第六个笑脸
				setStateLevel(FACE_TYPE.LEVEL_6, txt_battery_usage_level);
			}else if(plugged<=100){
				// 【90~100%】 第七个笑脸
				setStateLevel(FACE_TYPE.LEVEL_7, txt_battery_usage_level);
			}
			break;

		default:
			break;
		}
	}

	/**隐藏按钮区域*/
	@Override
	protected void initViews() {
		// Hides the button area for this screen.
		buttonLayout.setVisibility(View.GONE);
	}

	/**初始化图标样式, 点击响应事件*/
	@Override
	protected void initData() {
		/**加载功能的界面显示样式*/
		for (int i = 0; i < profileTitleIds.length; i++) {
			FunctionItemView functionItem = new FunctionItemView(this, this);
			functionItem.setTitle(profileTitleIds[i]);
			functionItem.setTag(i);
			functionItem.setOnClickListener(new ItemClickListener(this));
			LinearLayout.LayoutParams buildParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			funcArea.addView(functionItem, buildParams);

			// A one-pixel separator goes between rows but not after the last one.
			if (i != profileTitleIds.length - 1) {
				ImageView separator = new ImageView(this);
				separator.setBackgroundResource(R.drawable.list_seprator);
				LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				funcArea.addView(separator, separatorParams);
			}
			// Only the first row shows the active profile name and is kept for later refreshes;
			// with no engine it gets no summary.
			if (0 == i) {
				if (batteryEngine != null) {
					int mode = batteryEngine.getActiveProfileId();
					Logger.log("BatteryAssistantActivity",
							"initFunctionItem======" + i);
					functionItem.setSummary(getStandbyModeName(mode));
					levelItemView = functionItem;
				}
			}
		}

	}
	//**再次进入时刷新显示信息*/
	@Override
	protected void onResume() {
		super.onResume();
		// The engine's stored flag decides whether the assistant counts as on; when it is off the
		// face drops to LEVEL_1 with the closed text and the row summary is cleared.
		boolean switchBatteryAssistant = batteryEngine.profileStorage.isBatteryChanged();
		/**检测启动电池助手首页的开启按钮为关闭情况，需要显示笑脸 */
				if (!switchBatteryAssistant) {
					setStateLevel(FACE_TYPE.LEVEL_1,
							getString(R.string.battery_switch_item_close));
					if (levelItemView != null) {
						levelItemView.setSummary("");
					}
				} else {
					/**进行电池电量的检测，按照不同的电量显示不同的笑脸显示                                         */
					if (levelItemView != null) {
						int mode = batteryEngine.getActiveProfileId();
						levelItemView.setSummary(this
								.getStandbyModeName(mode));
					}
					// Uses the same 15-point bands as onBatteryChanged, e.g. a level of 90 fails
					// <90 and passes <=100, giving LEVEL_7.
					int plugged = batteryEngine.getState().level;
					String txt_battery_usage_level = String.format(
							getString(R.string.battery_usage_level_txt),
							plugged);
					// 【0~15%】 1级
					if(plugged<15){
						setStateLevel(FACE_TYPE.LEVEL_1, txt_battery_usage_level);
					} else if(plugged<30){
						// 【15~30%】
						setStateLevel(FACE_TYPE.LEVEL_2, txt_battery_usage_level);
					} else if(plugged<45){
						// 【30~45%】
						setStateLevel(FACE_TYPE.LEVEL_3,txt_battery_usage_level);
					} else if(plugged<60){
						// 【45~60%】
						setStateLevel(FACE_TYPE.LEVEL_4, txt_battery_usage_level);
					}else if(plugged<75){
						// 【60~75%】
						setStateLevel(FACE_TYPE.LEVEL_5, txt_battery_usage_level);
					}else if(plugged<90){
						// 【75~90%】
						setStateLevel(FACE_TYPE.LEVEL_6, txt_battery_usage_level);
					}else if(plugged<=100){
						// 【90~100%】
						setStateLevel(FACE_TYPE.LEVEL_7, txt_battery_usage_level);
					}
				}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (batteryEngine != null) {
			// Clears the callback so the engine stops calling into this activity once it is
			// destroyed; the cast gives the null a type for the call.
			batteryEngine.setProfileCallback((BatteryStateListener) null);
		}
		stateListener = null;
		super.onDestroy();
	}

	/**
	 * Opens the same settings screen as case 0 of openFunction.
	 */
	final void openSettings(){
		Intent openIntent = new Intent(this,
				BatteryAssistantSettingActivity.class);
		this.startActivity(openIntent);
	}

}
