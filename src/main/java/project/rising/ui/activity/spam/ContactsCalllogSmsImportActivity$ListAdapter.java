/*
 * Binds the shared list of import records to rows that show a name, a phone number and a check
 * box. Call log and SMS rows also get a location looked up from the number and a formatted date.
 * Each row's child views are found once and kept in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. Each row's layout is tagged with its position and given a new
 * click listener on every bind.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.DateUtils;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.interceptor.common.Common$TImportData;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.R;

/**
 * listview适配器
 * 
 */
public class ContactsCalllogSmsImportActivity$ListAdapter extends
		android.widget.BaseAdapter {
	/**
	 * Owning activity: getView reads its importType to decide which fields to fill, and its
	 * context to build the location lookup helper.
	 */
	final ContactsCalllogSmsImportActivity activity;
	/** 显示的数据 */
	List<Common$TImportData> items;
	/** 装载item布局的填充器 */
	private LayoutInflater inflater;
	/** 用于显示数据的item中的组件 */
	private ViewHolder holder;

	public ContactsCalllogSmsImportActivity$ListAdapter(
			ContactsCalllogSmsImportActivity activity, Context context,
			List data) {
		// items is the activity's list itself, not a copy, so whatever the activity puts in it is
		// what the rows show.
		this.activity = activity;
		items = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a freshly inflated row looks up its child views; the holder is then stored as the
		// view's tag for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.contacts_calllog_sms_import_item, null);

			holder = new ViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.text1);
			holder.phoneText = (TextView) convertView.findViewById(R.id.text2);

			holder.timeText = (TextView) convertView.findViewById(R.id.text3);
			holder.locationText = (TextView) convertView
					.findViewById(R.id.text4);

			holder.listLayout = (LinearLayout) convertView
					.findViewById(R.id.listLayout);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);

			convertView.setTag(holder);
		}

		// Reads the holder back from the view's tag rather than from the holder field, because
		// that field only points at the most recently inflated row.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.nameText.setText(items.get(position).name);
		viewHolder.phoneText.setText(items.get(position).phone);

		viewHolder.checkBox.setChecked(items.get(position).checked);
		// Location and time are filled only when the import type is not Contacts; a new location
		// helper is created on every bind of such a row.
		if (!activity.importType.equals(ContactsCalllogSmsImportActivity$Type.Contacts.name())) {
			CallBelongQuery callBelongQuery = AntiVirusApplication.createCallBelongHelper(activity.context);
			String strLoc = BelongTextFormatter.getBelongText(callBelongQuery,
					items.get(position).phone);

			viewHolder.locationText.setText(strLoc);
			viewHolder.timeText
					.setText(DateUtils.formatDateSmart(items.get(position).date));
		}

		// The position is stored on the row layout so the click listener can tell which record the
		// tapped row holds.
		viewHolder.listLayout.setTag(position);
		viewHolder.listLayout.setOnClickListener(new ImportItemClickListener(this));
		return convertView;
	}
}
