/*
 * Binds the photo grid, where each cell shows a PrivacyDataInfo's name and a thumbnail decoded
 * from snapshot bytes read from its encrypted file. getView reuses the holder kept in a recycled
 * cell's tag and tags both icons with the position. It shows the select icon or the other icon
 * according to the fragment's selectMode. When no image can be decoded, it falls back to an empty,
 * padded thumbnail. The list is shared with PhotoItemClickListener, which removes entries and
 * calls notifyDataSetChanged.
 */
package project.rising.ui.fragment.dataenc;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;

class PhotoAdapter extends BaseAdapter {
    final PrivacyPhotoFragment fragment;
    /**
     * The list is not copied: getItems returns this object, so the click listener's removals
     * change what is drawn.
     */
    private ArrayList<PrivacyDataInfo> items;

    public PhotoAdapter(PrivacyPhotoFragment privacyphotofragment, ArrayList arraylist) {
        this.fragment = privacyphotofragment;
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
        // Ids are positions, so they change whenever an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        PhotoViewHolder photoviewholder = null;
        // A recycled view whose tag is null leaves photoviewholder null, and the view is replaced
        // by a fresh inflation below.
        if (view != null)
            photoviewholder = (PhotoViewHolder) view.getTag();
        if (photoviewholder == null) {
            // Inflating with the parent and attachToRoot false gives the cell the grid's layout
            // params without adding it to the grid; the adapter view adds it.
            view = fragment.inflater.inflate(R.layout.list_enc_js_photo, viewgroup, false);
            photoviewholder = new PhotoViewHolder(this);
            photoviewholder.nameView = (TextView) view.findViewById(R.id.tv_photo_name);
            photoviewholder.thumbView = (ImageView) view.findViewById(R.id.privacy_photo_grid_item_img);
            photoviewholder.selectView = (ImageView) view.findViewById(R.id.privacy_photo_grid_item_delete);
            photoviewholder.deleteView = (ImageView) view.findViewById(R.id.privacy_photo_grid_item_play);
            photoviewholder.sizeView = (TextView) view.findViewById(R.id.tv_photo_size);
            photoviewholder.container = view.findViewById(R.id.layout_container);
            view.setTag(photoviewholder);
        }
        // Reads items directly rather than through getInfo; both return the same entry.
        PrivacyDataInfo privacydatainfo = items.get(position);
        photoviewholder.nameView.setText(privacydatainfo.getName());
        photoviewholder.selectView.setTag(position);
        photoviewholder.deleteView.setTag(position);
        if (fragment.selectMode) {
            photoviewholder.selectView.setVisibility(View.VISIBLE);
            photoviewholder.deleteView.setVisibility(View.GONE);
        } else {
            photoviewholder.selectView.setVisibility(View.GONE);
            photoviewholder.deleteView.setVisibility(View.VISIBLE);
        }
        boolean flag = false;
        // A null byte array, or bytes the cryptor cannot turn into a bitmap, both lead to the
        // empty thumbnail below.
        byte abyte0[] = FeatureEngine.getSnapImage(privacydatainfo.getEncryptedPath());
        if (abyte0 != null) {
            Bitmap bitmap = fragment.cryptor.decodeBitmap(abyte0);
            if (bitmap != null) {
                photoviewholder.thumbView.setImageBitmap(bitmap);
                flag = true;
            }
        }
        // Both branches set the padding because a recycled cell keeps whatever padding its last
        // bind gave it: 20 pixels on each side around an empty thumbnail, none around a decoded
        // one. Clearing the bitmap likewise stops a recycled cell from showing the previous photo.
        if (!flag) {
            photoviewholder.thumbView.setImageBitmap(null);
            photoviewholder.container.setPadding(20, 20, 20, 20);
        } else {
            photoviewholder.container.setPadding(0, 0, 0, 0);
        }
        return view;
    }
}
