/*
 * Supplies the rows of the "more" dialog: each MoreOption's text goes into a recycled list-item
 * view, whose inner layout carries the row position as its tag and gets a click listener. getItem
 * and getItemId both return the position itself, not the option, so callers reach the option
 * through items.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class InterceptSmsActivity$MoreListAdapter extends BaseAdapter {
	List<MoreOption> items;
	private LayoutInflater inflater;
	private MoreOptionViewHolder holder;
	final InterceptSmsActivity activity;

	public InterceptSmsActivity$MoreListAdapter(InterceptSmsActivity interceptSmsActivity, Context context, List<MoreOption> items) {
		super();
		activity = interceptSmsActivity;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			// The views are found once and cached in a holder stored as the view's tag, so
			// recycled rows skip findViewById. The shared holder field is overwritten on every
			// call.
			view = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
			holder = new MoreOptionViewHolder(this);
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.layout = (LinearLayout) view.findViewById(R.id.listLayout);
			view.setTag(holder);
		}

		holder = (MoreOptionViewHolder) view.getTag();
		holder.text.setText(items.get(position).text);
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new MoreItemClickListener(this));
		return view;
	}
}
