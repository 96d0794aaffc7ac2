/*
 * Lists apps held as AppInfo2 objects, showing icon, label and package name, with no selection
 * state. The first time a row is built, getView inflates it and caches its three views in a holder
 * tag. On recycling it only rebinds the icon and text for the new position.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import cn.com.ixvolio.trusttracker.apps.AppInfo2;

/**
 * 自定义适配器
 */
public class SystemCacheAdapter extends BaseAdapter {
	private ArrayList<Object> items; // 数据源
	private Context context = null;

	/**
	 * Keeps the caller's list by reference, so later changes to it appear once the list is
	 * refreshed.
	 */
	public SystemCacheAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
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

		final SystemCacheViewHolder holder;
		// Only a fresh row is inflated; a recycled row brings its holder in the tag.
		if (convertView == null) {
			// 创建holder对象
			holder = new SystemCacheViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_item_system_cache, null);

			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appPackage = (TextView) convertView.findViewById(R.id.app_package);

			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (SystemCacheViewHolder) convertView.getTag();
		}

		AppInfo2 appInfo = (AppInfo2) items.get(position);

		holder.appIcon.setImageDrawable(appInfo.getIcon());
		holder.appName.setText(appInfo.getLabel());
		// The package name is read from the app's PackageInfo rather than from a getter on
		// AppInfo2.
		holder.appPackage.setText(appInfo.getPackageInfo().packageName);

		return convertView;
	}

}
