package project.rising.ui.activity.vip;

import android.graphics.Bitmap;

import java.util.ArrayList;

import project.rising.R;

/** The encrypted photos (a click in delete mode restores one, see {@link PhotoItemClickListener}). */
class PhotoGridAdapter extends ThumbGridAdapter {
	final PrivacyPhotoActivity activity;

	PhotoGridAdapter(PrivacyPhotoActivity activity, ArrayList<?> items) {
		super(activity, items, R.layout.list_enc_js_photo, R.id.tv_photo_name, R.id.privacy_photo_grid_item_img, R.id.privacy_photo_grid_item_delete);
		this.activity = activity;
	}

	@Override
	Bitmap toBitmap(byte[] thumb) {
		return activity.bytesToBitmap(thumb);
	}
}
