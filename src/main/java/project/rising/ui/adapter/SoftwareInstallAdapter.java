/*
 * Binds AppInfo2 rows showing icon, name and package name. A holder is cached in the row's tag so
 * recycled rows skip inflation and lookups. The item list starts empty and belongs to the adapter,
 * and there is no selection state.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.model.AppInfo2;

/**
 * 自定义适配器
 */
public class SoftwareInstallAdapter extends BaseAdapter {
	private ArrayList<Object> items = new ArrayList<Object>(); // 数据源
	private Context context = null;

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
		// The inflater comes from the parent's context, so getView does not depend on the stored
		// context field.
		LayoutInflater inflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final SoftwareInstallViewHolder holder;
		if (convertView == null) {
			// 创建holder对象
			holder = new SoftwareInstallViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_item_software_install, null);

			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appPackage = (TextView) convertView.findViewById(R.id.app_package);
			// installButton is kept in the holder but is not changed while binding.
			holder.installButton = (Button) convertView.findViewById(R.id.install);

			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (SoftwareInstallViewHolder) convertView.getTag();
		}

		// Every element must be an AppInfo2; any other type fails this cast.
		AppInfo2 appInfo = (AppInfo2) items.get(position);

		holder.appIcon.setImageDrawable(appInfo.getIcon());
		holder.appName.setText(appInfo.getName());
		holder.appPackage.setText(appInfo.getPackageName());

		return convertView;
	}

}
