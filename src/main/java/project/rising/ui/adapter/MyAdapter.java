/*
 * Binds one of nine row kinds into a list, picked by the viewType given at construction. For each
 * position, getView inflates that kind's row layout when no recycled view is passed. It caches the
 * child views in a ViewHolder stored as the view's tag. It then fills them from the item at that
 * position, cast to the model class that kind expects. The items list and checkedMap come from the
 * caller and are held by reference, so the caller and this adapter share one selection state,
 * which getCheckedMap hands back.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.R;
import project.rising.ui.model.AppInfo2;
import project.rising.ui.model.BlacklistItem;
import project.rising.ui.model.InterceptTelItem;
import project.rising.ui.model.ListItemModel;

/**
 * 自定义适配器
 */
public class MyAdapter extends BaseAdapter {
	/**
	 * Rows of mixed types. Each element must be of the class the current viewType casts to:
	 * BlacklistItem, InterceptTelItem, AppInfo2, ListItemModel or String. Any other class fails
	 * the cast in getView.
	 */
	private ArrayList<Object> items;
	/**
	 * Maps a row position to a flag whose meaning depends on viewType. It shows the bottom layout
	 * for kinds 1 and 2 and hides the warning for kinds 5 and 7. It ticks the checkbox for kinds
	 * 3, 5, 7 and 8 and shows popView for kind 9. Kinds 4 and 6 never read it.
	 */
	private HashMap<Integer, Boolean> checkedMap;
	private Context context = null;
	// type标识，处理不同的视图
	private int viewType = 0;

	/**
	 * Keeps the caller's list and map as given, so edits the caller makes to either are picked up
	 * the next time rows are bound.
	 */
	public MyAdapter(Context context, ArrayList<Object> items,
			HashMap<Integer, Boolean> checkedMap, int viewType) {
		this.context = context;
		this.items = items;
		this.checkedMap = checkedMap;
		this.viewType = viewType;
	}

