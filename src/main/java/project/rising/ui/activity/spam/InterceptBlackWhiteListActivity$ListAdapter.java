/*
 * Adapts black/white list entries to rows showing phone and name, with an update/delete menu that
 * is visible only for entries marked expanded. Every clickable part of a row is tagged with its
 * position and given a fresh listener on each bind. This way a recycled row always points at the
 * item it currently shows.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.list.model.UserListData;

public class InterceptBlackWhiteListActivity$ListAdapter extends BaseAdapter {

	/**
	 * Package-visible so the activity can read and change the entries; it is the list passed to
	 * the constructor, not a copy.
	 */
	List<UserListData> items;
	private LayoutInflater inflater;
	private ListViewHolder holder;
	final InterceptBlackWhiteListActivity activity;
    public InterceptBlackWhiteListActivity$ListAdapter(InterceptBlackWhiteListActivity interceptBlackWhiteListActivity, Context context, List arrayList) {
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
		return position;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Views are inflated and their children looked up only when no recycled view is offered;
		// the holder travels on the view's tag.
		if(view == null){
			view = inflater.inflate(R.layout.intercept_blackwhite_list_item, null);
			holder = new ListViewHolder(this);
			holder.phoneText = (TextView) view.findViewById(R.id.phoneText);
			holder.nameText = (TextView) view.findViewById(R.id.nameText);
			holder.listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
			holder.menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);
			holder.updateButton = (Button) view.findViewById(R.id.updateButton);
			holder.deleteButton = (Button) view.findViewById(R.id.deleteButton);
			view.setTag(holder);
		}
		ListViewHolder tag = (ListViewHolder) view.getTag();
		tag.phoneText.setText(items.get(position).phone);
		tag.nameText.setText(items.get(position).name);
		// Set on every bind in both directions, since a recycled row may still carry the menu
		// visibility of the entry it showed before.
		tag.menuLayout.setVisibility(items.get(position).expanded == true ? View.VISIBLE : View.GONE);
		tag.listLayout.setTag(position);
		tag.listLayout.setOnClickListener(new ItemClickListener(this));
		tag.updateButton.setTag(position);
		tag.updateButton.setOnClickListener(new UpdateClickListener(this));
		tag.deleteButton.setTag(position);
		tag.deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		return view;
	}

}
