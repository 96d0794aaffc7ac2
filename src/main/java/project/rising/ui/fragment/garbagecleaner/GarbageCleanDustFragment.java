/*
 * Lists one category of scan results, chosen by the intent's "type" extra, and lets the user pick
 * and clean them. getItems copies the scan fragment's static result list into dataList and builds
 * GarbageItem rows per category, adding entry sizes to totalSize and selected sizes to
 * selectedSize. Row clicks and SelectAllListener move entries' selectedSize between zero and their
 * size, keeping the running selectedSize in step, and refreshSummary redraws the header. The
 * bottom button starts a worker thread, and onBackPressed hands dataList back to the scan
 * fragment.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.util.FileOpener;
import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.function.garbage.BaseGarbageEntry$TypeChild;
import com.module.function.memcleanup.CleanerException;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.sqlite.storage.record.StorageRecord;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.log.Logger;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.GarbageItem;
import project.rising.R;

/**
 *垃圾清理的界面 
 */
public class GarbageCleanDustFragment extends BaseListLoaderFragment implements ExpandGroupItemListener {
	//类型类型的文字
	private static final int[] actionIcons = new int[] { R.string.garbage_clean_type_app_cache, R.string.garbage_clean_type_garbage_file, R.string.garbage_clean_type_sdcard_apk, R.string.garbage_clean_type_system_cache, R.string.garbage_clean_type_app_removed_remnant };
	/**
	 * Shallow copy of GarbageScanFragment.scanDataList made in getItems: the list is new but its
	 * entries are the scan fragment's own objects, so changes to selectedSize and cleanedSize show
	 * through both, and CleanRunnable and SelectAllListener read and change it too.
	 */
	ArrayList<BaseGarbageEntry$Data> dataList;//数据集合
	/**
	 * Set in onCreate from the "type" extra, with -1 when absent, and compared throughout against
	 * BaseGarbageEntry$Type ordinals.
	 */
	int cacheType;//缓存的类型
	/**
	 * Private and only ever added to by the row builders, each entry's size at most once per
	 * build.
	 */
	private long totalSize;//总大小
	/**
	 * Running sum of the entries' selectedSize; package-visible so ResultHandler can report and
	 * zero it after a clean and SelectAllListener can rebuild it.
	 */
	long selectedSize;//选中的大小

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the fragment; CleanRunnable posts to it from its worker thread to get back
	 * onto that thread.
	 */
	Handler handler = new ResultHandler(this);
	/**
	 * Fetched in onActivityCreated from the application's module registry and executed once with
	 * the application database.
	 */
	private MemoryCleaner memCleanEngine;

