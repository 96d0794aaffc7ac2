package project.rising.ui.activity.vip;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;

/** The encrypted audio files by name (a click in delete mode restores one, see {@link AudioItemClickListener}). */
class PrivacyAudioAdapter extends ThumbGridAdapter {
	PrivacyAudioAdapter(PrivacyAudioActivity activity, ArrayList<?> items) {
		super(activity, items, R.layout.list_enc_js_audio, R.id.tv_audio_name, 0, R.id.privacy_audio_grid_item_btn_delete);
	}

	ArrayList<PrivacyDataInfo> getList() {
		return getDataList();
	}

	void setList(ArrayList<PrivacyDataInfo> items) {
		setDataList(items);
	}
}
