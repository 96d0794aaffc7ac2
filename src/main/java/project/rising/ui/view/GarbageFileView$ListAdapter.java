/*
 * Adapter that turns each GarbageView$TData row of the garbage-file list into a list item showing
 * title, size, a checkbox that mirrors the row's selected flag, and a caution label for rows whose
 * type is 0. It reads the list object it was given at construction, which GarbageFileView clears
 * and refills in place. On each bind it stores the row position as the tag of listLayout and
 * attaches a new GarbageFileItemClickListener built from this adapter to that same view.
 */
package project.rising.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class GarbageFileView$ListAdapter extends BaseAdapter {
	/**
	 * Same list object that GarbageFileView.refreshList clears and refills, so getCount follows
	 * its current size.
	 */
	List<GarbageView$TData> data;
	private LayoutInflater inflater;

	/**
	 * Points at the holder of whichever view was bound last; getView reassigns it on every call,
	 * so it carries nothing from one row to the next.
	 */
	private FileItemHolder holder;
	final GarbageFileView owner;

	public GarbageFileView$ListAdapter(GarbageFileView ganrbage,
			Context context, List<GarbageView$TData> data) {
		owner = ganrbage;
		this.data = data;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int arg0) {
		// Returns the position itself, boxed, not the row; code that needs the row must index
		// data.
		return arg0;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are inflated only when there is none to recycle, and the child lookups are
			// cached in a holder stored as the view's tag.
			convertView = inflater.inflate(R.layout.garbage_clean_view_item,
					null);

			holder = new FileItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
			holder.versionText = (TextView) convertView
					.findViewById(R.id.versionText);
			holder.carefulDeleteText = (TextView) convertView
					.findViewById(R.id.carefulDeleteText);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImage);

			holder.mainTitleLayout = (LinearLayout) convertView
					.findViewById(R.id.mainTitleLayout);
			holder.listLayout = (LinearLayout) convertView
					.findViewById(R.id.listLayout);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);

			convertView.setTag(holder);

		}

		// Read back on every call, so a recycled view reuses the lookups made when it was first
		// inflated.
		holder = (FileItemHolder) convertView.getTag();

		holder.nameText.setText(data.get(position).title);
		holder.sizeText.setText(data.get(position).sizeText);
		// Every visibility is set on each bind because a recycled view keeps whatever an earlier
		// row left; the caution label is hidden first and shown again only for type 0, which
		// refreshList assigns to careful items.
		holder.versionText.setVisibility(View.GONE);

		holder.mainTitleLayout.setVisibility(View.GONE);
		holder.carefulDeleteText.setVisibility(View.GONE);

		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(data.get(position).selected == 1);
		if (data.get(position).type == 0) {
			holder.carefulDeleteText.setVisibility(View.VISIBLE);
		}
		// The position rides on listLayout, the same view that gets the click listener below.
		holder.listLayout.setTag(Integer.valueOf(position));
		holder.listLayout.setOnClickListener(new GarbageFileItemClickListener(this));
		return convertView;
	}

}
