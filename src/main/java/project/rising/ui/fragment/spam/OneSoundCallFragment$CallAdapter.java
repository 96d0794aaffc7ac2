/*
 * List adapter for the one-ring call dialog. Each row shows a SpamEntry's number with a check box
 * that reflects its marked flag, and it reads from the list passed in, which it keeps by
 * reference. Rows are inflated once and reused through a view holder stored as the view's tag.
 * Each bind tags the row container with its position and attaches a new CallItemCheckListener.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.strangercallreminder.SpamEntry;

import java.util.ArrayList;
import project.rising.R;

public class OneSoundCallFragment$CallAdapter extends BaseAdapter
{

	public OneSoundCallFragment$CallAdapter(OneSoundCallFragment callFragment, Context context, ArrayList objects)
	{
		super();
		fragment = callFragment;
		items = objects;
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the boxed position rather than the SpamEntry, so an item and its id are the same
		// number.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return (long)position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.spam_call_checkbox_item, null);
			holder = new CallViewHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.text1);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.mCheckBox);
			holder.container = (LinearLayout)convertView.findViewById(R.id.listLayout);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag, so new and recycled rows are bound the same way.
		CallViewHolder viewHolder = (CallViewHolder)convertView.getTag();
		viewHolder.title.setText(items.get(position).number);
		viewHolder.checkBox.setChecked(items.get(position).marked);
		// The position tag is reset on every bind because a recycled row may have shown a
		// different entry before.
		viewHolder.container.setTag(position);
		viewHolder.container.setOnClickListener(new CallItemCheckListener(this));
		return convertView;
	}

	ArrayList<SpamEntry> items;
	private LayoutInflater inflater;
	private CallViewHolder holder;

	final OneSoundCallFragment fragment;
}
