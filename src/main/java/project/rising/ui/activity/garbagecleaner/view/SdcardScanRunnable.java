package project.rising.ui.activity.garbagecleaner.view;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

/**
 * Deletes the chosen APK files, marks their entries cleaned, and hands the rows built again to the
 * view's handler (message 1).
 */
class SdcardScanRunnable implements Runnable {
	final GarbageSdcardApkView view;

	SdcardScanRunnable(GarbageSdcardApkView view) {
		this.view = view;
	}

	@Override
	public void run() {
		for (BaseGarbageEntry$Data data : view.engine.getEntry(BaseGarbageEntry$Type.SdcardApk).dataList) {
			if (data.selectedSize > 0 && data.cleanedSize == 0) {
				GarbageSdcardApkView.deleteFile(view, data.path);
				data.cleanedSize = data.size;
				data.selectedSize = 0;
			}
		}
		view.selectedSize = 0;
		view.handler.obtainMessage(1, view.buildItems()).sendToTarget();
	}
}
