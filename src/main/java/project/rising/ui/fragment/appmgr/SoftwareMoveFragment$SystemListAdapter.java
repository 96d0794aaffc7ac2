/*
 * List adapter that shows one row per option string. Each row's container gets the row position as
 * its tag and a SystemMoveClickListener built with this adapter, so the listener can tell which
 * option was picked. Through the adapter, the listener can also reach the move fragment and the
 * AppData passed in.
 */
package project.rising.ui.fragment.appmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rising.appmanager.AppData;

import java.util.List;

import project.rising.R;

public class SoftwareMoveFragment$SystemListAdapter extends BaseAdapter {

	private SystemMoveListViewHolder holder;
	private List<String> items;
	private LayoutInflater inflater;
	AppData appData;
	
	SoftwareMoveFragment fragment;

	public SoftwareMoveFragment$SystemListAdapter(SoftwareMoveFragment fragment, Context context, List<String> items,
			AppData appData) {
		this.fragment = fragment;
		this.items = items;
		this.appData = appData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * getItem and getItemId both return the position itself rather than the string, so anything
	 * needing the text must index the items list.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A recycled row already carries its holder as a tag, so views are looked up only when a
		// row is first inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.software_action_item_layout,
					null);
			holder = new SystemMoveListViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.action);
			holder.container = (LinearLayout) view
					.findViewById(R.id.backgroundcontainer);
			view.setTag(holder);
		}

		SystemMoveListViewHolder holder = (SystemMoveListViewHolder) view.getTag();

		holder.title.setText(items.get(position));
		// The position tag is rewritten on every bind because a recycled row can move to a new
		// position, and a new listener is attached each time.
		holder.container.setTag(position);
		holder.container.setOnClickListener(new SystemMoveClickListener(this));

		return view;
	}

}
