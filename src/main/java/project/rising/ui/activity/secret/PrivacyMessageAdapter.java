package project.rising.ui.activity.secret;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/** The numbers with intercepted messages: number and last message; a tap opens the number's
 * messages, a long press offers the row's deletion. */
class PrivacyMessageAdapter extends BaseAdapter {
	final PrivacyMessageActivity owner;
	final ArrayList<UserLogData> logs;

	PrivacyMessageAdapter(PrivacyMessageActivity activity, ArrayList<UserLogData> logs) {
		owner = activity;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(owner).inflate(android.R.layout.simple_list_item_2, parent, false);
		UserLogData log = logs.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(log.label);
		((TextView) row.findViewById(android.R.id.text2)).setText(log.message);
		row.setOnClickListener(v -> owner.startActivity(new Intent(owner, PrivacyMessageDetailActivity.class)
				.putExtra("phoneNumber", logs.get(position).label)));
		row.setOnLongClickListener(v -> {
			owner.showConfirmDialog(owner.getString(R.string.dialog_prompt_message), position);
			return true;
		});
		return row;
	}
}
