package project.rising.ui.activity.defense;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.ui.activity.base.ItemRow;

/**
 * The permission defense screen's menu: a title over one arrow row per function; a tap opens it.
 */
class DefenseMenuDialog extends LinearLayout implements View.OnClickListener {
	final DefensePermissionActivity activity;

	DefenseMenuDialog(DefensePermissionActivity activity, Context context, String title, int groupId,
			int type, String[] titles, String[] icons) {
		super(context);
		this.activity = activity;
		setOrientation(VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		addView(titleView);
		for (int i = 0; i < titles.length; i++) {
			ItemRow row = new ItemRow(context, type);
			row.setTitle(titles[i]);
			row.setTag(i);
			row.setOnClickListener(this);
			addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		activity.openFunction((Integer) v.getTag());
	}
}
