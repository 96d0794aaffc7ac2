package project.rising.ui.activity.garbagecleaner.view;

import android.content.pm.PackageManager;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a row per app whose cache is not yet cleaned (entry path: its package) off the UI thread,
 * sums the sizes, and hands the rows to the view's handler (message 0).
 */
class SystemCacheLoadRunnable implements Runnable {
	final GarbageSystemCacheView view;

	SystemCacheLoadRunnable(GarbageSystemCacheView view) {
		this.view = view;
	}

	@Override
	public void run() {
		List<GarbageView$TData> items = new ArrayList<GarbageView$TData>();
		PackageManager pm = view.context.getPackageManager();
		for (BaseGarbageEntry$Data data : view.engine.getEntry(BaseGarbageEntry$Type.SystemCache).dataList) {
			if (data.cleanedSize > 0) {
				continue;
			}
			GarbageView$TData item = new GarbageView$TData();
			item.appName = data.name;
			item.packageName = data.path;
			item.size = data.size;
			item.sizeText = SizeUtils.formatFileSize(data.size);
			try {
				item.icon = pm.getApplicationIcon(data.path);
			} catch (PackageManager.NameNotFoundException e) {
			}
			view.totalSize += data.size;
			view.selectedSize += data.selectedSize;
			items.add(item);
		}
		view.handler.obtainMessage(0, items).sendToTarget();
	}
}
