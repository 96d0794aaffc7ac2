package project.rising.ui.batteryAssistant;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of the custom profile's switches, from start for count switches; a flipped switch is saved.
 */
class ProfileSwitchRow extends LinearLayout implements View.OnClickListener
{
	final BatteryAssistantSettingActivity$CustomProfileItem item;

	ProfileSwitchRow(BatteryAssistantSettingActivity$CustomProfileItem item, Context context, int start, int count)
	{
		super(context);
		this.item = item;
		setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
		for (int i = start; i < start + count; i++) {
			ProfileSwitchItem view = new ProfileSwitchItem(context, item.iconIds[i], item.titleIds[i]);
			view.setTag(i);
			view.setOnClickListener(this);
			addView(view, lp);
			item.itemMap.put(i, view);
		}
	}

	@Override
	public void onClick(View v)
	{
		item.owner.saveSettingItem((Integer) v.getTag());
	}
}
