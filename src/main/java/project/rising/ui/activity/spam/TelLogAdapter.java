package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import project.rising.R;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.model.UserLogData;

/**
 * Rows of the blocked call screen: caller (name&lt;number&gt;), time and location, with the buttons
 * delete (0) and report (2).
 */
class TelLogAdapter extends BaseAdapter implements ExpandGroupItemListener {
	final InterceptTelActivity activity;
	final Context context;
	List<UserLogData> items;

	TelLogAdapter(InterceptTelActivity activity, Context context, List<UserLogData> items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return SmsLogAdapter.bindRow(context, view, items.get(position), position, false, this);
	}

	@Override
	public void onChildClick(View v, int index, int position) {
		switch (index) {
		case 0:
			activity.showConfirmDialog(activity.getString(R.string.dialog_prompt_message), position);
			break;
		case 2:
			activity.showReportDialog(position);
			break;
		}
	}
}
