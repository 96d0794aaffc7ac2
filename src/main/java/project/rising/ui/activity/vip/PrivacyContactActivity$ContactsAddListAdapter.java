/*
 * Supplies the rows of the add-contact choice dialog, with one row for each string in the list.
 * Rows are inflated once and then reused through a view holder kept as the row's tag. On every
 * bind, the row's clickable layout is tagged with its index and given an AddListItemClickListener
 * built with this adapter, so a tap hands that listener the row position. getItem and getItemId
 * both return the position itself.
 */
package project.rising.ui.activity.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class PrivacyContactActivity$ContactsAddListAdapter extends BaseAdapter {
  final PrivacyContactActivity activity;

  private List<String> items;
  private LayoutInflater inflater;
  private ContactsAddViewHolder holder;

  public PrivacyContactActivity$ContactsAddListAdapter(PrivacyContactActivity privacyContactActivity, Context context, List<String> items) {
	  activity = privacyContactActivity;
      this.items = items;
      this.inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return position;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A null convertView means there is no recycled row, so one is inflated and its holder is
    // stored in the tag. Recycled rows skip the findViewById lookups.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
      holder = new ContactsAddViewHolder(PrivacyContactActivity$ContactsAddListAdapter.this);
      holder.textView = (TextView) convertView.findViewById(R.id.text);
      holder.layout = (LinearLayout) convertView.findViewById(R.id.listLayout);
      convertView.setTag(holder);
    }
    ContactsAddViewHolder tag = (ContactsAddViewHolder) convertView.getTag();

    tag.textView.setText(items.get(position));
    // The position tag and a new listener are set on every bind, not only on inflation, so a
    // recycled row reports the index it now shows rather than its old one.
    tag.layout.setTag(position);
    tag.layout.setOnClickListener(new AddListItemClickListener(this));

    return convertView;
  }
}
