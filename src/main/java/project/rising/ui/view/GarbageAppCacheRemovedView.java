/*
 * Lists found garbage files of one Garbage$Type, grouped per app, and lets the user select and
 * clean them. Both constructors add only a loading layout. setGarbageType must be called before
 * the other methods, because it inflates the content, creates listAdapter and the summary views,
 * and starts GarbageLoadTask on a new thread. refreshList rebuilds the rows from the static
 * Garbage.garbageMap and recomputes findFileSize and realFileSize. updateSummary shows those
 * totals and switches between the enabled and disabled one-key clean controls. selectAll writes
 * selectedSize back into the shared GarbageItem objects.
 */
package project.rising.ui.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.FormatUtils;
import com.module.function.garbage.Garbage;
import com.module.function.garbage.Garbage$Type;
import com.module.function.garbage.GarbageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;

public class GarbageAppCacheRemovedView extends LinearLayout {
	LinearLayout headerLayout;
	LinearLayout cleanEmptyLayout;
	LinearLayout akeyEnableLayout;
	Button akeyUnableButton;
	private TextView sumText;
	ScrollBackListView listView;
	private TextView displayText;
	private long findFileSize;
	long realFileSize;
	private LayoutInflater inflater;
	Garbage$Type garbageType;
	HeaderView headerView;
	Handler handler = new GarbageCacheHandler(this);
	Context context;
	View contentView;
	GarbageAppCacheRemovedView$ListAdapter listAdapter;
	private View loadingView;

	public GarbageAppCacheRemovedView(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The loading layout fills the whole view.
		loadingView = inflater.inflate(R.layout.loading_layout, null);
		addView(loadingView, params);
	}

	public GarbageAppCacheRemovedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		loadingView = inflater.inflate(R.layout.loading_layout, null);
		addView(loadingView, params);
	}

	/**
	 * Rounds to the nearest pixel. At density 1.33, 48dp gives 63.84 + 0.5 = 64.34, which becomes
	 * 64.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void initData() {
		// Loading runs on a background thread rather than the UI thread.
		new Thread(new GarbageLoadTask(this)).start();
	}

	private void deleteFile(String filePath) {
		// A file is deleted only when external storage is mounted, the file exists and
		// Garbage.canClean is true.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File file = new File(filePath);
			if (file.exists() && Garbage.canClean)
				file.delete();
		}
	}

	/**
	 * Rows are merged by typeKey plus packageName. findFileSize counts every item, and
	 * realFileSize counts only items with selectedFindSize <= 0. refreshList resets both first.
	 */
	private void buildItems(List<GarbageView$TData> items, List<GarbageItem> child) {
		for (int i = 0; i < child.size(); i++) {
			GarbageItem appcacheInfo = child.get(i);
			findFileSize += appcacheInfo.size;
			// An item with a positive selectedFindSize adds only to findFileSize and never reaches
			// the list.
			if (appcacheInfo.selectedFindSize <= 0) {
				List<String> filePathList = new ArrayList<String>();
				long showSize = appcacheInfo.size;
				long selectedRealSize = appcacheInfo.selectedSize;
				long selectedFindSize = appcacheInfo.selectedFindSize;
				String subTitle = appcacheInfo.subTitle;
				boolean top = appcacheInfo.top;
				Drawable icon;

				realFileSize += selectedRealSize;
				int sumReadyClear = 0;

				for (int j = 0; j < items.size(); j++) {
					GarbageView$TData dat = items.get(j);

					// A matching row absorbs the path and size. For example, a row of 300 bytes
					// plus a 200-byte item becomes 500 bytes, with its size text reformatted.
					if (child.get(i).typeKey.equals(items.get(j).typeKey)
							&& child.get(i).packageName.equals(items.get(j).packageName)) {
						sumReadyClear++;
						dat.filePaths.add(appcacheInfo.filePath);
						showSize += dat.size;
						dat.sizeText = FormatUtils.formatSize(showSize);
						dat.size = showSize;
					}
				}

				if (sumReadyClear == 0) {
					filePathList.add(appcacheInfo.filePath);

					GarbageView$TData data = new GarbageView$TData();
					// For AppCache, the app label is placed in front of subTitle, or used alone
					// when subTitle is null. An unknown package leaves subTitle unchanged.
					if (garbageType == Garbage$Type.AppCache) {
						try {
							ApplicationInfo info = context.getPackageManager()
									.getApplicationInfo(appcacheInfo.packageName, 0);
							if (subTitle == null) {
								subTitle = info.loadLabel(
										context.getPackageManager())
										.toString();
							} else {
								subTitle = info.loadLabel(
										context.getPackageManager()).toString()
										+ subTitle;
							}

						} catch (PackageManager.NameNotFoundException e1) {
							e1.printStackTrace();
						}

					}
					data.title = subTitle;
					data.sizeText = FormatUtils.formatSize(showSize);
					data.packageName = appcacheInfo.packageName;
					data.filePaths = filePathList;
					data.typeKey = appcacheInfo.typeKey;
					try {
						icon = context.getPackageManager().getApplicationInfo(
								appcacheInfo.packageName, 0).loadIcon(
								context.getPackageManager());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						icon = null;
					}
					if (icon != null) {
						data.icon = icon;
					}
					// A top item gets topFlag 0, which makes the adapter show the careful-delete
					// notice.
					data.topFlag = top ? 0 : 1;
					data.checked = 1;
					data.size = showSize;
					// A row starts unchecked when none of its item's size is selected.
					if (selectedRealSize == 0) {
						data.checked = 0;
					}
					// Only items with positive size and a selectedFindSize of exactly 0 start a
					// new row. A negative selectedFindSize can add to an existing row but never
					// creates one.
					if (showSize > 0 && selectedFindSize == 0) {
						items.add(data);
					}
				}
			}
		}
	}

	final void refreshList() {
		// The list is cleared in place because the adapter reads this same list. The totals are
		// reset because buildItems adds to them.
		listAdapter.items.clear();
		findFileSize = 0;
		realFileSize = 0;
		ArrayList<GarbageView$TData> items = new ArrayList<GarbageView$TData>();
		// A type missing from garbageMap leaves the list empty.
		if (Garbage.garbageMap.containsKey(garbageType)) {
			buildItems(items, Garbage.garbageMap.get(garbageType));
		}
		listAdapter.items.addAll(items);
	}

	final void updateSummary() {
		String realSummary = FormatUtils.formatSize(realFileSize);

		// displayText changes only when something was found; otherwise it keeps its earlier text.
		if (findFileSize > 0) {
			String deleteSummary = context
					.getString(R.string.garbage_clean_type_item_findfile)
					+ FormatUtils.formatSize(findFileSize)
					+ context
							.getString(R.string.garbage_clean_type_item_realfile)
					+ realSummary;
			displayText.setText(deleteSummary);
		}
		// The one-key clean layout is shown only when some size is selected; otherwise the
		// disabled button appears.
		if (realFileSize > 0) {
			sumText.setText(realSummary);
			akeyEnableLayout.setVisibility(View.VISIBLE);
			akeyUnableButton.setVisibility(View.GONE);
		} else {
			akeyEnableLayout.setVisibility(View.GONE);
			akeyUnableButton.setVisibility(View.VISIBLE);
		}

	}

	final void refreshData() {
		// The refresh runs on a background thread.
		new Thread(new GarbageRefreshTask(this)).start();
	}

	public void setGarbageType(Garbage$Type garbageType) {
		this.garbageType = garbageType;
		contentView = inflater.inflate(R.layout.garbage_clean_view, null);

		headerLayout = (LinearLayout) contentView
				.findViewById(R.id.headerLayout);
		cleanEmptyLayout = (LinearLayout) contentView
				.findViewById(R.id.cleanEmptyLayout);

		akeyEnableLayout = (LinearLayout) contentView
				.findViewById(R.id.akeyEnableLayout);
		sumText = (TextView) contentView.findViewById(R.id.sumText);
		akeyUnableButton = (Button) contentView
				.findViewById(R.id.akeyUnableButton);
		akeyUnableButton.setVisibility(View.GONE);
		akeyEnableLayout.setOnClickListener(new AkeyCleanClickListener(this));

		listView = (ScrollBackListView) contentView.findViewById(R.id.listView);
		// The adapter starts empty, and refreshList fills it later.
		listAdapter = new GarbageAppCacheRemovedView$ListAdapter(this, context, new ArrayList<GarbageView$TData>());
		listView.setAdapter(listAdapter);
		displayText = (TextView) contentView.findViewById(R.id.displayText);
		// Loading starts last, after every view and the adapter it uses exist.
		initData();
	}

	public void showConfirmDialog(String msg, final int position) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.dialog_prompt_title);
		builder.setMessage(msg);
		// The row position goes to ConfirmDeleteListener so it can act on that row.
		builder.setPositiveButton(R.string.ok, new ConfirmDeleteListener(this, position));
		builder.setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
		builder.create().show();
	}

	public void setHeaderView(HeaderView headerView) {
		this.headerView = headerView;
	}

	public void selectAll(boolean isSelect) {
		// realFileSize is recomputed from scratch below.
		realFileSize = 0;
		for (int i = 0; i < listAdapter.items.size(); i++) {
			listAdapter.items.get(i).checked = isSelect ? 1 : 0;
		}

		List<GarbageItem> garbageList = Garbage.garbageMap
				.get(garbageType);
		for (int i = 0; i < garbageList.size(); i++) {
			GarbageItem item = garbageList.get(i);
			if (isSelect) {
				// Selecting all sets each item's selectedSize to its full size, so items of 100
				// and 250 bytes give a realFileSize of 350. Deselecting sets every selectedSize to
				// 0.
				item.selectedSize = item.size;
				realFileSize += item.selectedSize;
			} else {
				item.selectedSize = 0;
			}
		}

		// Redraws the checkboxes and refreshes the totals and clean controls.
		listAdapter.notifyDataSetChanged();
		updateSummary();
	}

}
