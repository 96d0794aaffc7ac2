package project.rising.ui.activity.antilost;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.ui.activity.base.ItemRow;

/** The ways to find a lost phone: a title over one arrow row per way; a tap opens that way. */
class FindWayView extends LinearLayout implements View.OnClickListener {
	final AntiLostActivity owner;

	FindWayView(AntiLostActivity activity, Context context, String title, int groupId, int type, String[] ways, String[] icons) {
		super(context);
		owner = activity;
		setOrientation(VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		addView(titleView);
		for (int i = 0; i < ways.length; i++) {
			ItemRow row = new ItemRow(context);
			row.setTitle(ways[i]);
			row.setTag(i);
			row.setOnClickListener(this);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		owner.openFindWay((Integer) v.getTag());
	}
}
