package project.rising.ui.activity.chargeassistent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.anticharge.DataCollectEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.ui.activity.base.BaseListTitleBtnActivity;

/**
 * The messages found: who sent it, when, and what it says (on the package, remaining-charge and
 * scan screens alike).
 */
class ChargePackageAdapter extends BaseListTitleBtnActivity.BaselistAdapter
{
	final SimpleDateFormat dateFormat;

	ChargePackageAdapter(ChargePackageActivity activity, Context context, List<Object> items)
	{
		this(context, items, activity.dateFormat);
	}

	ChargePackageAdapter(Context context, List<Object> items, SimpleDateFormat dateFormat)
	{
		super(context, items);
		this.dateFormat = dateFormat;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DataCollectEngine sms = (DataCollectEngine) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView head = new TextView(context);
		head.setText(sms.address + "  " + dateFormat.format(new Date(sms.date)));
		row.addView(head);
		TextView body = new TextView(context);
		body.setText(sms.body);
		row.addView(body);
		return row;
	}
}
