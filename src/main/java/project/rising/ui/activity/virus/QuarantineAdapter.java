package project.rising.ui.activity.virus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.virusscan.storage.model.QuarantineModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;

/**
 * The quarantined files: where they were, the virus, when; each can be restored or deleted.
 */
class QuarantineAdapter extends BaseListTitleBtnActivity.BaselistAdapter
{
	final QuarantineActivity activity;

	QuarantineAdapter(QuarantineActivity activity, Context context, List<Object> items)
	{
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QuarantineModel record = (QuarantineModel) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(record.originalPath + "\n" + record.virus + "\n"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.date)));
		row.addView(text);
		LinearLayout buttons = new LinearLayout(context);
		addButton(buttons, R.string.restore_to_phone, position, QuarantineActivity$EQuarantineType.RESTORE);
		addButton(buttons, R.string.delete, position, QuarantineActivity$EQuarantineType.DELETE);
		row.addView(buttons);
		return row;
	}

	private void addButton(LinearLayout row, int label, final int position, final QuarantineActivity$EQuarantineType type)
	{
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new QuarantineActionListener(activity, position, type));
		row.addView(button);
	}
}
