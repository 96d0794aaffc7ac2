package project.rising.ui.activity.vip;

import android.content.Context;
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

/**
 * Encrypted photos or videos: the thumbnail kept in each file and its name; in delete mode each
 * shows a delete mark (a click then restores the file).
 */
abstract class ThumbGridAdapter extends BaseAdapter {
	private final Context context;
	private final int layout, nameId, imageId, deleteId;
	private ArrayList<PrivacyDataInfo> items;
	boolean deleteMode;

	@SuppressWarnings("unchecked")
	ThumbGridAdapter(Context context, ArrayList<?> items, int layout, int nameId, int imageId, int deleteId) {
		this.context = context;
		this.items = (ArrayList<PrivacyDataInfo>) items;
		this.layout = layout;
		this.nameId = nameId;
		this.imageId = imageId;
		this.deleteId = deleteId;
	}

	/** The thumbnail's picture. */
	abstract Bitmap toBitmap(byte[] thumb);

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
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		PrivacyDataInfo info = items.get(position);
		((TextView) view.findViewById(nameId)).setText(info.getName());
		byte[] thumb = FeatureEngine.getSnapImage(info.getEncryptedPath());
		Bitmap bitmap = thumb == null ? null : toBitmap(thumb);
		((ImageView) view.findViewById(imageId)).setImageBitmap(bitmap);
		view.findViewById(deleteId).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		return view;
	}
}
