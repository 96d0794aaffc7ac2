/*
 * Shows each AppLockInfo in the activity's list as a row with its label, a 48 dp icon and a delete
 * button. getView reuses recycled rows through a TaskWhiteHolder stored as the view tag, then
 * binds the entry. The delete button carries its AppLockInfo as tag and gets a DeleteClickListener
 * bound to this adapter, so the listener can tell which entry was pressed.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.module.function.memcleanup.storage.AppLockInfo;

import project.rising.R;

public class TaskWhiteAppAdapter extends BaseAdapter {
	private Context context;
	private TaskWhiteHolder holder;
	List<AppLockInfo> apps;
	final TaskWhiteActivity activity;
	private LayoutInflater layoutInflater;

	public TaskWhiteAppAdapter(final TaskWhiteActivity activity, Context context, List list) {
		this.activity = activity;
		this.context = context;
		// The list is kept by reference, so the activity's loader has to fill this same list for
		// rows to appear.
		this.apps = list;
		this.layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public final int getCount() {
		return this.apps.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the AppLockInfo.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new view is inflated and given a holder; a recycled view reuses the holder in its
		// tag.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.software_memclean_taskwhite_item, null);
			this.holder = new TaskWhiteHolder(this);
			this.holder.nameText = ((TextView) convertView.findViewById(R.id.nameText));
			this.holder.iconImage = ((ImageView) convertView.findViewById(R.id.iconImage));
			this.holder.deleteButton = ((Button) convertView.findViewById(R.id.deleteButton));

			convertView.setTag(this.holder);
		}

		final AppLockInfo app = apps.get(position);
		TaskWhiteHolder tag = (TaskWhiteHolder) convertView.getTag();

		tag.nameText.setText(app.label);
		// The icon size comes from TaskWhiteActivity.dp2px with activity.context, which the
		// activity's initViews sets.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TaskWhiteActivity.dp2px(activity.context, 48.0F), TaskWhiteActivity.dp2px(activity.context, 48.0F));
		tag.iconImage.setLayoutParams(lp);
		tag.iconImage.setImageDrawable(app.icon);
		
		tag.deleteButton.setTag(app);
		tag.deleteButton.setOnClickListener(new DeleteClickListener(this));
		return convertView;
	}
}
