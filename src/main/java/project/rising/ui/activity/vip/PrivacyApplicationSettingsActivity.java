/*
 * Edits the hidden-app timer: a switch stored as the AppGoneTimeSwicth option, plus start and end
 * hours stored as AppGoneTimeStart and AppGoneTimeEnd. onCreate prepares the hidden-app module
 * before reading its settings. It then calls initViews to wire the three items and
 * loadTimeSettings to fill them, in that order because loading writes into those views. Tapping
 * the switch toggles and saves it. Tapping a time item opens a single-choice hour list whose
 * choice goes to StartHourChoiceListener or EndHourChoiceListener.
 */
package project.rising.ui.activity.vip;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.ItemLayout_CheckButton;

import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.storage.AppGoneSettings;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

/**
 * 1、进入设置界面的时候，从数据库取出存储的开始时间和结束时间 2、将开始时间和结束时间的值显示在时间设置项目上 3、开关按钮的状态从与开始时间和结束时间存储在一起
 * 
 */
public class PrivacyApplicationSettingsActivity extends BaseActivity
		implements View.OnClickListener {
	private Context context;

	private ItemLayout_CheckButton interceptSwitch;
	ItemLayout startItem;
	private String startTime;

	ItemLayout endItem;
	private String endTime;

	private AppGoneSettings vipManager;

	private void initViews() {
		interceptSwitch = (ItemLayout_CheckButton) findViewById(R.id.intercept_time);
		startItem = (ItemLayout) findViewById(R.id.intercept_time_start);
		endItem = (ItemLayout) findViewById(R.id.intercept_time_end);

		interceptSwitch
				.setTitle(getString(R.string.security_app_gone_settings_timer_switch));
		interceptSwitch.setOnClickListener(this);
		startItem.setOnClickListener(this);
		endItem.setOnClickListener(this);

		startItem.setImgVisible(false);
		endItem.setImgVisible(false);
	}

	private void loadTimeSettings() {
		boolean enabled = vipManager.isOptionEnabled("AppGoneTimeSwicth");
		interceptSwitch.getCheckBox().setChecked(enabled);
		// Passing false sets clickability to match the stored switch without writing it back.
		applySwitchState(false);

		startTime = vipManager.getStartTime();
		endTime = vipManager.getEndTime();
		// The raw values read just above are replaced by formatted text, which reads the stored
		// hours again through the getters; a stored 8 shows as 8 followed by the hour string.
		startTime = formatStartTime();
		endTime = formatEndTime();
		startItem.setTextMark(startTime);
		endItem.setTextMark(endTime);
	}

	private String getSavedStartHour() {
		String hour = vipManager.getStartTime();
		// A null or empty stored value falls back to 0, which the picker then uses as the checked
		// index.
		if (hour == null || "".equals(hour))
			hour = "0";
		return hour;
	}

	/**
	 * The time items are clickable only while the switch is checked. save is true only when the
	 * user has tapped the switch.
	 */
	private void applySwitchState(boolean save) {
		if (interceptSwitch.getCheckBox().isChecked()) {
			startItem.setClickable(true);
			endItem.setClickable(true);
			if (save)
				vipManager.setBooleanOption("AppGoneTimeSwicth", true);
		} else {
			startItem.setClickable(false);
			endItem.setClickable(false);
			if (save)
				vipManager.setBooleanOption("AppGoneTimeSwicth", false);
		}
	}

	private String formatStartTime() {
		String text = getSavedStartHour();
		text += getString(R.string.hour);
		return text;
	}

	final void saveStartHour(String start) {
		vipManager.setStringOption("AppGoneTimeStart", start);
	}

	private String getSavedEndHour() {
		String hour = vipManager.getEndTime();
		if (hour == null || "".equals(hour))
			hour = "0";
		return hour;
	}

	final void saveEndHour(String end) {
		vipManager.setStringOption("AppGoneTimeEnd", end);
	}

	private String formatEndTime() {
		String text = getSavedEndHour();
		text += getString(R.string.hour);
		return text;
	}

	private void showStartHourPicker() {
		String[] items = context.getResources().getStringArray(
				R.array.security_app_gone_timer);

		String[] data = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			data[i] = items[i] + getString(R.string.hour);
		}

		// The stored start hour is parsed as the index of the checked row, so it must be a whole
		// number; with nothing stored, the first entry is checked.
		new AlertDialog.Builder(context)
				.setTitle(R.string.select_prompt)
				.setSingleChoiceItems(data,
						Integer.valueOf(getSavedStartHour()).intValue(),
						new StartHourChoiceListener(this))
				.setNegativeButton(R.string.close, new StartHourCancelListener(this))
				.show();
	}

	private void showEndHourPicker() {
		String[] items = context.getResources().getStringArray(
				R.array.security_app_gone_timer);

		String[] data = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			data[i] = items[i] + getString(R.string.hour);
		}

		// Same as the start picker, but the checked index comes from the stored end hour.
		new AlertDialog.Builder(context)
				.setTitle(R.string.select_prompt)
				.setSingleChoiceItems(data,
						Integer.valueOf(getSavedEndHour()).intValue(),
						new EndHourChoiceListener(this))
				.setNegativeButton(R.string.close, new EndHourCancelListener(this))
				.show();
	}

	/**
	 * A flag of 1 opens the start picker; any other flag opens the end picker.
	 */
	public void showHourPicker(int flag) {
		if (flag == 1) {
			showStartHourPicker();
		} else {
			showEndHourPicker();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intercept_time:
			// The check box is toggled first, so applySwitchState reads and saves the new state.
			interceptSwitch.getCheckBox().toggle();
			applySwitchState(true);
			break;
		case R.id.intercept_time_start:
			showHourPicker(1);
			break;
		case R.id.intercept_time_end:
			showHourPicker(2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_application_settings, R.string.title_settings_name);
		// Set before any picker can open, since both dialogs are built from this context.
		context = this;

		AppHiddenManager module = (AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);
		// execute with the database runs before getHiddenSettings, the same order the list screen
		// uses.
		module.execute(AntiVirusApplication.getDatabase());
		vipManager = module.getHiddenSettings();

		initViews();
		loadTimeSettings();
	}

	public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	public static final SimpleDateFormat hourFormatAlt = new SimpleDateFormat(
			"HH");
}
