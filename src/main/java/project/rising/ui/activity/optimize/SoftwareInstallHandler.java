package project.rising.ui.activity.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.module.function.netmonitor.ByteFormatter;

import project.rising.R;
import project.rising.storage.model.SdcardApk;

/**
 * 100: a row was found (in obj) or removed, the list is shown; 200: the scan is over; 300: no
 * external storage; 400: the title's count and total size.
 */
class SoftwareInstallHandler extends Handler {
	final SoftwareInstallActivity activity;

	SoftwareInstallHandler(SoftwareInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				if (msg.obj != null) {
					activity.adapter.apks.add((SdcardApk) msg.obj);
				}
				activity.loadingLayout.setVisibility(View.GONE);
				activity.mainLayout.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
				break;
			case 200:
				activity.scanState++;
				activity.progressBar.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.mainLayout.setVisibility(View.VISIBLE);
				activity.titleImage.setVisibility(View.VISIBLE);
				break;
			case 300:
				activity.scanState++;
				activity.loadingLayout.setVisibility(View.GONE);
				Toast.makeText(activity, R.string.no_sdcard_prompt, Toast.LENGTH_SHORT).show();
				break;
			case 400:
				long size = 0;
				for (SdcardApk apk : activity.adapter.apks) {
					size += apk.modifiedTime;
				}
				activity.titlePkgCountText.setText(String.valueOf(activity.adapter.apks.size()));
				activity.titlePkgSumSizeText.setText(ByteFormatter.formatBytes(size));
				break;
			default:
				break;
		}
	}
}
