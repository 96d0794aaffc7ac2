package project.rising.ui.activity.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.list.model.UserListData;

/** The private contacts: name and number; the selected row shows its call, message and more buttons. */
class ContactListAdapter extends BaseAdapter {
	final PrivacyContactActivity activity;
	final List<UserListData> items;

	ContactListAdapter(PrivacyContactActivity activity, List<UserListData> items) {
		this.activity = activity;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.privacy_contact_list_item, parent, false);
		}
		UserListData item = items.get(position);
		((TextView) convertView.findViewById(R.id.privacy_contact_list_item_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.privacy_contact_list_item_number)).setText(item.phone);
		convertView.findViewById(R.id.privacy_contact_list_item_buttons).setVisibility(item.selected ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.privacy_contact_list_item_btn_more).setOnClickListener(new MoreButtonListener(activity, position));
		return convertView;
	}
}
