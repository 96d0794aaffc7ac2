package project.rising.ui.activity.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;
import project.rising.ui.list.model.UserListData;

/** The private contacts: name and number; the selected row shows its call, message and more buttons. */
class ContactListAdapter extends BaselistAdapter {
	final PrivacyContactActivity activity;
	/** The same rows, typed (the screen sorts and reads them). */
	final List<UserListData> items;

	ContactListAdapter(PrivacyContactActivity activity, List<UserListData> items) {
		super(activity, items);
		this.activity = activity;
		this.items = items;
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
