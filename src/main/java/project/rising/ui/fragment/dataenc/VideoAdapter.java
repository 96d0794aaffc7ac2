/*
 * Binds the video grid, where each cell shows a PrivacyDataInfo's name and a thumbnail decoded
 * from snapshot bytes read from its encrypted file. getView reuses the holder kept in a recycled
 * cell's tag, tags both icons with the position, and shows one icon or the other by the fragment's
 * selectMode. When no frame can be decoded, it falls back to an empty, padded thumbnail. The list
 * is shared with VideoItemClickListener and with the search task, which replaces it through
 * setItems.
 */
package project.rising.ui.fragment.dataenc;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;
import project.rising.log.Logger;

class VideoAdapter extends BaseAdapter {
    final PrivacyVideoFragment fragment;
    /**
     * The list is not copied: getItems returns this object, and setItems swaps in a new one
     * without merging.
     */
    private ArrayList<PrivacyDataInfo> items;

    public VideoAdapter(PrivacyVideoFragment privacyvideofragment, ArrayList arraylist) {
        this.fragment = privacyvideofragment;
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
        // Writes a log line on every bind, which runs for each visible cell on each scroll and
        // redraw.
        Logger.logToFile("getView1");
        VideoViewHolder videoviewholder;
        // A recycled view with no tag is inflated again rather than reused.
        if (view != null && view.getTag() != null) {
            videoviewholder = (VideoViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.list_enc_js_video, null);
            videoviewholder = new VideoViewHolder(this);
            videoviewholder.nameView = (TextView) view.findViewById(R.id.tv_video_name);
            videoviewholder.selectView = (ImageView) view.findViewById(R.id.privacy_video_grid_item_btn_delete);
            videoviewholder.thumbView = (ImageView) view.findViewById(R.id.privacy_video_grid_item_img);
            videoviewholder.deleteView = (ImageView) view.findViewById(R.id.privacy_video_grid_item_btn_play);
            videoviewholder.container = view.findViewById(R.id.veido_layout_container);
            view.setTag(videoviewholder);
        }
        videoviewholder.nameView.setText(getInfo(position).getName());
        // Both icons carry the current position, rebound every time because a recycled cell may
        // last have shown another entry.
        videoviewholder.selectView.setTag(position);
        videoviewholder.deleteView.setTag(position);
        if (fragment.selectMode) {
            videoviewholder.selectView.setVisibility(View.VISIBLE);
            videoviewholder.deleteView.setVisibility(View.GONE);
        } else {
            videoviewholder.selectView.setVisibility(View.GONE);
            videoviewholder.deleteView.setVisibility(View.VISIBLE);
        }
        // The snapshot is read from the encrypted file on every bind, on the UI thread; a null
        // result skips decoding.
        byte abyte0[] = FeatureEngine.getSnapImage(getInfo(position).getEncryptedPath());
        boolean flag = false;
        if (abyte0 != null) {
            Bitmap bitmap = fragment.cryptor.decodeBitmap(abyte0);
            if (bitmap != null) {
                videoviewholder.thumbView.setImageBitmap(bitmap);
                // Padding is cleared only here, together with a successful thumbnail, since a cell
                // recycled from an empty one still has its 20-pixel padding.
                videoviewholder.container.setPadding(0, 0, 0, 0);
                flag = true;
            }
        }
        // Missing bytes or an undecodable bitmap both give an empty thumbnail with 20 pixels of
        // padding on each side; clearing the bitmap also stops a recycled cell from showing
        // another video's frame.
        if (!flag) {
            videoviewholder.thumbView.setImageBitmap(null);
            videoviewholder.container.setPadding(20, 20, 20, 20);
        }
        return view;
    }
}
