/*
 * Supplies the audio grid with one cell per PrivacyDataInfo, drawn from a list it shares with the
 * fragment and its click listener. The click listener removes entries from that same list and then
 * calls notifyDataSetChanged. getView reuses the holder stored in a recycled cell's tag, sets the
 * file name, and shows either the select icon or the open icon depending on the fragment's
 * selectMode flag. The edit toggle flips that flag before asking for a redraw.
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

class AudioAdapter extends BaseAdapter {
    final PrivacyAudioFragment fragment;
    /**
     * The list is not copied: the one passed in, or given to setItems, is the same object getItems
     * returns, so removals made through getItems change what this adapter shows.
     */
    private ArrayList<PrivacyDataInfo> items;

    public AudioAdapter(PrivacyAudioFragment privacyaudiofragment, ArrayList arraylist) {
        this.fragment = privacyaudiofragment;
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
        // The id is just the position, so ids shift whenever an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        AudioViewHolder audioviewholder;
        // A recycled view with no tag is treated like no view and is inflated again.
        if (view != null && view.getTag() != null) {
            audioviewholder = (AudioViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.list_enc_js_audio, null);
            audioviewholder = new AudioViewHolder(this);
            audioviewholder.nameView = (TextView) view.findViewById(R.id.tv_audio_name);
            audioviewholder.selectView = (ImageView) view.findViewById(R.id.privacy_audio_grid_item_btn_delete);
            audioviewholder.openView = (ImageView) view.findViewById(R.id.privacy_audio_grid_item_btn_play);
            view.setTag(audioviewholder);
        }
        audioviewholder.nameView.setText(getInfo(position).getName());
        // The position is rebound on every call, because a recycled cell may last have shown a
        // different position.
        audioviewholder.selectView.setTag(position);
        // Exactly one of the two icons is visible: in select mode the select icon shows and the
        // open icon is GONE, and the reverse otherwise.
        if (fragment.selectMode) {
            audioviewholder.selectView.setVisibility(View.VISIBLE);
            audioviewholder.openView.setVisibility(View.GONE);
        } else {
            audioviewholder.selectView.setVisibility(View.GONE);
            audioviewholder.openView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
