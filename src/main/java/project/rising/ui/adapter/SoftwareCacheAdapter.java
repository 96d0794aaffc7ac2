/*
 * Lists apps from AppInfo2 objects, each with icon, label, package name, a checkbox and a warning
 * line. Selection lives in a position-keyed map built by the adapter. The constructor and
 * resetChecked set every current position to false, and selectAll sets them to true. getCheckedMap
 * exposes the same map, and getView reads each flag to tick the box and hide the warning for
 * selected apps.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.R;
import cn.com.ixvolio.trusttracker.apps.AppInfo2;

/**
 * 自定义适配器
 */
public class SoftwareCacheAdapter extends BaseAdapter {
	private ArrayList<Object> items; // 数据源
	private HashMap<Integer, Boolean> checkedMap; // 保存状态列表
	private Context context = null;

	/**
	 * The list is kept by reference, and its size when resetChecked runs decides which positions
	 * get a map entry.
	 */
	public SoftwareCacheAdapter(Context context, ArrayList<Object> items) {
		this.items = items;
		this.context = context;

		checkedMap = new HashMap<Integer, Boolean>();

		// 初始化列表状态（全部未选中）
		resetChecked();
	}

	/**
	 * 初始化列表选中状态（默认全部未选中）
	 */
	public void resetChecked() {
		// Overwrites indexes 0 to size-1 only; keys beyond the current size are not cleared.
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(i, false);
		}
	}
	
	/**
	 * 设置全选状态
	 */
	public void selectAll() {
		// Only changes the map. The boxes on screen change once the rows are bound again.
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(i, true);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final SoftwareCacheViewHolder holder;
		if (convertView == null) {
			// 创建holder对象
			holder = new SoftwareCacheViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_item_software_cache, null);

			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appPackage = (TextView) convertView.findViewById(R.id.app_package);
			holder.warnText = (TextView) convertView.findViewById(R.id.warn_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.app_selected);

			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (SoftwareCacheViewHolder) convertView.getTag();
		}

		AppInfo2 appInfo = (AppInfo2) items.get(position);

		holder.appIcon.setImageDrawable(appInfo.getIcon());
		holder.appName.setText(appInfo.getLabel());
		holder.appPackage.setText(appInfo.getPackageInfo().packageName);
		// true hides the warning and ticks the box. For example, after selectAll every row shows a
		// ticked box and no warning. A position with no entry throws when its Boolean is unboxed.
		if (getCheckedMap().get(position)) {
			holder.warnText.setVisibility(View.GONE);
		} else {
			holder.warnText.setVisibility(View.VISIBLE);
		}
		holder.checkBox.setChecked(getCheckedMap().get(position));

		return convertView;
	}

}
