/*
 * Shows a list of menu labels and marks each row's indicator view according to a per-position flag
 * in checkStates. The map is seeded with false for every item when the adapter is constructed, and
 * getCheckStates hands out the live map, so changes a caller makes appear on the next bind.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.R;

public class BottomPopMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Object> items;
	private HashMap<Integer, Boolean> checkStates;

	/**
	 * Seeding covers only the items present now. A position added to the list later has no entry,
	 * and binding it would then unbox null.
	 */
	public BottomPopMenuAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
		this.checkStates = new HashMap<Integer, Boolean>();
		for (int i = 0; i < items.size(); i++) {
			this.checkStates.put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getCheckStates() {
		return checkStates;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		PopMenuViewHolder holder;
		if (convertView == null) {
			holder = new PopMenuViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_popwindow, null);
			holder.label = (TextView) convertView.findViewById(R.id.poptext);
			holder.indicator = convertView.findViewById(R.id.pop_view);
			convertView.setTag(holder);
		} else {
			holder = (PopMenuViewHolder) convertView.getTag();
		}
		// Each element must be a String, or this cast throws ClassCastException.
		String name = (String) this.items.get(position);
		holder.label.setText(name);
		// INVISIBLE, unlike GONE, keeps the indicator's space in the layout, so the row's layout
		// does not shift when the mark changes.
		if(getCheckStates().get(position)){
			holder.indicator.setVisibility(View.VISIBLE);
		}else{
			holder.indicator.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
