/*
 * Adapter that lists import candidates with a checkbox per row. It reads and changes the shared
 * items list directly. Tapping a row flips that item's selected flag, refreshes the list and
 * writes the new selected total into the owning activity's selectedCount. Rows reuse a view holder
 * kept in each view's tag.
 */
package project.rising.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.TimeFormatter;
import com.module.function.number.PhoneNumberFormatter;
import com.module.function.spamfilter.SpamFilterCommon$TImportData;

import java.util.List;

import project.rising.R;

public class ContactsCalllogSmsImportActivity$ListAdapter extends BaseAdapter {

	/**
	 * Package-visible because the activity replaces it with a loaded list and walks it for
	 * select-all and import.
	 */
	List<SpamFilterCommon$TImportData> items;

	private LayoutInflater inflater;
	/**
	 * Holds only the holder of the row being bound; each getView call reassigns it.
	 */
	private ImportViewHolder holder;
	final ContactsCalllogSmsImportActivity activity;

	public ContactsCalllogSmsImportActivity$ListAdapter(
			ContactsCalllogSmsImportActivity activity, Context context,
			List<SpamFilterCommon$TImportData> items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself rather than the list element.
	 */
	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		// A new row is inflated and its child views cached in a holder only when no recycled view
		// is given. Otherwise the cached holder is read back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.contacts_calllog_sms_import_item,
					null);
			holder = new ImportViewHolder(this);
			holder.text1 = (TextView) view
					.findViewById(R.id.text1);
			holder.text2 = (TextView) view
					.findViewById(R.id.text2);
			holder.text3 = (TextView) view
					.findViewById(R.id.text3);
			holder.text4 = (TextView) view
					.findViewById(R.id.text4);
			holder.listLayout = (LinearLayout) view
					.findViewById(R.id.listLayout);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.checkBox);
			view.setTag(holder);
		} else {
			holder = (ImportViewHolder) view.getTag();
		}
		holder.text1.setText(items.get(position).address);
		holder.text2.setText(items.get(position).displayName);
		holder.checkBox.setChecked(items.get(position).selected);
		// For call log and SMS sources, text4 shows displayName formatted through the contact
		// manager and text3 the formatted import time. Contact rows leave both untouched.
		if (!activity.importType.equals(ContactsCalllogSmsImportActivity$Type.Contacts.name())) {
			String code = PhoneNumberFormatter.format(activity.contactManager,
					items.get(position).displayName);
			holder.text4.setText(code);
			holder.text3.setText(TimeFormatter.formatTime(items.get(position).importTime));
		}
		// The position is stored on the layout's tag so the click logic can find its item. Each
		// bind replaces both tag and listener, which keeps them in step with recycled rows.
		holder.listLayout.setTag(position);
		holder.listLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (items.get(Integer.parseInt(v.getTag().toString())).selected) {
					items.get(Integer.parseInt(v.getTag().toString())).selected = false;
				} else {
					items.get(Integer.parseInt(v.getTag().toString())).selected = true;
				}
				notifyDataSetChanged();

				// Recounts from scratch instead of adjusting by one. Example: with A selected and
				// B and C not, tapping B gives 2.
				int temp = 0;
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).selected) {
						temp++;
					}
				}
				activity.selectedCount = temp;
			}
		});
		return view;
	}

}