	/**
	 * 返回点击选中状态参数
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
		// The position doubles as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call, even when a recycled view means nothing is
		// inflated.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// viewType is fixed for the adapter, so every row in one list takes the same branch and a
		// recycled view's tag holds a ViewHolder filled for that branch. A viewType outside 1 to 9
		// matches no case, and convertView is returned as passed in.
		ViewHolder holder = null;
		// 判断不同的类型，然后走不同的视图
		switch (viewType) {
		case 1:	//黑名单
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BlacklistItem bItem = (BlacklistItem) items.get(position);
			holder.titleText.setText(bItem.getTitle());
			holder.timeText.setText(bItem.getTime());
			holder.summaryText.setText(bItem.getSummary());
			// Blacklisted entries show the blacklist label from resources. Others make it
			// INVISIBLE rather than GONE, so the row keeps the same layout either way.
			if (bItem.isBlacklisted()) {
				holder.blacklistText.setVisibility(View.VISIBLE);
				holder.blacklistText.setText(context.getResources().getString(
						R.string.title_blacklist_name));
			} else {
				holder.blacklistText.setVisibility(View.INVISIBLE);
			}

			// The map's Boolean is unboxed, so the map needs an entry for every shown position.
			// With no entry a NullPointerException is thrown.
			if (getCheckedMap().get(position)) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLayout.setVisibility(View.GONE);
			}
			break;

		// Intercepted-call rows use the same expand rule as blacklist rows: the bottom layout
		// shows only while the position's flag is true.
		case 2: //拦截电话
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_intercept_tel, null);

				holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
				holder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
				holder.bottomLayout = (LinearLayout) convertView
						.findViewById(R.id.bottom_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			InterceptTelItem iItem = (InterceptTelItem) items.get(position);
			holder.numberText.setText(iItem.getNumber());
			holder.timeText.setText(iItem.getTime());
			holder.infoText.setText(iItem.getInfo());

			if (getCheckedMap().get(position)) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLayout.setVisibility(View.GONE);
			}
			break;

		// Boot-speed rows. The checkbox only mirrors the flag, so changing a selection means
		// updating checkedMap and refreshing the list, not just ticking the widget.
		case 3: //开机加速
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater
						.inflate(R.layout.list_item_boot_speed, null);

				holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.appName = (TextView) convertView.findViewById(R.id.app_name);
				holder.appPackage = (TextView) convertView
						.findViewById(R.id.app_package);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.app_selected);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo2 appInfo = (AppInfo2) items.get(position);

			holder.appIcon.setImageDrawable(appInfo.getIcon());
			holder.appName.setText(appInfo.getName());
			holder.appPackage.setText(appInfo.getPackageName());
			// Rebinding the box from the map on every call stops a recycled row from keeping
			// another position's tick.
			holder.checkBox.setChecked(getCheckedMap().get(position));
			break;

		// Software-install rows show icon, name and package. installButton is looked up but not
		// touched in this branch.
		case 4:	//软件安装
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_software_install, null);

				holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.appName = (TextView) convertView.findViewById(R.id.app_name);
				holder.appPackage = (TextView) convertView
						.findViewById(R.id.app_package);
				holder.installButton = (Button) convertView.findViewById(R.id.install);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo2 appInfo2 = (AppInfo2) items.get(position);
			holder.appIcon.setImageDrawable(appInfo2.getIcon());
			holder.appName.setText(appInfo2.getName());
			holder.appPackage.setText(appInfo2.getPackageName());
			break;
			
		// Same layout as kind 3, plus warnText. It is visible only while the row is unchecked: a
		// flag of true hides the warning and ticks the box.
		case 5: //应用列表（带提示文字）
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_boot_speed, null);

				holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.appName = (TextView) convertView.findViewById(R.id.app_name);
				holder.appPackage = (TextView) convertView
						.findViewById(R.id.app_package);
				holder.warnText = (TextView)convertView.findViewById(R.id.warn_text);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.app_selected);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo2 appInfo3 = (AppInfo2) items.get(position);

			holder.appIcon.setImageDrawable(appInfo3.getIcon());
			holder.appName.setText(appInfo3.getName());
			holder.appPackage.setText(appInfo3.getPackageName());
			if (getCheckedMap().get(position)) {
				holder.warnText.setVisibility(View.GONE);
			} else {
				holder.warnText.setVisibility(View.VISIBLE);
			}
			holder.checkBox.setChecked(getCheckedMap().get(position));
			break;
			
		// Same layout as kind 4, but the install button is hidden on every bind.
		case 6: //应用列表（隐藏安装按钮）
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_software_install, null);

				holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.appName = (TextView) convertView.findViewById(R.id.app_name);
				holder.appPackage = (TextView) convertView
						.findViewById(R.id.app_package);
				holder.installButton = (Button)convertView.findViewById(R.id.install);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo2 appInfo5 = (AppInfo2) items.get(position);
			holder.appIcon.setImageDrawable(appInfo5.getIcon());
			holder.appName.setText(appInfo5.getName());
			holder.appPackage.setText(appInfo5.getPackageName());
			holder.installButton.setVisibility(View.GONE);
			break;
			
		// Rubbish-file rows show the name in text and the size in markText. For example, an entry
		// 3 -> false shows the warning on row 3 and leaves its box empty.
		case 7: //垃圾文件
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_rubbish_file, null);

				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.markText = (TextView) convertView.findViewById(R.id.text_mark); 
				holder.warnText = (TextView)convertView.findViewById(R.id.warn_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListItemModel fileItem = (ListItemModel) items.get(position);
			holder.text.setText(fileItem.getName());
			holder.markText.setText(fileItem.getSize());
			if (getCheckedMap().get(position)) {
				holder.warnText.setVisibility(View.GONE);
			} else {
				holder.warnText.setVisibility(View.VISIBLE);
			}
			holder.checkBox.setChecked(getCheckedMap().get(position));
			break;
			
		// Identical to kind 7 except that the warning is hidden whatever the flag says; the flag
		// only drives the checkbox.
		case 8:	//垃圾文件（不显示提示文字）
			if(convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_rubbish_file, null);

				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.markText = (TextView) convertView.findViewById(R.id.text_mark); 
				holder.warnText = (TextView)convertView.findViewById(R.id.warn_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListItemModel fileItem2 = (ListItemModel) items.get(position);
			holder.text.setText(fileItem2.getName());
			holder.markText.setText(fileItem2.getSize());
			holder.warnText.setVisibility(View.GONE);
			holder.checkBox.setChecked(getCheckedMap().get(position));
			break;
			
		// Popup rows hold plain strings. popView becomes INVISIBLE rather than GONE when
		// unflagged, so the row keeps its size whether or not the marker shows.
		case 9: //弹出窗口列表项
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_item_popwindow, null);

				holder.text = (TextView) convertView.findViewById(R.id.poptext);
				holder.popView = (View) convertView.findViewById(R.id.pop_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String filestr = (String) items.get(position);
			holder.text.setText(filestr);
			if (getCheckedMap().get(position)) {
				holder.popView.setVisibility(View.VISIBLE);
			} else {
				holder.popView.setVisibility(View.INVISIBLE);
			}
			break;
		}
		return convertView;
	}

}
