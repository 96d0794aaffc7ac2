/*
 * Adapter that shows each SpamEntry's number and marked flag as a checkbox row, reusing row views
 * through a view holder stored in the view tag. Each bind tags the row layout with its position
 * and attaches a CallRowClickListener built from this adapter.
 */
package project.rising.ui;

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

public class OneSoundCallActivity$CallAdapter extends BaseAdapter
{
	final OneSoundCallActivity activity;

	private LayoutInflater inflater;

	ArrayList<SpamEntry> calls;

	private OneSoundCallViewHolder holder;

	public OneSoundCallActivity$CallAdapter(OneSoundCallActivity activity, Context context, ArrayList list)
	{
		this.activity = activity;
		// The caller's list is kept as is, so the count follows changes to it; the activity passes
		// SpamFilterCommon.oneSoundCallList.
		this.calls = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount()
	{
		return calls.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// This returns the position boxed as an Integer, not the SpamEntry.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup group)
	{
		// Only fresh views build a holder; recycled views reuse the one in their tag, so the
		// holder field refers to the most recently created row.
		if(view == null)
		{
			view = inflater.inflate(R.layout.one_sound_call_layout_item, null);
			holder = new OneSoundCallViewHolder(this);
			holder.text = (TextView) view.findViewById(R.id.text1);
			holder.checkBox = (CheckBox) view.findViewById(R.id.mCheckBox);
			holder.layout = (LinearLayout) view.findViewById(R.id.listLayout);
			view.setTag(holder);
		}

		OneSoundCallViewHolder holder2 = (OneSoundCallViewHolder) view.getTag();

		holder2.text.setText(calls.get(i).number);
		holder2.checkBox.setChecked(calls.get(i).marked);
		// The position tag tells the shared listener type which entry a row shows; for example,
		// the third row gets tag 2.
		holder2.layout.setTag(i);
		// Every bind attaches a new listener, replacing the one set on the previous bind of this
		// row.
		holder2.layout.setOnClickListener(new CallRowClickListener(this));

		return view;
	}
}
