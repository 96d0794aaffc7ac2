package project.rising.ui.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import project.rising.ui.activity.notebook.VideoViewerActivity;

/**
 * A video: in delete mode it is decrypted back to its place and leaves the list; else it is
 * decrypted and played, and encrypted again when the viewer returns (request 1).
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final PrivacyVideoActivity activity;

	VideoItemClickListener(PrivacyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PrivacyDataInfo info = activity.adapter.getDataList().get(position);
		if (!activity.decryptInfo(info)) {
			return;
		}
		if (activity.adapter.deleteMode) {
			activity.adapter.getDataList().remove(info);
			activity.adapter.notifyDataSetChanged();
			activity.scanFile(info.getPath());
		} else {
			activity.pendingInfo = info;
			Intent intent = new Intent(activity, VideoViewerActivity.class);
			intent.putExtra("path", info.getPath());
			activity.startActivityForResult(intent, 1);
		}
	}
}
