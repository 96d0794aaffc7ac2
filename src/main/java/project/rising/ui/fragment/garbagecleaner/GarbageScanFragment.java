package project.rising.ui.fragment.garbagecleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener$ScanState;
import com.module.function.garbage.GarbageCleanEngine$ScanEntryTask;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.garbage.RSGarbageCleanEngine$CleanGarbageTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.OnGarbageItemSelectListener;

/**
 * Junk scan: one button scans all storage and the installed packages, then cleans what is
 * selected. The five kinds found (app cache, junk files, APKs, system cache, leftovers of removed
 * apps) are listed with their sizes; a tap opens the kind's detail list (L98), which hands its
 * edited items back through scanDataList.
 */
public class GarbageScanFragment extends BaseContentFragment implements GarbageCleanEngine$OnScanListener {
	/** The items of the kind shown on the detail screen. */
	public static ArrayList<BaseGarbageEntry$Data> scanDataList = new ArrayList<BaseGarbageEntry$Data>();
	/** Titles of the kinds, in the order of BaseGarbageEntry$Type. */
	private static final int[] typeTitles = { R.string.garbage_clean_type_app_cache, R.string.garbage_clean_type_garbage_file,
			R.string.garbage_clean_type_sdcard_apk, R.string.garbage_clean_type_system_cache, R.string.garbage_clean_type_app_removed_remnant };

	GarbageCleanEngine$OnScanListener$ScanState scanState = GarbageCleanEngine$OnScanListener$ScanState.NotScan;
	String currentPath = "";
	ProgressBar scanProgress;
	SummaryView summaryView;
	/** The scanned kinds, indexed by their type's ordinal. */
	List<BaseGarbageEntry> entries;
	Handler handler = new ScanMessageHandler(this);
	private RSGarbageCleanEngine engine;
	private GarbageCleanEngine$ScanEntryTask scanTask;
	private RSGarbageCleanEngine$CleanGarbageTask cleanTask;
	private TextView pathText;
	private Button scanButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		showContentRes(R.layout.activity_garbage_scan, R.string.garbage_clean_title);
		pathText = (TextView) contentView.findViewById(R.id.pathText);
		scanProgress = (ProgressBar) contentView.findViewById(R.id.progressBar);
		scanButton = (Button) contentView.findViewById(R.id.scan_btn);
		summaryView = new SummaryView(context, new ScanItemClickListener(this));
		((LinearLayout) contentView.findViewById(R.id.itemContainer)).addView(summaryView);
		scanButton.setOnClickListener(new ScanButtonClickListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
		engine.execute(AntiVirusApplication.getDatabase(), context.getFilesDir() + File.separator + "feature" + File.separator + "RS07.dat");
		updateScanState(this, scanState);
	}

	void startScan() {
		entries = null;
		scanTask = engine.scanAll(this);
	}

	void stopScan() {
		if (scanTask != null) {
			scanTask.stopScan();
		}
	}

	void onScanFinish() {
		scanProgress.setProgress(100);
		refreshScanPath("");
	}

	void startClean() {
		if (entries != null) {
			cleanTask = engine.cleanGarbage(entries, this);
		}
	}

	void finishClean() {
		if (cleanTask != null) {
			cleanTask.cancelTask();
		}
	}

	void refreshScanPath(String path) {
		pathText.setText(path);
	}

	/** The button's text follows the state: scan, stop, clean, cancel. */
	static void updateScanState(GarbageScanFragment fragment, GarbageCleanEngine$OnScanListener$ScanState state) {
		int text;
		switch (state) {
		case Scanning:
			text = R.string.stop;
			break;
		case Cleanning:
			text = R.string.cancel;
			break;
		case ScanFinish:
		case Cleaned:
			text = R.string.clean_up_junk;
			break;
		default:
			text = R.string.home_optimize_button_scan_title;
			break;
		}
		fragment.scanButton.setText(text);
	}

