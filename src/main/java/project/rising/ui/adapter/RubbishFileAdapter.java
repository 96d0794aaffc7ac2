/*
 * Binds ListItemModel rows showing a name, a size and a checkbox, with a warning line shown only
 * for rows that are not selected. The items list and checkedMap start empty and belong to the
 * adapter. getCheckedMap exposes that same map so callers can change selection. getView redraws
 * both the checkbox and the warning from the map each time a row is bound.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.R;
import project.rising.ui.model.ListItemModel;

/**
 * 自定义适配器
 */
public class RubbishFileAdapter extends BaseAdapter {
	private ArrayList<Object> items = new ArrayList<Object>();
	private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	private Context context = null;

	/**
	 * 返回各item的选中状态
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final RubbishFileViewHolder holder;
		// Inflation and view lookups happen only for a fresh row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			// 创建holder对象
			holder = new RubbishFileViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_item_rubbish_file, null);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.markText = (TextView) convertView.findViewById(R.id.text_mark); 
			holder.warnText = (TextView)convertView.findViewById(R.id.warn_text);

			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (RubbishFileViewHolder) convertView.getTag();
		}

		ListItemModel fileItem = (ListItemModel) items.get(position);
		holder.text.setText(fileItem.getName());
		holder.markText.setText(fileItem.getSize());
		// The flag is unboxed, so every shown position needs an entry. true hides the warning and
		// ticks the box; false shows the warning with an empty box.
		if(getCheckedMap().get(position)) {
			holder.warnText.setVisibility(View.GONE);
		} else {
			holder.warnText.setVisibility(View.VISIBLE);
		}
		holder.checkBox.setChecked(getCheckedMap().get(position));
		
		return convertView;
	}

}
