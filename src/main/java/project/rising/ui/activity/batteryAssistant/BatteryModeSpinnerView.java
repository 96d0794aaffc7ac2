package project.rising.ui.activity.batteryAssistant;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The battery assistant's ranking tabs: a title over one button per ranking; a tap opens the
 * ranking of that tab.
 */
class BatteryModeSpinnerView extends LinearLayout implements View.OnClickListener
{
	final BatteryAssistantActivity activity;

	BatteryModeSpinnerView(BatteryAssistantActivity activity, Context context, String title, int iconId, int selected,
			String[] tabTitles, int[] tabIcons)
	{
		super(context);
		this.activity = activity;
		setOrientation(VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		addView(titleView);
		LinearLayout tabs = new LinearLayout(context);
		for (int i = 0; i < tabTitles.length; i++) {
			Button tab = new Button(context);
			tab.setText(tabTitles[i]);
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		}
		addView(tabs);
	}

	@Override
	public void onClick(View v)
	{
		activity.openRanking((Integer) v.getTag());
	}
}
