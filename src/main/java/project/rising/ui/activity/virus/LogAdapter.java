package project.rising.ui.activity.virus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusInfo;

import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;

/**
 * The viruses of one scan: where, which virus, its risk and what it does; an app can be
 * uninstalled (child 0), a file quarantined (child 1) or deleted (child 2) while it is still
 * there.
 */
class LogAdapter extends BaseListTitleBtnActivity.BaselistAdapter
{
	final LogDetailsActivity activity;

	LogAdapter(LogDetailsActivity activity, Context context, List<Object> items)
	{
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VirusInfo log = (VirusInfo) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		String[] risk = activity.getRiskTitles(log.virus);
		addText(row, log.filePath);
		addText(row, log.virus);
		addText(row, risk[0]);
		addText(row, risk[1]);
		if(VirusEngine.EVirusState.NONE.ordinal() == log.virusState)
		{
			LinearLayout buttons = new LinearLayout(context);
			if(1 == log.virusType)
			{
				addButton(buttons, R.string.uninstall, log.virusType, 0, position);
			} else {
				addButton(buttons, R.string.virus_scan_isolated, log.virusType, 1, position);
				addButton(buttons, R.string.delete, log.virusType, 2, position);
			}
			row.addView(buttons);
		}
		return row;
	}

	private void addText(LinearLayout row, String text)
	{
		TextView view = new TextView(context);
		view.setText(text);
		row.addView(view);
	}

	private void addButton(LinearLayout row, int label, int parent, int child, int position)
	{
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new LogActionListener(activity, parent, child, position));
		row.addView(button);
	}
}
