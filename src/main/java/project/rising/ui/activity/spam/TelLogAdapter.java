package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/**
 * Rows of the blocked call screen: caller (name&lt;number&gt;), time and location, with the buttons
 * delete (0) and report (2).
 */
class TelLogAdapter extends SmsLogAdapter {
	final InterceptTelActivity telActivity;

	TelLogAdapter(InterceptTelActivity activity, Context context, List<UserLogData> items) {
		super(null, context, items);
		this.telActivity = activity;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return bindRow(context, view, items.get(position), position, false, this);
	}

	@Override
	public void onChildClick(View v, int index, int position) {
		switch (index) {
		case 0:
			telActivity.showConfirmDialog(telActivity.getString(R.string.dialog_prompt_message), position);
			break;
		case 2:
			telActivity.showReportDialog(position);
			break;
		}
	}
}
