/*
 * Shows a list of strings, each beside a radio button whose state comes from a position-keyed map
 * the adapter builds itself. The constructor sets that map to all false. Callers change selection
 * through the map returned by getCheckedMap and then refresh the list, and getView redraws each
 * button and the text colour on every bind.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.R;

/**
 * 自定义适配器
 */
public class RadioButtonAdapter extends BaseAdapter {
	private ArrayList<String> items; //数据源
	/**
	 * One entry per position, all false after construction. Positions added to items later have no
	 * entry until resetChecked runs, and getView shows a missing entry as unchecked.
	 */
	private HashMap<Integer, Boolean> checkedMap; //保存状态列表
	private Context context = null;
	
	//文字颜色是否是黑色
	private boolean useBlackText;

	/**
	 * Keeps the caller's list by reference. Map entries exist only for the positions present when
	 * resetChecked runs.
	 */
	public RadioButtonAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		this.context = context;
		
		checkedMap = new HashMap<Integer, Boolean>();
		
		useBlackText = true;
		
		//初始化列表状态（全部未选中）
		resetChecked();
	}

	/**
	 * 初始化列表选中状态（默认全部未选中）
	 */
	public void resetChecked() {
		// Writes false for each index from 0 to size-1. Keys at or past the current size are not
		// removed, so they keep their old values.
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(i, false);
		}
	}

	/**
	 * 返回点击的状态列表
	 */
	public HashMap<Integer, Boolean> getCheckedMap() {
		return checkedMap;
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
	public View getView(int position, View convertView,ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RadioButtonViewHolder holder;
		if (convertView == null) {
			// 创建holder对象
			holder = new RadioButtonViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_radio_button, null);
			
			holder.text = (TextView)convertView.findViewById(R.id.text);
			holder.radioButton = (RadioButton)convertView.findViewById(R.id.radiobutton);
			
			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (RadioButtonViewHolder) convertView.getTag();
		}
		
		holder.text.setText(items.get(position));
		holder.radioButton.setChecked(Boolean.TRUE.equals(getCheckedMap().get(position)));
		
		// The colour is set on every bind so a recycled row never keeps a colour applied for
		// another position.
		if(useBlackText) {
			holder.text.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.text.setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
		}

		return convertView;
	}

}
