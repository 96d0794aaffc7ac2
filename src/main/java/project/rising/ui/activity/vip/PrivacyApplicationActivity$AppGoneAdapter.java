/*
 * Binds the hidden-app list rows, one per AppGoneItem, each showing an icon, a label and two check
 * boxes. Each bind reads the timer switch option to show or hide the timer controls, and checks
 * the boxes from the item's state and timer values. Both boxes are tagged with the row position
 * for their GoneCheckListener and TimerCheckListener, which receive this adapter.
 */
package project.rising.ui.activity.vip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class PrivacyApplicationActivity$AppGoneAdapter extends BaseAdapter {
	/**
	 * Package-visible so the activity can count states and read rows; getCount follows its size.
	 */
	List<AppGoneItem> items;
	private Context context;
	private LayoutInflater inflater;
	private AppGoneViewHolder holder;
	final PrivacyApplicationActivity activity;

	public PrivacyApplicationActivity$AppGoneAdapter(PrivacyApplicationActivity activity, Context c, List items) {
		super();
		this.activity = activity;
		this.items = items;
		context = c;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {

		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new AppGoneViewHolder(this);
			convertView = inflater.inflate(R.layout.privacy_appcation_item, null);
			holder = new AppGoneViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImage);
			holder.label = (TextView) convertView.findViewById(R.id.iconText);
			holder.timerLayout = (LinearLayout) convertView
					.findViewById(R.id.timerLayout);
			holder.timerCheck = (CheckBox) convertView
					.findViewById(R.id.timerCheck);
			holder.goneCheck = (CheckBox) convertView
					.findViewById(R.id.goneCheck);
			convertView.setTag(holder);
		}
		holder = (AppGoneViewHolder) convertView.getTag();

		Drawable drawable = items.get(position).icon;
		// A null icon leaves whatever image the view already shows.
		if (drawable != null) {
			holder.icon.setImageDrawable(drawable);
		}
		holder.label.setText(items.get(position).label);

		holder.timerLayout.setVisibility(View.GONE);
		// Read from settings on every bind, so a rebind is enough to reflect a change of the timer
		// switch.
		boolean enableAutoTimer = activity.vipManager.getHiddenSettings().isOptionEnabled("AppGoneTimeSwicth");
		if (enableAutoTimer) {
			holder.timerLayout.setVisibility(View.VISIBLE);
		}
		
		// Only the value 1 checks a box; any other state or timer value leaves it unchecked.
		holder.goneCheck.setChecked(items.get(position).state == 1);
		holder.timerCheck.setChecked(items.get(position).timer == 1);

		// Tags and new listeners are set on every bind, so a recycled row always reports its
		// current position.
		holder.goneCheck.setTag(position);
		holder.goneCheck.setOnClickListener(new GoneCheckListener(this));

		holder.timerCheck.setTag(position);
		holder.timerCheck.setOnClickListener(new TimerCheckListener(this));

		return convertView;
	}
}
