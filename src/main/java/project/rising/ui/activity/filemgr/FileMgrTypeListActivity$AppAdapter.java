/*
 * Binds a list of FileItem records to file_mgr_type_item rows, showing each file's name, formatted
 * size, parent folder and checked state. Rows are recycled through a ListItemHolder stored as the
 * view tag. Each bind stores the row position in the tags of the two clickable layouts and
 * attaches fresh click, long-click and check listeners built on this adapter. Items flagged
 * highlighted get the activity's focus colour instead of the selector background.
 */
package project.rising.ui.activity.filemgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import project.rising.R;
import com.module.base.util.SizeUtils;

// 非地图类型文件列表适配器
public class FileMgrTypeListActivity$AppAdapter extends BaseAdapter {
	/**
	 * Package-visible so the activity can index the same list by row position in its rename and
	 * details dialogs.
	 */
	List<FileItem> items;

	private android.view.LayoutInflater inflater;
	private Context context;
	/**
	 * A single holder field is overwritten on every getView call, so it only holds the row most
	 * recently bound.
	 */
	private ListItemHolder holder;
	final FileMgrTypeListActivity activity;

	public FileMgrTypeListActivity$AppAdapter(FileMgrTypeListActivity parentActivity, Context cntx, List listItems) {
		
		// 初始化本类和适配器视图
		super();
		activity = parentActivity;
		context = cntx;
		items = listItems;
		inflater = (LayoutInflater) cntx.getSystemService("layout_inflater");
	}
	
	@Override
	public final int getCount() {
		//返回列表项数目
		return items.size();
	}
	
	/**
	 * Returns the position boxed as an Integer, not the FileItem; callers must read items
	 * themselves.
	 */
	@Override
	public final Object getItem(int position) {
		//返回位置
		return position;
	}
	
	@Override
	public final long getItemId(int position) {
		//返回列表项ID
		return position;
	}
	
	/**
	 * 获取适配器对应视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		android.view.View listView = convertView;
		if (listView == null) {
			listView = inflater.inflate(R.layout.file_mgr_type_item, null);
			//定义列表项控件持有者
			holder = new ListItemHolder(this);
			holder.nameText = (TextView) listView.findViewById(R.id.nameText);
			holder.sizeText = (TextView) listView.findViewById(R.id.sizeText);
			holder.pathText = (TextView) listView.findViewById(R.id.pathText);
			holder.iconImage = (ImageView) listView.findViewById(R.id.iconImage);
			holder.listLayout = (LinearLayout) listView.findViewById(R.id.listLayout);
			holder.checkLayout = (LinearLayout) listView.findViewById(R.id.checkLayout);
			holder.checkBox = (CheckBox) listView.findViewById(R.id.checkBox);
			//保存控件持有者
			listView.setTag(holder);
		}
		FileItem fileItem = items.get(position);
		// Re-read from the tag so a recycled view is filled through its own holder, not the last
		// one created.
		holder = (ListItemHolder) listView.getTag();
		//获取列表项数据
		File itemFile = new File(fileItem.path);
		holder.nameText.setText(itemFile.getName());			//名称列
		holder.sizeText.setText(SizeUtils.formatFileSize(itemFile.length()));	//大小列
		holder.pathText.setText(itemFile.getParent());	//位置列
		holder.checkBox.setChecked(fileItem.checked);	//选择框
		//设置列表项背景
		holder.listLayout.setBackgroundResource(R.drawable.list_item_selector);
		if (fileItem.highlighted)
			holder.listLayout.setBackgroundColor(activity.context.getResources().getColor(R.color.list_bg_focus));
		//设置监听器
		holder.listLayout.setTag(position);
		holder.listLayout.setOnClickListener(new ItemClickListener(this));
		holder.listLayout.setOnLongClickListener(new ItemLongClickListener(this));
		holder.checkLayout.setTag(position);
		// The check column is hidden on every bind, whatever the item's checked state.
		holder.checkLayout.setVisibility(android.view.View.GONE);
		holder.checkLayout.setOnClickListener(new CheckClickListener(this));
		return listView;
	}

}
