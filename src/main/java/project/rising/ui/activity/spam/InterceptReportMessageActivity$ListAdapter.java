/*
 * Binds each SpamItem of the shared list to a row that shows its phone number, an optional
 * number-location label, a smart-formatted time, the message body and the check state. Rows are
 * reused through a holder stored as the row's tag. The clickable row layout carries its SpamItem
 * as its own tag, so the click listener reads the item back from the view rather than from the
 * position. Tapping a row toggles its check box, writes that state into the item, recounts the
 * checked items in the whole list, and pushes the count and the report bar visibility into the
 * owning activity's views.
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
import com.module.function.callbelong.BelongTextFormatter;

import java.util.List;
import java.util.Locale;

import project.rising.AntiVirusApplication;
import project.rising.R;

public class InterceptReportMessageActivity$ListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared by reference with the activity, which clears, refills and removes from this same list
	 * object.
	 */
	List<SpamItem> items;
	/**
	 * Owning screen; row clicks write into its count text and report bar, and binding uses its
	 * context for the location lookup.
	 */
	final InterceptReportMessageActivity activity;
	
	public InterceptReportMessageActivity$ListAdapter(InterceptReportMessageActivity activity, Context context, List<SpamItem> list){
		this.activity = activity;
		this.context = context;
		this.items = list;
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
	
	private ListItemHolder holder;
	
	@Override
	public View getView(final int position, View rowView, final ViewGroup parent) {
		// Child views are looked up only on a fresh inflation; a recycled row already carries its
		// holder as its tag.
		if(rowView == null){
			rowView = inflater.inflate(R.layout.intercept_report_message_item, null);
			holder = new ListItemHolder(this);
			holder.telText = (TextView)rowView.findViewById(R.id.tel_text);
			holder.belongs = (TextView)rowView.findViewById(R.id.belongs);
			holder.timeText = (TextView)rowView.findViewById(R.id.time_text);
			holder.content = (TextView)rowView.findViewById(R.id.content);
			holder.listLayout = (LinearLayout)rowView.findViewById(R.id.listLayout);
			holder.checkBox = (CheckBox)rowView.findViewById(R.id.checkBox);
			rowView.setTag(holder);
		}
		
		final SpamItem item = items.get(position);			
		ListItemHolder viewHolder = (ListItemHolder)rowView.getTag();
		
		viewHolder.telText.setText(item.phone);
		
		// The location text is looked up on every bind. The label is hidden first and shown only
		// for a non-empty result, so a recycled row never keeps the previous number's text.
		String belongsTxt = BelongTextFormatter.getBelongText(AntiVirusApplication.createCallBelongHelper(activity.context), item.phone, false, Locale.CHINA);	
		viewHolder.belongs.setVisibility(View.GONE);
		if(null != belongsTxt && !"".equals(belongsTxt)){
			viewHolder.belongs.setVisibility(View.VISIBLE);
			viewHolder.belongs.setText(belongsTxt);			
		}
		
		viewHolder.timeText.setText(DateUtils.formatDateSmart(item.time));
		viewHolder.content.setText(item.content);
		viewHolder.checkBox.setChecked(item.checked);
		// The row layout holds the item itself, so the listener below acts on whatever item is
		// bound to the row when the tap happens.
		viewHolder.listLayout.setTag(item);
			
		viewHolder.listLayout.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				SpamItem item = (SpamItem)v.getTag();			
				// findViewById searches only the clicked layout and its children, so the check box
				// must sit inside listLayout in the row layout.
				CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBox);
				checkBox.toggle();
				item.checked = checkBox.isChecked();
				// Recounts all checked items rather than keeping a running total. For example,
				// checking A, then B, then unchecking A gives a count of 1.
				int count = 0;
				for(SpamItem t:items){
					if(t.checked){
						count ++;
					}
				}
				activity.sumText.setText(String.valueOf(count));
				// The report bar appears while some message is checked.
				activity.cleanLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});				
		return rowView;
	}

}