	@Override
	public boolean onScanEvent(int progress, GarbageCleanEngine$OnScanListener$ScanState state, Object... args) {
		if (exiting) {
			return false;
		}
		switch (state) {
		case Scanning:
			currentPath = (String) args[0];
			scanProgress.setProgress(progress);
			handler.sendEmptyMessage(1000);
			summaryView.update(state, sizes((long[][]) args[1], 0), sizes((long[][]) args[1], 1));
			break;
		case ScanFinish:
			entries = (List<BaseGarbageEntry>) args[1];
			// What the scanners did not leave unselected starts out chosen for cleaning.
			for (BaseGarbageEntry entry : entries) {
				for (BaseGarbageEntry$Data data : entry.dataList) {
					data.selectedSize = data.size - data.unselectedSize;
				}
			}
			onScanFinish();
			scanState = GarbageCleanEngine$OnScanListener$ScanState.ScanFinish;
			updateScanState(this, scanState);
			refreshSummary();
			break;
		case Cleaned:
			for (BaseGarbageEntry entry : entries) {
				for (BaseGarbageEntry$Data data : entry.dataList) {
					if (data.selectedSize > 0) {
						data.cleanedSize = data.selectedSize;
						data.selectedSize = 0;
					}
				}
			}
			showToast(getString(R.string.garbage_clean_type_system_cache_clean_sucess) + SizeUtils.formatFileSize(((Integer) args[0]).longValue()));
			scanState = GarbageCleanEngine$OnScanListener$ScanState.Cleaned;
			updateScanState(this, scanState);
			refreshSummary();
			break;
		default:
			break;
		}
		return false;
	}

	private static long[] sizes(long[][] lengths, int index) {
		long[] result = new long[typeTitles.length];
		for (int i = 0; i < lengths.length && i < result.length; i++) {
			result[i] = index == 0 ? lengths[i][0] : lengths[i][0] - lengths[i][1];
		}
		return result;
	}

	/** Sizes left (not cleaned) and selected of each kind. */
	void refreshSummary() {
		long[] total = new long[typeTitles.length];
		long[] selected = new long[typeTitles.length];
		for (int i = 0; entries != null && i < entries.size() && i < total.length; i++) {
			for (BaseGarbageEntry$Data data : entries.get(i).dataList) {
				if (data.cleanedSize <= 0) {
					total[i] += data.size;
					selected[i] += data.selectedSize;
				}
			}
		}
		summaryView.update(scanState, total, selected);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			refreshSummary();
		}
	}

	@Override
	public void onBackPressed() {
		stopScan();
		finishClean();
		super.onBackPressed();
	}

	/** One kind of junk as a row of the summary. */
	public static class TData implements Parcelable {
		public static final Parcelable.Creator CREATOR = new TDataCreator();
		public int id;
		public String name;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
		}
	}

	/** The kinds with their sizes; a kind with something found opens its detail list when tapped. */
	static class SummaryView extends LinearLayout {
		private final List<TData> rows = new ArrayList<TData>();
		private final List<TextView> sizeViews = new ArrayList<TextView>();

		SummaryView(Context context, final OnGarbageItemSelectListener listener) {
			super(context);
			setOrientation(VERTICAL);
			for (int i = 0; i < typeTitles.length; i++) {
				TData row = new TData();
				row.id = i;
				row.name = context.getString(typeTitles[i]);
				rows.add(row);
				LinearLayout line = new LinearLayout(context);
				TextView title = new TextView(context);
				title.setText(row.name);
				line.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				TextView size = new TextView(context);
				line.addView(size);
				sizeViews.add(size);
				final int id = i;
				line.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onSelect(id);
					}
				});
				line.setEnabled(false);
				addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}

		void update(GarbageCleanEngine$OnScanListener$ScanState state, long[] sizes, long[] selected) {
			boolean done = state == GarbageCleanEngine$OnScanListener$ScanState.ScanFinish
					|| state == GarbageCleanEngine$OnScanListener$ScanState.Cleaned;
			for (int i = 0; i < rows.size(); i++) {
				sizeViews.get(i).setText(SizeUtils.formatFileSize(selected[i]) + "/" + SizeUtils.formatFileSize(sizes[i]));
				((View) sizeViews.get(i).getParent()).setEnabled(done && sizes[i] > 0);
			}
		}
	}
}
