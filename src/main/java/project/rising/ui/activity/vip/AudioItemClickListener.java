package project.rising.ui.activity.vip;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;

/**
 * An audio file: in delete mode it is decrypted back to its place and leaves the list; else it is
 * decrypted and played, and encrypted again when the player returns (request 1).
 */
class AudioItemClickListener implements AdapterView.OnItemClickListener {
	final PrivacyAudioActivity activity;

	AudioItemClickListener(PrivacyAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PrivacyAudioAdapter adapter = (PrivacyAudioAdapter) activity.gridView.getAdapter();
		PrivacyDataInfo info = adapter.getList().get(position);
		if (!activity.decryptInfo(info)) {
			return;
		}
		if (adapter.deleteMode) {
			adapter.getList().remove(info);
			adapter.notifyDataSetChanged();
		} else {
			activity.pendingInfo = info;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(info.getPath())), "audio/*");
			activity.startActivityForResult(intent, 1);
		}
	}
}
