/*
 * Builds the custom power profile panel: a padded vertical LinearLayout that stacks two
 * CustomProfileRow children. The first row is given the start index 0 and count 4, and the second
 * the start index 4 and count 4, which together cover the eight entries of the title and icon
 * arrays. The owning fragment reads and sets the toggles through profileViews.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import project.rising.R;

public class BatteryAssistantSettingFragment$CustomProfileItem extends LinearLayout {
	/**
	 * The owning fragment reads keys 0 to 7 in applyProfileToItems and saveProfileItem. Each key
	 * matches a position in profileTitleIds and profileIconIds.
	 */
	public Map<Integer, ProfileToggleView> profileViews;
	final BatteryAssistantSettingFragment owner;
	/**
	 * Parallel to profileIconIds: index i in both arrays describes the same toggle. Reordering one
	 * array without the other mismatches titles and icons.
	 */
	int[] profileTitleIds = {
			R.string.n272_battery_profile_item1_title, R.string.n272_battery_profile_item2_title,
			R.string.n272_battery_profile_item3_title, R.string.n272_battery_profile_item4_title,
			R.string.phone_sync_txt, R.string.n272_battery_profile_item6_title,
			R.string.n272_battery_profile_item7_title, R.string.n272_battery_profile_item8_title
	};
	int[] profileIconIds = {
			R.drawable.battery_no_4g_icon, R.drawable.battery_no_3g_icon,
			R.drawable.battery_no_2g_icon, R.drawable.battery_no_wifi_icon,
			R.drawable.batey_sync_toggle_bg, R.drawable.battery_no_autokill_icon,
			R.drawable.battery_no_gps_icon, R.drawable.battery_led_off_icon
	};

	public BatteryAssistantSettingFragment$CustomProfileItem(BatteryAssistantSettingFragment owner, Context context) {
		super(context);
		this.profileViews = new HashMap<Integer, ProfileToggleView>();
		this.owner = owner;
		// The two rows stack.
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.profile_panel_bg);
		setPadding(10, 10, 10, 10);

		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		CustomProfileRow firstRow = new CustomProfileRow(this, context, 0, 4);
		addView(firstRow, lp);
		CustomProfileRow secondRow = new CustomProfileRow(this, context, 4, 4);
		addView(secondRow, lp);
	}
}
