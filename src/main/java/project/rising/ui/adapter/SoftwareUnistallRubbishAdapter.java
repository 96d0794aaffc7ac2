/*
 * Lists leftover files as ListItemModel rows with a name, a size and a checkbox. The adapter
 * builds its own position-keyed selection map. The constructor and resetChecked set each current
 * position to false, and selectAll sets each to true. getCheckedMap gives callers that same map to
 * read or flip, and getView ticks each box from it.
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
 * 卸载软件残留
 */
public class SoftwareUnistallRubbishAdapter extends BaseAdapter {
	private ArrayList<Object> items;
	private HashMap<Integer, Boolean> checkedMap;
	private Context context = null;

	/**
	 * The caller's list is kept by reference. The map follows its size only when resetChecked or
	 * selectAll runs.
	 */
	public SoftwareUnistallRubbishAdapter(Context context, ArrayList<Object> items) {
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
		// Only indexes below the current size are written, so entries for positions removed since
		// then stay in the map.
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(i, false);
		}
	}

	/**
	 * 设置全选状态
	 */
	public void selectAll() {
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(i, true);
		}
	}

	/**
	 * 返回checkbox选中状态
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

		final UninstallRubbishViewHolder holder;
		// Views are inflated and found once per row; the holder in the tag is reused when the row
		// is recycled.
		if (convertView == null) {
			// 创建holder对象
			holder = new UninstallRubbishViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_item_software_uninstall_rubbish, null);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.markText = (TextView) convertView.findViewById(R.id.text_mark);

			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (UninstallRubbishViewHolder) convertView.getTag();
		}

		ListItemModel fileItem = (ListItemModel) items.get(position);
		holder.text.setText(fileItem.getName());
		holder.markText.setText(fileItem.getSize());
		// There is no warning line here, so the flag drives only the checkbox. It must be present
		// for each shown position because it is unboxed.
		holder.checkBox.setChecked(getCheckedMap().get(position));

		return convertView;
	}

}
