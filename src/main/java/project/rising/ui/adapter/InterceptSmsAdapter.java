/*
 * Binds intercepted-SMS entries to rows showing number, name and content. It adds a blacklist
 * label, a report button whose look and enabled state follow isReported, and a selection
 * background driven by checkStates, keyed by position. Each element of items must be a
 * BlacklistItem. getCheckStates returns the live map, so changes a caller makes appear on the next
 * bind.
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
import project.rising.ui.model.BlacklistItem;

/**
 * 自定义电话拦截-短信拦截适配器
 *
 */
public class InterceptSmsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Object> items;
	private HashMap<Integer, Boolean> checkStates;

	/**
	 * Seeds false for each current index. Positions added to the list later have no entry, and
	 * unboxing that missing value in getView would throw.
	 */
	public InterceptSmsAdapter(Context context, ArrayList<Object> items) {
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
		InterceptSmsViewHolder holder;
		if (convertView == null) {
			holder = new InterceptSmsViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_intercept_sms, null);
			// The holder is kept as the view's tag, so a recycled row reuses the same holder
			// object.
			convertView.setTag(holder);
		} else {
			holder = (InterceptSmsViewHolder) convertView.getTag();
		}
		// Any element that is not a BlacklistItem throws ClassCastException here.
		BlacklistItem item = (BlacklistItem) this.items.get(position);
		holder.primaryText.setText(item.getNumber());
		holder.secondaryText.setText(item.getName());
		holder.contentText.setText(item.getContent());
		// INVISIBLE keeps the label's space when the number is not blacklisted, so the rest of the
		// row does not shift.
		if (item.isBlacklisted()) {
			holder.blacklistLabel.setVisibility(View.VISIBLE);
			holder.blacklistLabel.setText(context.getResources().getString(R.string.title_blacklist_name));
		} else {
			holder.blacklistLabel.setVisibility(View.INVISIBLE);
		}
		// Both branches set background, text color, text and enabled state. Without that, a
		// recycled row could keep a disabled gray "reported" button for an unreported item, or the
		// reverse.
		if (item.isReported()) {
			holder.reportButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_small_button_normal));
			holder.reportButton.setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
			holder.reportButton.setText(context.getResources().getString(R.string.reported_str));
			holder.reportButton.setEnabled(false);
		} else {
			holder.reportButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_red_small_selector));
			holder.reportButton.setTextColor(context.getResources().getColor(R.color.simple_white));
			holder.reportButton.setText(context.getResources().getString(R.string.report_str));
			holder.reportButton.setEnabled(true);
		}
		//根据checkStates来设置选中背景
		if(getCheckStates().get(position)){
			// Selected rows show the overlay in the focus color. Unselected rows hide it with GONE
			// and reset its color to list_bg.
			holder.selectedBackground.setVisibility(View.VISIBLE);
			holder.selectedBackground.setBackgroundColor(context.getResources().getColor(R.color.list_bg_focus));
		}else{
			holder.selectedBackground.setVisibility(View.GONE);
			holder.selectedBackground.setBackgroundColor(context.getResources().getColor(R.color.list_bg));
		}
		return convertView;
	}
}
