/*
 * Builds the panel of eight on/off switches for the custom battery profile, stacked vertically as
 * two ProfileSwitchRow children over the same title and icon arrays. The activity's applyProfile
 * and saveSettingItem look up switches in itemMap by keys 0 to 7, so those keys must be present
 * before either runs.
 */
package project.rising.ui.batteryAssistant;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import project.rising.R;

public class BatteryAssistantSettingActivity$CustomProfileItem extends LinearLayout {
	final BatteryAssistantSettingActivity owner;

	int[]           titleIds;
	int[]           iconIds;
	/**
	 * Keys are switch positions; each key's meaning comes from the matching position in titleIds
	 * and iconIds.
	 */
	public Map<Integer, ProfileSwitchItem>  itemMap = new HashMap();

	public BatteryAssistantSettingActivity$CustomProfileItem ( BatteryAssistantSettingActivity activity, Context context ) {
		super ( context );
		this.owner = activity;
		// Position in these arrays must match the flag handling in saveSettingItem and
		// applyProfile: for example, index 2 is screen brightness, stored as extraByte, and index
		// 3 is screen timeout.
		titleIds = (new int[] { R.string.wifi, R.string.mobiledata, R.string.screen_intensity, R.string.offs_creemtime, R.string.phone_sync_txt, R.string.shake, R.string.screen_tap_feedback, R.string.bluetooth });
		iconIds = (new int[] { R.drawable.setting_wifi_data_icon, R.drawable.setting_mobile_data_icon, R.drawable.setting_screen_light_icon, R.drawable.setting_screen_time_icon, R.drawable.phone_sync, R.drawable.setting_phone_vibrate_icon, R.drawable.screen_tap_feedback, R.drawable.setting_blue_teeth_icon });
		// 1 is LinearLayout.VERTICAL, so the two rows stack.
		this.setOrientation ( 1 );
		this.setBackgroundResource ( R.drawable.battery_extend_bg );
		this.setPadding ( 10, 10, 10, 10 );
		// The two rows differ only in their start argument (0, then 4), which with eight titles
		// splits them four and four.
		this.addView ( new ProfileSwitchRow ( this, context, 0, 4 ), new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		this.addView ( new ProfileSwitchRow ( this, context, 4, 4 ), new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
	}

}
