package project.rising.ui.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import project.rising.ui.activity.notebook.PhotoViewerActivity;

/**
 * A photo: in delete mode it is decrypted back to its place and leaves the list; else it is
 * decrypted and shown, and encrypted again when the viewer returns (request 2).
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PrivacyPhotoActivity activity;

	PhotoItemClickListener(PrivacyPhotoActivity activity) {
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
			activity.dirty = true;
			activity.scanFile(info.getPath());
		} else {
			activity.pendingInfo = info;
			Intent intent = new Intent(activity, PhotoViewerActivity.class);
			intent.putExtra("path", info.getPath());
			activity.startActivityForResult(intent, 2);
		}
	}
}
