package project.rising.ui.activity.virus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.virusscan.storage.model.VirusScanLog;

import java.util.Date;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;

/**
 * The scan logs: when, how many items scanned and viruses found; a tapped (marked) log shows
 * its delete (action 0) and details (action 1) buttons.
 */
class ScanLogAdapter extends BaseListTitleBtnActivity.BaselistAdapter
{
	final VirusScanLogActivity activity;

	ScanLogAdapter(VirusScanLogActivity activity, Context context, List<Object> items)
	{
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VirusScanLog log = (VirusScanLog) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(VirusScanLogActivity.dateFormat.format(new Date(log.date)) + "  " + log.scanCount + " / " + log.killCount);
		row.addView(text);
		if(Boolean.TRUE.equals(activity.checkedItems.get(position)))
		{
			LinearLayout buttons = new LinearLayout(context);
			addButton(buttons, R.string.delete, position, 0);
			addButton(buttons, R.string.details, position, 1);
			row.addView(buttons);
		}
		return row;
	}

	private void addButton(LinearLayout row, int label, int position, int action)
	{
		Button button = new Button(context);
		button.setText(label);
		button.setFocusable(false);
		button.setOnClickListener(new ScanLogActionListener(activity, position, action));
		row.addView(button);
	}
}
