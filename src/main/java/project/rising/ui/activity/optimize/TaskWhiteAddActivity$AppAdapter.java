/*
 * Binds a list of AppLockInfo entries to list rows. Each row shows the entry's label, its icon
 * forced to a 48dp square, and a checkbox that mirrors the entry's clicked flag. Rows are recycled
 * through a view holder stored as the row's tag. The row layout is re-tagged with its current
 * entry and given a fresh click listener on every bind.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.memcleanup.storage.AppLockInfo;

import java.util.List;

import project.rising.R;

public class TaskWhiteAddActivity$AppAdapter extends BaseAdapter {
	final TaskWhiteAddActivity activity;
	/**
	 * Holds the caller's list by reference, so changes the caller makes to that list show up after
	 * notifyDataSetChanged.
	 */
	List<AppLockInfo> items;
	private Context context;

	private LayoutInflater inflater;
	/**
	 * Only keeps the most recently created holder; getView reads each row's own holder back from
	 * its tag, so recycled rows never use this field.
	 */
	private AppViewHolder viewHolder;
	
	public TaskWhiteAddActivity$AppAdapter(TaskWhiteAddActivity activity,Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position, not the entry; code that needs the entry reads items or the
		// layout's tag.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.software_memclean_taskwhiteadd_item, null);

			this.viewHolder = new AppViewHolder(this);
			this.viewHolder.name = (TextView) convertView
					.findViewById(R.id.nameText);
			
			this.viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iconImage);
			this.viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.listLayout);
			this.viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);

			convertView.setTag(this.viewHolder);
		}

		AppLockInfo entry = this.items.get(position);

		AppViewHolder holder = (AppViewHolder) convertView.getTag();
		holder.name.setText(entry.label);

		// Sizes the icon on every bind, so recycled rows keep a fixed size. For example, at
		// density 2.0 this gives 48 * 2 + 0.5 = 96 px per side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TaskWhiteAddActivity.dpToPx(this.activity.context,48),
				TaskWhiteAddActivity.dpToPx(this.activity.context,48));
		holder.icon.setLayoutParams(params);

		holder.icon.setImageDrawable(entry.icon);
		holder.checkBox.setChecked(entry.clicked);
		// The tag is reset on each bind, so after recycling it always holds the entry now shown in
		// this row, not the one shown before.
		holder.layout.setTag(entry);


		// A new listener replaces the previous one on every bind of the row.
		holder.layout.setOnClickListener(new TaskWhiteAddItemClickListener(this));

		return convertView;
	}
}
