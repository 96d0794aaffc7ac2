package project.rising.ui.activity.vip;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;

/**
 * Encrypted files: each one's name and (where the row has an image, imageId not 0) the thumbnail
 * kept in the file; in delete mode each shows a delete mark (a click then restores the file).
 */
@SuppressWarnings("unchecked")
abstract class ThumbGridAdapter extends BaselistAdapter {
	private final int layout, nameId, imageId, deleteId;
	boolean deleteMode;

	ThumbGridAdapter(Context context, List<?> items, int layout, int nameId, int imageId, int deleteId) {
		super(context, items);
		this.layout = layout;
		this.nameId = nameId;
		this.imageId = imageId;
		this.deleteId = deleteId;
	}

	/** The thumbnail's picture. */
	Bitmap toBitmap(byte[] thumb) {
		return null;
	}

	ArrayList<PrivacyDataInfo> getDataList() {
		return (ArrayList<PrivacyDataInfo>) (List<?>) items;
	}

	void setDataList(ArrayList<PrivacyDataInfo> items) {
		this.items = (List<Object>) (List<?>) items;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		PrivacyDataInfo info = (PrivacyDataInfo) items.get(position);
		((TextView) view.findViewById(nameId)).setText(info.getName());
		if (imageId != 0) {
			byte[] thumb = FeatureEngine.getSnapImage(info.getEncryptedPath());
			((ImageView) view.findViewById(imageId)).setImageBitmap(thumb == null ? null : toBitmap(thumb));
		}
		view.findViewById(deleteId).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		return view;
	}
}