	/**
	 * 删除文件的方法
	 * @param fileName
	 */
	void deleteFile(String fileName) {
		// Deletes only while external storage is mounted; otherwise, or when the path no longer
		// exists, it does nothing, and the delete result is ignored, so CleanRunnable never learns
		// of a failed delete.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 添加一个分组
	 * @param garbageItems
	 * @param childType
	 * @param resid
	 */
	private void addGroup(List<GarbageItem> garbageItems, BaseGarbageEntry$TypeChild childType, int resid) {
		// Builds at most one row for childType. Its name, path, child type and checked flag come
		// from the last not-yet-cleaned entry of that type, and its paths list holds all such
		// entries.
		GarbageItem localGarbageItem = new GarbageItem();
		List<String> paths = new ArrayList<String>();
		long groupSize = 0L;
		long selectedBytes = 0L;
		long cleanedBytes = 0L;
		int uncleanedCount = 0;
		for (BaseGarbageEntry$Data data : dataList) {
			if (data.childType == childType) {
				// Every entry of this child type counts toward totalSize, cleaned or not, even
				// when no row ends up being added.
				totalSize += data.size;
				groupSize += data.size;
				// Entries with cleanedSize above zero are already cleaned, so only the rest
				// contribute paths and selected bytes. Example: LogFile entries of 100 (already
				// cleaned) and 300 (selected 300) give one row with one path, selectedBytes 300
				// and a 400-byte label.
				if (data.cleanedSize <= 0) {
					uncleanedCount += 1;
					localGarbageItem.packageName = context.getString(resid);
					localGarbageItem.path = data.path;
					localGarbageItem.childType = childType;
					localGarbageItem.checked = data.checked;
					selectedBytes += data.selectedSize;
					cleanedBytes += data.cleanedSize;
					paths.add(data.path);
				}
			}
		}
		if (uncleanedCount > 0) {
			// The label uses groupSize, which includes cleaned entries' sizes, while paths lists
			// only uncleaned ones.
			String sizeLabel = SizeUtils.formatFileSize(groupSize);
			localGarbageItem.label = sizeLabel;
			localGarbageItem.paths = paths;
			// selectedSize gains the group's bytes only when an uncleaned entry exists, unlike
			// totalSize above.
			selectedSize += selectedBytes;
			// The row is shown ticked only when its uncleaned entries have any selected bytes.
			localGarbageItem.selected = true;
			if (selectedBytes == 0)
				localGarbageItem.selected = false;
			// cleanedBytes can only be zero here because only entries with cleanedSize <= 0 feed
			// it; a group is dropped when its own total is zero.
			if ((groupSize <= 0) || (cleanedBytes != 0))
				return;
			garbageItems.add(localGarbageItem);
		}
	}

	/**
	 * 添加固定垃圾组
	 * @param items 垃圾项集合
	 */
	private void addFixedGroups(List<GarbageItem> items) {
		// Rows appear in this fixed order; entries of any other child type get no row and do not
		// count toward totalSize.
		BaseGarbageEntry$TypeChild[] garbageTypes = new BaseGarbageEntry$TypeChild[] { BaseGarbageEntry$TypeChild.EmpytFolder, BaseGarbageEntry$TypeChild.LogFile, BaseGarbageEntry$TypeChild.BadApk,
				BaseGarbageEntry$TypeChild.TempFile, BaseGarbageEntry$TypeChild.Pictures, BaseGarbageEntry$TypeChild.Camera };
		addGroup(items,  garbageTypes[0], R.string.garbage_clean_type_garbage_file_childtype_empty_folder);
		addGroup(items,  garbageTypes[1], R.string.garbage_clean_type_garbage_file_childtype_log);
		addGroup(items,  garbageTypes[2], R.string.garbage_clean_type_garbage_file_childtype_badapk);
		addGroup(items,  garbageTypes[3], R.string.garbage_clean_type_garbage_file_childtype_tmp);
		addGroup(items,  garbageTypes[4], R.string.garbage_clean_type_garbage_file_childtype_pictures);
		addGroup(items,  garbageTypes[5], R.string.garbage_clean_type_garbage_file_childtype_camera);
		
	}

	/**
	 * 添加系统缓存项
	 * @param garbageItems
	 */
	private void addSystemCacheItems(List<GarbageItem> garbageItems) {
		// Builds one row per entry, using the entry's path as a package name for PackageManager
		// lookups; the label shows selectedSize rather than size.
		for (BaseGarbageEntry$Data data : dataList) {
			GarbageItem localGarbageItem = new GarbageItem();
			try {
				// When the package is not installed, NameNotFoundException skips the entry before
				// its sizes are added, so it counts toward neither total.
				ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(data.path, 0).applicationInfo;
				String label = appInfo.loadLabel(context.getPackageManager()).toString();
				localGarbageItem.packageName = label;
				Drawable icon = appInfo.loadIcon(context.getPackageManager());
				localGarbageItem.icon = icon;
				String sizeLabel = SizeUtils.formatFileSize(data.selectedSize);
				localGarbageItem.label = sizeLabel;
				String path = data.path;
				localGarbageItem.title = path;
				totalSize += data.size;
				selectedSize += data.selectedSize;
				// An entry with nothing selected still counts in both totals but gets no row.
				if (data.selectedSize <= 0)
					continue;
				garbageItems.add(localGarbageItem);
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				Logger.log("", "NameNotFoundException", localNameNotFoundException);
			}
		}
	}

	/**
	 * 添加SD卡安装包项，并按计数排序
	 * @param garbageItems
	 */
	private void addSdcardApkItems(List<GarbageItem> garbageItems) {
		// kind numbers the listed rows 1, 2, 3 in dataList order, before the sort at the end
		// reorders them.
		int kind = 0;
		for (BaseGarbageEntry$Data data : dataList) {
			GarbageItem localGarbageItem = new GarbageItem();
			Map<String, Object> map = FileOpener.getApkInfo(context, data.path);
			// Entries whose APK info cannot be read are skipped before any total is updated.
			if (map == null || map.size() == 0) {
				continue;
			}
			String label = (String) map.get("label");
			localGarbageItem.packageName = label;
			String sizeLabel = SizeUtils.formatFileSize(data.size);
			localGarbageItem.label = sizeLabel;
			String version = (String) map.get("version");
			// The row's path field holds the APK version string and summary holds the file path;
			// bindListItem and onListItemClick rely on that split.
			localGarbageItem.path = version;
			String packageName = data.packageName;
			localGarbageItem.title = packageName;
			String path = data.path;
			localGarbageItem.summary = path;
			Drawable d = (Drawable) map.get("icon");
			localGarbageItem.icon = d;
			localGarbageItem.checked = data.checked;

			// count is 0 for checked entries and 1 otherwise, and ItemComparator sorts it in
			// descending order, which puts unchecked APKs first.
			int i = localGarbageItem.checked ? 0 : 1;
			localGarbageItem.count = i;
			long previous = totalSize;
			long added = data.size;
			totalSize = previous + added;
			previous = selectedSize;
			added = data.selectedSize;
			selectedSize = previous + added;
			if (data.selectedSize == 0)
				localGarbageItem.selected = false;
			else
				localGarbageItem.selected = true;
			localGarbageItem.subtitle = context.getString(R.string.garbage_clean_type_sdcard_apk_item_uninstall_title);
			PackageInfo localPackageInfo = null;
			// When the APK's package is installed on the device, the subtitle switches from the
			// uninstall text to the recommend-clean text.
			if (map.containsKey("package") && map.get("package") != null) {
				try {
					localPackageInfo = context.getPackageManager().getPackageInfo((String) map.get("package"), 0);
				} catch (PackageManager.NameNotFoundException e) {
					Logger.log("TaskWhiteAddFragment", "NameNotFoundException");
				}
				if (localPackageInfo != null)
					localGarbageItem.subtitle = context.getString(R.string.garbage_clean_type_sdcard_apk_item_recommand_clean_title);
			}
			// Entries with a non-zero cleanedSize still count in both totals above but get no row
			// and no kind number.
			if (data.cleanedSize == 0) {
				kind = kind + 1;
				localGarbageItem.kind = kind;
				
				Logger.log("", "===setSdardApkData " + localGarbageItem.title + " " + localGarbageItem.subtitle);

				garbageItems.add(localGarbageItem);
			}
		}
		
		// Collections.sort is stable, so rows with equal count keep their dataList order; the
		// whole list passed in is sorted, not just the rows added here.
		Collections.sort(garbageItems, new ItemComparator(this));
	}

	/**
	 * 添加应用缓存或卸载残留项，同一应用同一位置的数据合并为一项
	 * @param paramList
	 */
	private void addAppCacheItems(List<GarbageItem> paramList) {
		// Every entry counts toward totalSize, including the cleaned ones skipped just below.
		for (BaseGarbageEntry$Data data : dataList) {
			long l1 = totalSize;
			long l2 = data.size;
			totalSize = l1 + l2;
			if (data.cleanedSize > 0) {
				continue;
			}
			int mergedRows = 0;
			List<String> localArrayList = new ArrayList<String>();
			l1 = data.size + 0L;
			l2 = 0L + data.selectedSize;
			long cleanedSize = 0L + data.cleanedSize;
			String label = data.name;
			boolean checked = data.checked;
			selectedSize += l2;
			// An uncleaned entry folds into any existing row with the same url and a title equal
			// to its package name, which must not be null; TextUtils.equals treats two null urls
			// as equal. Example: a 4096-byte row meeting a 1024-byte entry becomes 5120 bytes,
			// gains the path and is relabelled, while its selected flag stays as it was.
			for (int i = 0; i < paramList.size(); i++) {
				GarbageItem localGarbageItem = paramList.get(i);
				if ((TextUtils.equals(data.url, paramList.get(i).url)) && (data.packageName.equals(paramList.get(i).title))) {
					mergedRows++;
					localGarbageItem.paths.add(data.path);
					l1 += localGarbageItem.size;
					localGarbageItem.label = SizeUtils.formatFileSize(l1);
					localGarbageItem.size = l1;
				}
			}
			// Only an entry that matched no row creates a new one. For AppCache its label is the
			// application label followed by the entry's name when the name is non-null; AppRemoved
			// keeps the entry's name as is.
			if (mergedRows == 0) {
				localArrayList.add(data.path);
				GarbageItem localGarbageItem = new GarbageItem();
				if (cacheType == BaseGarbageEntry$Type.AppCache.ordinal()) {
					try {
						ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(data.packageName, 0);
						label = label == null ? appInfo.loadLabel(context.getPackageManager()).toString()
								: appInfo.loadLabel(context.getPackageManager()).toString() + label;
					} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
						localNameNotFoundException.printStackTrace();
					}
				}
				localGarbageItem.packageName = label;
				localGarbageItem.label = SizeUtils.formatFileSize(l1);
				localGarbageItem.title = data.packageName;
				localGarbageItem.paths = localArrayList;
				localGarbageItem.url = data.url;
				Drawable localDrawable = null;
				// A package that is not installed leaves the row without an icon, and the failure
				// is only printed.
				try {
					ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(data.packageName, 0);
					localDrawable = appInfo.loadIcon(context.getPackageManager());
				} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
					localNameNotFoundException.printStackTrace();
				}
				if (localDrawable != null)
					localGarbageItem.icon = localDrawable;
				localGarbageItem.checked = checked;
				localGarbageItem.selected = true;
				localGarbageItem.size = l1;
				// The new row is ticked only when this entry has selected bytes.
				if (l2 == 0)
					localGarbageItem.selected = false;
				// Zero-size entries get no row; cleanedSize is always zero here since cleaned entries
				// were skipped above.
				if ((l1 <= 0) || (cleanedSize != 0))
					continue;
				paramList.add(localGarbageItem);
			}
		}
	}

	/**
	 * 刷新信息
	 */
	final void refreshSummary() {
		int selectedCount = 0;
		for (int i = 0; i < items.size(); i++) {
			GarbageItem garbageItem = (GarbageItem) items.get(i);
			if (garbageItem.selected)
				selectedCount++;
		}
		secondText.setText(SizeUtils.formatFileSize(selectedSize) + "/" + SizeUtils.formatFileSize(totalSize));
		// In the system-cache category the size text and the clean button stay available even with
		// no ticked rows. Elsewhere, zero ticked rows hide the text, untick select-all and disable
		// the button.
		if (selectedCount > 0 || cacheType == BaseGarbageEntry$Type.SystemCache.ordinal())
			secondText.setVisibility(View.VISIBLE);
		else
			secondText.setVisibility(View.GONE);
		if (selectedCount == 0 && cacheType != BaseGarbageEntry$Type.SystemCache.ordinal()) {
			headerView.setSelectAllChecked(false);
			progressLayout.setEnabled(false);
		} else {
			// With zero rows in the system-cache category, the count 0 equals the row count, so
			// select-all is set ticked.
			progressLayout.setEnabled(true);
			// Select-all is ticked only when every row is selected.
			headerView.setSelectAllChecked(selectedCount == items.size());
		}
		// Redraws the rows so their checkboxes follow the selected flags changed by clicks or
		// select-all.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 开启一个线程
	 */
	final void startCleanTask() {
		// Each call starts a new thread, and CleanRunnable reads and changes dataList and items
		// from it.
		new Thread(new CleanRunnable(this)).start();
	}

	/**
	 * 开启清理系统缓存的线程
	 */
	final void startSystemCacheClean() {
		new Thread(new GarbageScanRunnable(this)).start();
	}

	final void resetSizes() {
		// Afterwards every entry with a non-zero size looks cleaned to the row builders, which
		// skip entries whose cleanedSize is above zero; zero-size entries keep a cleanedSize of
		// zero.
		for (BaseGarbageEntry$Data data : dataList) {
			// Every entry's cleanedSize becomes its own size.
			data.cleanedSize = data.size;
			data.selectedSize = 0;
		}
	}

	/**
	 * @return 数据分区的总大小
	 */
	private long getDataPartitionSize() {
		// Both values are widened to long before multiplying: 2,000,000 blocks of 4096 bytes give
		// 8,192,000,000, beyond the int range.
		StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
		long jBlockSize = localStatFs.getBlockSize();
		long jBlockCount = localStatFs.getBlockCount();
		return jBlockCount * jBlockSize;
	}

	@Override
	protected void initData() {
		topLayout.setVisibility(View.GONE);
	}
	/**
	 * 绑定列表项数据 
	 * @param position，the item’s position
	 * @param storageRecord
	 * @param listItem
	 */
	@Override
	protected <T extends StorageRecord> void bindListItem(int position, T storageRecord, ListItem listItem) {
		//将列表项强转为ImageItemViewHolder类型
		ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
		// Rows come from getItems, so each record is a GarbageItem.
		GarbageItem garbageItem = (GarbageItem) storageRecord;
		holder.firstText.setText(garbageItem.packageName);
		holder.secondText.setVisibility(View.VISIBLE);
		holder.secondText.setText(garbageItem.label);
		holder.firstCheckBox.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		// The checkbox state follows selected even in categories where the checkbox stays hidden.
		holder.firstCheckBox.setChecked(garbageItem.selected);
		holder.thirdImage.setVisibility(View.GONE);
		holder.firstImage.setVisibility(View.GONE);
		// Rows flagged checked in the garbage-file and app-cache/removed categories get an orange
		// careful-delete warning in fourthText.
		if (this.cacheType == BaseGarbageEntry$Type.GarbageFile.ordinal()) {
			holder.firstCheckBox.setVisibility(View.VISIBLE);
			if (garbageItem.checked) {
				holder.fourthText.setVisibility(View.VISIBLE);
				holder.fourthText.setTextColor(getResources().getColor(R.color.orange));
				holder.fourthText.setText(R.string.garbage_clean_type_item_careful_delete);
			} else {
				holder.fourthText.setVisibility(View.GONE);
			}
		} else if (this.cacheType == BaseGarbageEntry$Type.SystemCache.ordinal()) {
			if (garbageItem.icon != null) {
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.firstImage.setImageDrawable(garbageItem.icon);
			}
		} else if (this.cacheType == BaseGarbageEntry$Type.SdcardApk.ordinal()) {
			// For APK rows, path holds the version and summary the APK file path, which
			// loadApkIcon uses to draw the icon for this position.
			holder.secondText.setText(garbageItem.label + "  " + this.context.getString(R.string.garbage_clean_type_sdcard_apk_item_version) + garbageItem.path);
			holder.firstImage.setVisibility(View.VISIBLE);
			loadApkIcon(holder.firstImage, position, garbageItem.summary);
			holder.firstCheckBox.setVisibility(View.VISIBLE);
		} else if ((this.cacheType == BaseGarbageEntry$Type.AppCache.ordinal()) || (this.cacheType == BaseGarbageEntry$Type.AppRemoved.ordinal())) {
			if (garbageItem.icon != null) {
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.firstImage.setImageDrawable(garbageItem.icon);
			}
			holder.firstCheckBox.setVisibility(View.VISIBLE);
			if (garbageItem.checked) {
				holder.fourthText.setVisibility(View.VISIBLE);
				holder.fourthText.setTextColor(getResources().getColor(R.color.orange));
				holder.fourthText.setText(R.string.garbage_clean_type_item_careful_delete);
			} else {
				holder.fourthText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDataLoaded(Loader loader, List data) {
		super.onDataLoaded(loader, data);
		// Recomputes the header from the newly loaded rows and the totals that getItems
		// accumulated.
		refreshSummary();
	}

	@Override
	public void onChildClick(View paramView, int groupPosition, int childPosition) {
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View paramView, int position, long id) {
		// A garbage-file row maps to all entries of its child type, an app-cache/removed row to
		// entries with its package name, and an APK row to entries with its file path. Each toggle
		// sets those entries' selectedSize to their size or to zero and moves the running
		// selectedSize by the same amount.
		GarbageItem localGarbageItem = (GarbageItem) this.items.get(position);
		if (this.cacheType == BaseGarbageEntry$Type.GarbageFile.ordinal()) {
			if (localGarbageItem.selected) {
				localGarbageItem.selected = false;
				for (BaseGarbageEntry$Data data : this.dataList) {
					// Example: deselecting a LogFile row whose entries are selected at 100 and 300
					// lowers selectedSize by 400.
					if (data.childType == localGarbageItem.childType) {
						this.selectedSize -= data.selectedSize;
						data.selectedSize = 0;
					}
				}
			} else {
				// A row flagged checked is not ticked here. The confirmation dialog gets the row,
				// and the method returns before refreshSummary, leaving the change to the dialog's
				// listeners.
				if (localGarbageItem.checked) {
					showConfirmDialog("\"" + localGarbageItem.packageName + "\"" + this.context.getString(R.string.garbage_clean_type_garbage_file_childtype_camera_delete), localGarbageItem);
					return;
				}
				localGarbageItem.selected = true;
				for (BaseGarbageEntry$Data data : this.dataList) {
					if (data.childType == localGarbageItem.childType) {
						data.selectedSize = data.size;
						this.selectedSize += data.selectedSize;
					}
				}
			}
		} else if (this.cacheType == BaseGarbageEntry$Type.SdcardApk.ordinal()) {
			if (localGarbageItem.selected) {
				localGarbageItem.selected = false;
				for (BaseGarbageEntry$Data data : this.dataList) {
					// APK rows link to entries by file path, held in summary, and no confirmation
					// is asked.
					if (!data.path.equals(localGarbageItem.summary))
						continue;
					this.selectedSize -= data.selectedSize;
					data.selectedSize = 0;
				}
			} else {
				localGarbageItem.selected = true;
				for (BaseGarbageEntry$Data data : this.dataList) {
					if (!data.path.equals(localGarbageItem.summary))
						continue;
					data.selectedSize = data.size;
					this.selectedSize += data.selectedSize;
				}
			}
		} else if ((this.cacheType == BaseGarbageEntry$Type.AppCache.ordinal()) || (this.cacheType == BaseGarbageEntry$Type.AppRemoved.ordinal())) {
			if (localGarbageItem.selected) {
				localGarbageItem.selected = false;
				for (BaseGarbageEntry$Data data : this.dataList) {
					// Compared by value; every entry whose package name equals the row's title is
					// changed.
					if (!localGarbageItem.title.equals(data.packageName))
						continue;
					this.selectedSize -= data.selectedSize;
					data.selectedSize = 0;
				}
			} else {
				if (localGarbageItem.checked) {
					showConfirmDialog("\"" + localGarbageItem.packageName + "\"" + this.context.getString(R.string.garbage_clean_type_garbage_file_delete), localGarbageItem);
					return;
				}
				localGarbageItem.selected = true;
				for (BaseGarbageEntry$Data data : this.dataList) {
					if (!localGarbageItem.title.equals(data.packageName))
						continue;
					data.selectedSize = data.size;
					this.selectedSize += data.selectedSize;
				}
			}
		}
		// System-cache rows match no branch above, so nothing was toggled and the summary is left
		// as it is.
		if (this.cacheType != BaseGarbageEntry$Type.SystemCache.ordinal())
			refreshSummary();
	}

	/**
	 * OK hands the row to GarbageSelectClickListener and Cancel goes to
	 * GarbageCancelClickListener; show() does not block, so onListItemClick has already returned
	 * when either runs.
	 */
	public void showConfirmDialog(String paramString, GarbageItem paramGarbageItem) {
		CustomDialogBuilder localCustomDialogBuilder = new CustomDialogBuilder(context);
		localCustomDialogBuilder.setTitle(R.string.dialog_prompt_title);
		localCustomDialogBuilder.setMessage(paramString);
		localCustomDialogBuilder.setPositiveButton(R.string.ok, new GarbageSelectClickListener(this, paramGarbageItem));
		localCustomDialogBuilder.setNegativeButton(R.string.cancel, new GarbageCancelClickListener(this));
		localCustomDialogBuilder.create().show();
	}

	/**
	 * Changes only the rows' selected flags; SelectAllListener updates the entries and
	 * selectedSize itself.
	 */
	public void setAllChecked(boolean paramBoolean) {
		for (int i = 0; i < this.items.size(); i++) {
			GarbageItem localGarbageItem = (GarbageItem) this.items.get(i);
			localGarbageItem.selected = paramBoolean;
		}
	}

	/**
	 * Looks up PackageManager's freeStorageAndNotify(long, IPackageDataObserver) by reflection and
	 * asks for the full data-partition size, with PackageDataObserver receiving the callback. Any
	 * exception, including a missing method or a refused call, makes it return false, so true only
	 * means the call was made.
	 */
	public boolean tryFreeStorage(Context paramContext) {
		boolean bool = true;
		PackageManager localPackageManager = paramContext.getPackageManager();
		try {
			Method localMethod = localPackageManager.getClass().getMethod("freeStorageAndNotify", new Class[] { Long.TYPE, IPackageDataObserver.class });
			localMethod.setAccessible(true);
			localMethod.invoke(localPackageManager, getDataPartitionSize(), new PackageDataObserver(this));
		} catch (Exception localException) {
			bool = false;
		}
		return bool;
	}

	@Override
	protected void initViews() {
		setBottomButtonVisible(true);
		setLoadingVisible(true);
		// progressLayout serves as the clean button, and GarbageCleanClickListener picks the
		// action by category.
		progressLayout.setOnClickListener(new GarbageCleanClickListener(this));
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		return false;
	}

	@Override
	protected void initEvents() {
		if (this.cacheType == BaseGarbageEntry$Type.SystemCache.ordinal())
			this.headerView.setSelectAllVisible(false);
		else {
			this.headerView.setOnToggleListener(new SelectAllListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		// Hands this screen's copy back as the scan fragment's list; its entries are the same
		// objects, now carrying the selected and cleaned sizes set here, and the category goes
		// back as the "type" result extra.
		GarbageScanFragment.scanDataList = this.dataList;
		Intent localIntent = new Intent();
		localIntent.putExtra("type", this.cacheType);
		getActivity().setResult(Activity.RESULT_OK, localIntent);
		super.onBackPressed();
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		ArrayList<GarbageItem> localArrayList = new ArrayList<GarbageItem>();
		this.dataList = ((ArrayList) GarbageScanFragment.scanDataList.clone());
		if (this.cacheType == BaseGarbageEntry$Type.GarbageFile.ordinal()) {
			addFixedGroups(localArrayList);
		} else if (this.cacheType == BaseGarbageEntry$Type.SystemCache.ordinal()) {
			addSystemCacheItems(localArrayList);
		} else if (this.cacheType == BaseGarbageEntry$Type.SdcardApk.ordinal()) {
			addSdcardApkItems(localArrayList);
		} else if ((this.cacheType == BaseGarbageEntry$Type.AppCache.ordinal()) || (this.cacheType == BaseGarbageEntry$Type.AppRemoved.ordinal())) {
			addAppCacheItems(localArrayList);
		}
		// Any other cacheType, including -1, yields an empty list.
		return localArrayList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// cacheType indexes the five-entry title table directly, so it must lie in 0..4; the -1
		// default for a missing extra would throw ArrayIndexOutOfBoundsException here.
		int titleIndex = actionIcons[cacheType];
		this.setTitleAndColor(getString(titleIndex), getResources().getColor(R.color.content_title_font_color));
		setupAdapter(ImageItemViewHolder.class, this);
		// A CleanerException from running the memory-cleaning module is logged, and the screen
		// carries on.
		memCleanEngine = (MemoryCleaner) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);
		try {
			memCleanEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (CleanerException e) {
			Logger.log("TaskWhiteAddFragment", e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment onCreate runs before onActivityCreated, so the category is known when the title
		// and adapter are set up.
		cacheType = getActivity().getIntent().getIntExtra("type", -1);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Treats the loader's result as the list of rows and passes it to onDataLoaded, which then
		// refreshes the summary.
		List garbageItems = (List) data;
		onDataLoaded(loader, garbageItems);
	}
}
