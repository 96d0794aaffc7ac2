/*
 * Supplies the rows of the per-contact "more" dialog, one for each MoreItem label, using the same
 * row layout as the add dialog. Rows are reused through a MoreViewHolder stored as the row tag.
 * Each bind tags the row's layout with its index and attaches a MoreListItemClickListener created
 * with this adapter. getItem and getItemId return the position, not the MoreItem.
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

public class PrivacyContactActivity$MoreListAdapter extends BaseAdapter{

  private LayoutInflater inflater;
  private MoreViewHolder holder;
  final PrivacyContactActivity activity;
  /**
   * Package-visible list of menu entries. Index i here is the row index that getView tags on the
   * row layout, and each entry also carries the contact position it was built for.
   */
  List<MoreItem> items;

  public PrivacyContactActivity$MoreListAdapter(PrivacyContactActivity privacyContactActivity, Context context, List<MoreItem> items) {
	activity = privacyContactActivity;
    this.items = items;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    // When no recycled view is passed in, a row is inflated and its holder is cached in the view
    // tag, so later binds reuse the looked-up views.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
      holder = new MoreViewHolder(PrivacyContactActivity$MoreListAdapter.this);
      holder.textView = (TextView) convertView.findViewById(R.id.text);
      holder.layout = (LinearLayout) convertView.findViewById(R.id.listLayout);
      convertView.setTag(holder);
    }
    MoreViewHolder tag = (MoreViewHolder) convertView.getTag();

    tag.textView.setText(items.get(position).label);
    // The tag and listener are refreshed on every bind, so a reused row always carries its current
    // index.
    tag.layout.setTag(position);
    tag.layout.setOnClickListener(new MoreListItemClickListener(this));

    return convertView;
  }
}
