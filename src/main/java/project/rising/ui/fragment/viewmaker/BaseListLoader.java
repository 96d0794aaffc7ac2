/*
 * Loads a list of storage records on a background thread through the support AsyncTaskLoader and
 * keeps the last result in items. loadInBackground calls buildItems, and deliverResult goes
 * through setItems, which stores the list and hands it on only while the loader is started.
 * onStartLoading hands on any stored list and forces a load when content changed or nothing is
 * stored. onReset stops loading and clears the stored list.
 */
package project.rising.ui.fragment.viewmaker;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

public class BaseListLoader extends AsyncTaskLoader<List<? extends StorageRecord>> {
	private List<? extends StorageRecord> items;

	public BaseListLoader(Context context) {
		super(context);
	}

	/**
	 * Returns null here, so loadInBackground delivers null unless this is overridden; items then
	 * stays null and each start forces another load.
	 */
	public List<? extends StorageRecord> buildItems() {

		return null;
	}

	public void setItems(List<? extends StorageRecord> items) {
		if (isReset() && items != null) {

		}
		this.items = items;
		if (isStarted()) {
			// Calls the superclass directly because this class's own deliverResult calls setItems
			// and would recurse.
			super.deliverResult(items);
		}
	}

	public void cancelItems(List<? extends StorageRecord> list) {
		super.onCanceled(list);
		cancelLoad();

	}

	@Override
	protected void onStartLoading() {
		// 重新加载过的,将其值给到当前的集合里。
		if (items != null) {
			setItems(items);

		}
		// 当内容被更改或者正先集合为空的时候，强制重新加载
		if (takeContentChanged() || items == null) {
			forceLoad();
		}
	}

	@Override
	public List<? extends StorageRecord> loadInBackground() {
		List<? extends StorageRecord> items = buildItems();
		return items;
	}

	@Override
	public void onCanceled(List<? extends StorageRecord> list) {
		cancelItems(list);
	}

	@Override
	public void deliverResult(List<? extends StorageRecord> list) {
		setItems(list);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Stops loading, then drops the stored list so the next onStartLoading sees items == null
		// and forces a fresh load.
		onStopLoading();
		if (items != null) {
			items = null;
		}
	}
}
