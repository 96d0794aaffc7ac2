package project.rising.ui.activity.garbagecleaner.view;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the files of the chosen junk entries and drops them from the engine's list, then tells
 * the view's handler (message 1).
 */
class FileCleanRunnable implements Runnable {
	final GarbageFileView view;

	FileCleanRunnable(GarbageFileView view) {
		this.view = view;
	}

	@Override
	public void run() {
		List<BaseGarbageEntry$Data> dataList = view.engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList;
		for (BaseGarbageEntry$Data data : new ArrayList<BaseGarbageEntry$Data>(dataList)) {
			if (data.selectedSize > 0) {
				GarbageFileView.deleteFile(view, data.path);
				dataList.remove(data);
			}
		}
		view.handler.sendEmptyMessage(1);
	}
}
