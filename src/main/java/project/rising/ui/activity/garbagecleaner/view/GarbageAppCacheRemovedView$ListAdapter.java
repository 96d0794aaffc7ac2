/*
 * Supplies the rows of the app-cache list from a list of GarbageView$TData that the parent view
 * also fills and edits. Each row is inflated once and reused through a holder kept in its tag. A
 * row shows the title and size, an icon sized to 48 dp when the item has one, a check box that
 * mirrors the item's checked flag, and a warning text when careful is 0. The row position is
 * stored on the clickable layout, and a new AppCacheCheckClickListener is attached to that layout
 * on each bind.
 */
package project.rising.ui.activity.garbagecleaner.view;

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

public class GarbageAppCacheRemovedView$ListAdapter extends BaseAdapter {
    final GarbageAppCacheRemovedView parentView;
    /**
     * This is the same list object that the parent view clears and refills in refreshList and
     * edits in selectAll, so changes made there appear after notifyDataSetChanged.
     */
    List<GarbageView$TData> items;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently. It is reassigned from the row's tag on
     * every getView call, so it carries nothing from one call to the next.
     */
    private AppCacheViewHolder holder;

    public GarbageAppCacheRemovedView$ListAdapter(GarbageAppCacheRemovedView dialog,
                       Context context, List<GarbageView$TData> items) {
        super();
        this.parentView = dialog;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the list element, so getItem(3) yields 3.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up only when no row is being
        // recycled. A recycled convertView already carries its holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.garbage_clean_view_item, null);
            holder = new AppCacheViewHolder(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.nameText);
            holder.sizeText = (TextView) convertView
                    .findViewById(R.id.sizeText);
            holder.versionText = (TextView) convertView
                    .findViewById(R.id.versionText);
            holder.carefulDeleteText = (TextView) convertView
                    .findViewById(R.id.carefulDeleteText);
            holder.iconImage = (ImageView) convertView
                    .findViewById(R.id.iconImage);
            holder.mainTitleLayout = (LinearLayout) convertView
                    .findViewById(R.id.mainTitleLayout);
            holder.listLayout = (LinearLayout) convertView
                    .findViewById(R.id.listLayout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag in both cases, so the binding below works the same
        // for new and recycled rows.
        holder = (AppCacheViewHolder) convertView.getTag();
        holder.nameText.setText(items.get(position).title);
        holder.sizeText.setText(items.get(position).sizeText);
        // The version text and the title band are always hidden here. The warning text is hidden
        // before it may be shown again because a recycled row can still hold the visibility set
        // for its previous item.
        holder.versionText.setVisibility(View.GONE);
        if (items.get(position).icon != null) {
            // The icon is set to 48 dp on each side. At density 2.0, dipToPx gives (int)(48 * 2 +
            // 0.5) = 96 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    GarbageAppCacheRemovedView.dipToPx(parentView.context, 48),
                    GarbageAppCacheRemovedView.dipToPx(parentView.context, 48));
            holder.iconImage.setLayoutParams(params);
            holder.iconImage.setImageDrawable(items.get(position).icon);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's icon.
            holder.iconImage.setImageDrawable(null);
        }
        holder.mainTitleLayout.setVisibility(View.GONE);
        holder.carefulDeleteText.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // checked is an int flag, and only the value 1 ticks the box.
        holder.checkBox.setChecked(items.get(position).checked == 1);
        // careful is 0 when loadItems found the engine entry's checked flag set.
        if (items.get(position).careful == 0) {
            holder.carefulDeleteText.setVisibility(View.VISIBLE);
        }
        holder.listLayout.setTag(position);
        holder.listLayout
                .setOnClickListener(new AppCacheCheckClickListener(this));
        return convertView;
    }
}
