/*
 * Binds intercepted-call entries to rows showing number, name and detail, with a row background
 * that follows a per-position flag in checkStates. The map is seeded with false for every item at
 * construction, and getCheckStates returns the live map for callers to change. Each element of
 * items must be an InterceptTelItem.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.R;
import project.rising.ui.model.InterceptTelItem;

/**
 * 自定义电话拦截-电话拦截适配器
 *
 */
public class InterceptTelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Object> items;
	private HashMap<Integer, Boolean> checkStates;

	/**
	 * Only indexes present at construction get an entry, so every position bound later must
	 * already have one.
	 */
	public InterceptTelAdapter(Context context, ArrayList<Object> items) {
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

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		InterceptTelViewHolder holder;
		if (convertView == null) {
			holder = new InterceptTelViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_intercept_tel, null);
			convertView.setTag(holder);
		} else {
			holder = (InterceptTelViewHolder) convertView.getTag();
		}
		// Any element that is not an InterceptTelItem throws ClassCastException here.
		InterceptTelItem item = (InterceptTelItem) this.items.get(position);
		holder.numberText.setText(item.getNumber());
		holder.nameText.setText(item.getName());
		holder.detailText.setText(item.getDetail());
		//根据checkStates来设置选中背景
		if(getCheckStates().get(position)){
			// Selected rows show the background in the focus color. Unselected rows hide it and
			// reset it to list_bg, so a recycled row loses an earlier highlight.
			holder.rowBackground.setVisibility(View.VISIBLE);
			holder.rowBackground.setBackgroundColor(context.getResources().getColor(R.color.list_bg_focus));
		}else{
			holder.rowBackground.setVisibility(View.GONE);
			holder.rowBackground.setBackgroundColor(context.getResources().getColor(R.color.list_bg));
		}
		return convertView;
	}

}
