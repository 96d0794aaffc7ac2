package project.rising.ui.activity.vip;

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

/**
 * The encrypted photos: the thumbnail kept in each file and its name; in delete mode each shows a
 * delete mark (a click then restores the photo, see {@link PhotoItemClickListener}).
 */
class PhotoGridAdapter extends BaseAdapter {
	final PrivacyPhotoActivity activity;
	private ArrayList<PrivacyDataInfo> items;
	boolean deleteMode;

	@SuppressWarnings("unchecked")
	PhotoGridAdapter(PrivacyPhotoActivity activity, ArrayList<?> items) {
		this.activity = activity;
		this.items = (ArrayList<PrivacyDataInfo>) items;
	}

	ArrayList<PrivacyDataInfo> getDataList() {
		return items;
	}

	void setDataList(ArrayList<PrivacyDataInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.list_enc_js_photo, parent, false);
		}
		PrivacyDataInfo info = items.get(position);
		((TextView) view.findViewById(R.id.tv_photo_name)).setText(info.getName());
		byte[] thumb = FeatureEngine.getSnapImage(info.getEncryptedPath());
		Bitmap bitmap = thumb == null ? null : activity.bytesToBitmap(thumb);
		((ImageView) view.findViewById(R.id.privacy_photo_grid_item_img)).setImageBitmap(bitmap);
		view.findViewById(R.id.privacy_photo_grid_item_delete).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		return view;
	}
}
