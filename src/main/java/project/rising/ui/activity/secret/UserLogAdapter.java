package project.rising.ui.activity.secret;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.list.model.UserLogData;

/** Intercepted calls or messages, two lines a row; a long press offers the row's deletion. */
abstract class UserLogAdapter extends BaseAdapter {
	final Activity activity;
	final ArrayList<UserLogData> logs;

	UserLogAdapter(Activity activity, ArrayList<UserLogData> logs) {
		this.activity = activity;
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
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		UserLogData log = logs.get(position);
		String[] lines = lines(log);
		((TextView) row.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) row.findViewById(android.R.id.text2)).setText(lines[1]);
		row.setOnLongClickListener(v -> {
			confirmDelete(activity.getString(R.string.dialog_prompt_message), position);
			return true;
		});
		return row;
	}

	/** The row's two lines. */
	abstract String[] lines(UserLogData log);

	abstract void confirmDelete(String msg, int position);
}
