/*
 * Binds a list of app entries, showing icon, name and package, and keeps one checkbox state per
 * position in checkStates. The same list is also handed to the BaselistAdapter superclass.
 * getCheckStates returns the live map, so a change a caller makes to a position's state shows up
 * the next time that row is bound.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;
import com.module.base.phoneinfo.AppItem;

public class AppInfoAdapter extends BaselistAdapter {

	private List<Object> items;
	private Context context;
	private HashMap<Integer, Boolean> checkStates;//单选CheckBox状态

	public AppInfoAdapter(Context context, List<Object> applist){
		super(context, applist);
		items = applist;
		this.context = context;
		this.checkStates = new HashMap<Integer, Boolean>();
		initCheckStates();

	}

	/**
	 * Puts false for keys 0 to size-1, so calling it again clears every selection. Keys at or
	 * beyond the current size are left untouched.
	 */
	public void initCheckStates(){
		for (int i = 0; i < items.size(); i++) {
			checkStates.put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getCheckStates() {
		return checkStates;
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		AppInfoViewHolder holder;
		// The holder keeps the four child views found after inflating. It is stored as the view's
		// tag so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new AppInfoViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_appinfo, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
			holder.packageView = (TextView) convertView.findViewById(R.id.app_package);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.app_selected);
			convertView.setTag(holder);
		} else {
			holder = (AppInfoViewHolder) convertView.getTag();
		}
		// Items are stored as Object, and any element that is not an AppItem throws
		// ClassCastException here.
		final AppItem item = (AppItem) this.items.get(position);
		holder.iconView.setImageDrawable(item.getIcon());
		holder.nameView.setText(item.getName());
		holder.packageView.setText(item.getPackageName());			
        //根据checkStates来设置checkbox的选中状况
        holder.checkBox.setChecked(getCheckStates().get(position));
		return convertView;
	}

}
