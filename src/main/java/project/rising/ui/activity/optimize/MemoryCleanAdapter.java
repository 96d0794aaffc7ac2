package project.rising.ui.activity.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

/** The running apps with their memory (KB) and a box to choose them for cleaning. */
class MemoryCleanAdapter extends BaseAdapter {
	final PhoneMemoryCleanActivity activity;
	final List<CleanItem> items;
	private final LayoutInflater inflater;

	MemoryCleanAdapter(PhoneMemoryCleanActivity activity, Context context, List<CleanItem> items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.software_memclean_item, null);
		}
		final CleanItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.nameText)).setText(item.appInfo.applicationInfo
				.loadLabel(activity.getPackageManager()));
		((TextView) convertView.findViewById(R.id.memText)).setText(item.appInfo.memorySize + "K");
		((ImageView) convertView.findViewById(R.id.iconImage)).setImageDrawable(item.appInfo.applicationInfo
				.loadIcon(activity.getPackageManager()));
		((CheckBox) convertView.findViewById(R.id.checkBox)).setChecked(item.header);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				item.header = !item.header;
				notifyDataSetChanged();
				activity.refreshSummary();
			}
		});
		return convertView;
	}
}
