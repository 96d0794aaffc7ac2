package project.rising.ui.activity.defense;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.module.function.defense.model.ConfigureData;

import java.util.List;

import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;
import project.rising.ui.activity.base.ItemRow;

/**
 * The apps of the permission defense: one arrow row each, its name and how many guarded
 * permissions it asks for.
 */
class AppListAdapter extends BaselistAdapter {
	final AppListPermissionActivity activity;

	AppListAdapter(AppListPermissionActivity activity, Context context, List<Object> items) {
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRow row = convertView instanceof ItemRow ? (ItemRow) convertView : new ItemRow(context);
		ConfigureData data = (ConfigureData) items.get(position);
		row.setTitle(data.appName);
		row.setCountText("(" + data.permissions.size() + ")");
		return row;
	}
}
