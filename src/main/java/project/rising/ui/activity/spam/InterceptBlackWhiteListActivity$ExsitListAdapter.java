/*
 * Backs the list in the dialog of numbers that an import skipped because they were already stored.
 * Each row shows one string and tags its row layout with the position. It reads the caller's list
 * directly rather than a copy, so strings appended to that list are part of it.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class InterceptBlackWhiteListActivity$ExsitListAdapter extends BaseAdapter{
	private ExistViewHolder holder;
	private List<String> items;
	private LayoutInflater inflater;
	final InterceptBlackWhiteListActivity activity;
    public InterceptBlackWhiteListActivity$ExsitListAdapter(InterceptBlackWhiteListActivity interceptBlackWhiteListActivity, Context context, List arrayList) {
    	super();
    	activity = interceptBlackWhiteListActivity;
    	items = arrayList;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }  
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// Returns the position rather than the string; getItemId does the same.
		return position;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
			holder = new ExistViewHolder(this);
			holder.textView = (TextView) view.findViewById(R.id.text);
			holder.listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
			view.setTag(holder);
		}
		// Binding reads the holder from the view's tag, so recycled views reuse the lookups made
		// at inflation; the holder field only keeps the most recently created one.
		ExistViewHolder tag = (ExistViewHolder) view.getTag();
		tag.textView.setText(items.get(position));
		tag.listLayout.setTag(position);
		return view;
	}
}
