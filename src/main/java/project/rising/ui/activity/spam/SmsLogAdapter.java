package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.module.function.callbelong.BelongTextFormatter;
import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.model.UserLogData;

/**
 * Rows of the blocked SMS screen: sender (name&lt;number&gt;), time, location and text, with the
 * buttons delete (0), report (1) and more (2). The blocked call screen's TelLogAdapter extends it.
 */
class SmsLogAdapter extends BaselistAdapter implements ExpandGroupItemListener {
	final InterceptSmsActivity activity;
	/** The base's list, typed for the screens that read its rows. */
	final List<UserLogData> items;

	@SuppressWarnings("unchecked")
	SmsLogAdapter(InterceptSmsActivity activity, Context context, List<UserLogData> items) {
		super(context, (List<Object>) (List<?>) items);
		this.activity = activity;
		this.items = items;
	}

	/** Binds a row; shared by the blocked call screen, which shows no text and no more button. */
	static View bindRow(Context context, View view, UserLogData data, int position, boolean sms,
			ExpandGroupItemListener callback) {
		CheckBoxItemViewHolder holder;
		if (view == null) {
			holder = new CheckBoxItemViewHolder();
			view = holder.createView(context, callback);
			view.setTag(holder);
		}
		holder = (CheckBoxItemViewHolder) view.getTag();
		holder.setPosition(position);
		holder.secondText.setVisibility(View.GONE);
		holder.thirdText.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.GONE);
		holder.firstButton.setVisibility(View.GONE);
		boolean named = data.packageName != null && data.packageName.length() > 0;
		holder.firstText.setText(named ? data.packageName + "<" + data.label + ">" : data.label);
		holder.fourthText.setText(InterceptSmsActivity.dateFormat.format(new Date(data.timestamp)));
		String belong = BelongTextFormatter.getBelongText(AntiVirusApplication.createCallBelongHelper(context),
				data.label, false, Locale.CHINA);
		holder.fifthText.setVisibility(belong != null && belong.length() > 0 ? View.VISIBLE : View.GONE);
		holder.fifthText.setText(belong);
		holder.sixthText.setVisibility(sms ? View.VISIBLE : View.GONE);
		holder.sixthText.setText(data.message);
		holder.secondButton.setText(R.string.delete);
		holder.thirdButton.setVisibility(sms ? View.VISIBLE : View.GONE);
		holder.thirdButton.setText(sms ? context.getString(R.string.report_str) : "");
		holder.fourthButton.setText(sms ? R.string.more_str : R.string.report_str);
		holder.container.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return bindRow(context, view, items.get(position), position, true, this);
	}

	@Override
	public void onChildClick(View v, int index, int position) {
		switch (index) {
		case 0:
			activity.showConfirmDialog(activity.getString(R.string.dialog_prompt_message), position);
			break;
		case 1:
			activity.showReportDialog(position);
			break;
		case 2:
			activity.showMoreDialog(position);
			break;
		}
	}
}
