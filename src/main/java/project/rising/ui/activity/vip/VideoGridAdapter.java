package project.rising.ui.activity.vip;

import android.graphics.Bitmap;

import java.util.ArrayList;

import project.rising.R;

/** The encrypted videos (a click in delete mode restores one, see {@link VideoItemClickListener}). */
class VideoGridAdapter extends ThumbGridAdapter {
	final PrivacyVideoActivity activity;

	VideoGridAdapter(PrivacyVideoActivity activity, ArrayList<?> items) {
		super(activity, items, R.layout.list_enc_js_video, R.id.tv_video_name, R.id.privacy_video_grid_item_img, R.id.privacy_video_grid_item_btn_delete);
		this.activity = activity;
	}

	@Override
	Bitmap toBitmap(byte[] thumb) {
		return activity.bytesToBitmap(thumb);
	}
}
