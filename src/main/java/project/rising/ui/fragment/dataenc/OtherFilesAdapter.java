/*
 * Binds the other-files grid, with one cell per PrivacyDataInfo from a list shared with
 * OtherFilesItemClickListener. That listener removes entries from the list and calls
 * notifyDataSetChanged. getView reuses the holder kept in a recycled cell's tag, shows the file
 * name, and picks the select or open icon from the fragment's selectMode.
 */
package project.rising.ui.fragment.dataenc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;

class OtherFilesAdapter extends BaseAdapter {
    final PrivacyOtherFilesFragment fragment;
    /**
     * The list is not copied: getItems hands out this same object, so the click listener's
     * removals appear here after a redraw.
     */
    private ArrayList<PrivacyDataInfo> items;

    public OtherFilesAdapter(PrivacyOtherFilesFragment privacyotherfilesfragment, ArrayList arraylist) {
        this.fragment = privacyotherfilesfragment;
        items = arraylist;
    }

    public PrivacyDataInfo getInfo(int position) {
        return items.get(position);
    }

    public ArrayList<PrivacyDataInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<PrivacyDataInfo> arraylist) {
        items = arraylist;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        OtherFilesViewHolder otherfilesviewholder;
        // A recycled view with no tag is inflated afresh instead of being reused.
        if (view != null && view.getTag() != null) {
            otherfilesviewholder = (OtherFilesViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.list_enc_others, null);
            otherfilesviewholder = new OtherFilesViewHolder(this);
            otherfilesviewholder.nameView = (TextView) view.findViewById(R.id.tv_name);
            otherfilesviewholder.selectView = (ImageView) view.findViewById(R.id.privacy_file_grid_item_btn_delete);
            otherfilesviewholder.openView = (ImageView) view.findViewById(R.id.privacy_file_grid_item_btn_play);
            view.setTag(otherfilesviewholder);
        }
        otherfilesviewholder.nameView.setText(getInfo(position).getName());
        // The position goes into the select icon's view id, replacing the id it had from the
        // layout, rather than into its tag as in the audio and photo cells.
        otherfilesviewholder.selectView.setId(position);
        // Only one icon shows per cell: the select icon in select mode, the open icon otherwise.
        if (fragment.selectMode) {
            otherfilesviewholder.selectView.setVisibility(View.VISIBLE);
            otherfilesviewholder.openView.setVisibility(View.GONE);
        } else {
            otherfilesviewholder.selectView.setVisibility(View.GONE);
            otherfilesviewholder.openView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
