package project.rising.ui.activity.garbagecleaner.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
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
import project.rising.ui.activity.garbagecleaner.GarbageCleanActivity;

/**
 * The junk scan of the older screens (layout activity_garbage_scan, whose children it drives once
 * the screen asks: path, progress, a row per kind in the scroll view, the scan/clean button). A
 * row with something found opens the kind's list (GarbageCleanActivity, extra "type").
 */
public class GarbageView extends LinearLayout implements GarbageCleanEngine$OnScanListener {
	/** The kinds, in the order of BaseGarbageEntry$Type. */
	private static final int[] typeTitles = { R.string.garbage_clean_type_app_cache, R.string.garbage_clean_type_garbage_file,
			R.string.garbage_clean_type_sdcard_apk, R.string.garbage_clean_type_system_cache, R.string.garbage_clean_type_app_removed_remnant };

	private GarbageCleanEngine$OnScanListener$ScanState state = GarbageCleanEngine$OnScanListener$ScanState.NotScan;
	private RSGarbageCleanEngine engine;
	private GarbageCleanEngine$ScanEntryTask scanTask;
	private RSGarbageCleanEngine$CleanGarbageTask cleanTask;
	private TextView pathText;
	private ProgressBar progressBar;
	private Button scanButton;
	private final List<TextView> sizeViews = new ArrayList<TextView>();

	public GarbageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView getScrollView() {
		bind();
		return (ScrollView) findViewById(R.id.scrollview);
	}

	private void bind() {
		if (scanButton != null) {
			return;
		}
		engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
		engine.execute(AntiVirusApplication.getDatabase(), getContext().getFilesDir() + File.separator + "feature" + File.separator + "RS07.dat");
		pathText = (TextView) findViewById(R.id.pathText);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scanButton = (Button) findViewById(R.id.scan_btn);
		LinearLayout container = (LinearLayout) findViewById(R.id.itemContainer);
		for (int i = 0; i < typeTitles.length; i++) {
			LinearLayout line = new LinearLayout(getContext());
			TextView title = new TextView(getContext());
			title.setText(typeTitles[i]);
			line.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			TextView size = new TextView(getContext());
			line.addView(size);
			sizeViews.add(size);
			final int type = i;
			line.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getContext().startActivity(new Intent(getContext(), GarbageCleanActivity.class).putExtra("type", type));
				}
			});
			container.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		scanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onButton();
			}
		});
		refresh();
	}

	/** The button follows the state: scan, stop, clean, cancel. */
	private void onButton() {
		switch (state) {
		case Scanning:
		case Cleanning:
			cancel();
			break;
		case ScanFinish:
			state = GarbageCleanEngine$OnScanListener$ScanState.Cleanning;
			cleanTask = engine.cleanGarbage(entries(), this);
			break;
		default:
			state = GarbageCleanEngine$OnScanListener$ScanState.Scanning;
			scanTask = engine.scanAll(this);
			break;
		}
		refresh();
	}

	private List<BaseGarbageEntry> entries() {
		List<BaseGarbageEntry> entries = new ArrayList<BaseGarbageEntry>();
		for (int i = 0; i < typeTitles.length; i++) {
			entries.add(engine.getEntry(BaseGarbageEntry$Type.values()[i]));
		}
		return entries;
	}

	/** Shows each kind's chosen and found sizes (what its list left chosen) and the button's text. */
	public void resume() {
		bind();
		refresh();
	}

	private void refresh() {
		boolean done = state == GarbageCleanEngine$OnScanListener$ScanState.ScanFinish
				|| state == GarbageCleanEngine$OnScanListener$ScanState.Cleaned;
		List<BaseGarbageEntry> entries = entries();
		for (int i = 0; i < sizeViews.size(); i++) {
			long size = 0, selected = 0;
			for (BaseGarbageEntry$Data data : entries.get(i).dataList) {
				if (data.cleanedSize <= 0) {
					size += data.size;
					selected += data.selectedSize;
				}
			}
			sizeViews.get(i).setText(SizeUtils.formatFileSize(selected) + "/" + SizeUtils.formatFileSize(size));
			((View) sizeViews.get(i).getParent()).setEnabled(done && size > 0);
		}
		int text = R.string.home_optimize_button_scan_title;
		if (state == GarbageCleanEngine$OnScanListener$ScanState.Scanning) {
			text = R.string.stop;
		} else if (state == GarbageCleanEngine$OnScanListener$ScanState.Cleanning) {
			text = R.string.cancel;
		} else if (state == GarbageCleanEngine$OnScanListener$ScanState.ScanFinish) {
			text = R.string.clean_up_junk;
		}
		scanButton.setText(text);
	}

	/** Stops a running scan or clean. */
	public void cancel() {
		if (scanTask != null) {
			scanTask.stopScan();
		}
		if (cleanTask != null) {
			cleanTask.cancelTask();
		}
		if (state == GarbageCleanEngine$OnScanListener$ScanState.Scanning
				|| state == GarbageCleanEngine$OnScanListener$ScanState.Cleanning) {
			state = GarbageCleanEngine$OnScanListener$ScanState.NotScan;
		}
	}

	public void destroy() {
		cancel();
	}

	@Override
	public boolean onScanEvent(int progress, GarbageCleanEngine$OnScanListener$ScanState event, Object... args) {
		switch (event) {
		case Scanning:
			pathText.setText((String) args[0]);
			progressBar.setProgress(progress);
			break;
		case ScanFinish:
			// What the scanners did not leave unselected starts out chosen for cleaning.
			for (BaseGarbageEntry entry : entries()) {
				for (BaseGarbageEntry$Data data : entry.dataList) {
					data.selectedSize = data.size - data.unselectedSize;
				}
			}
			pathText.setText("");
			progressBar.setProgress(100);
			state = event;
			refresh();
			break;
		case Cleaned:
			for (BaseGarbageEntry entry : entries()) {
				for (BaseGarbageEntry$Data data : entry.dataList) {
					if (data.selectedSize > 0) {
						data.cleanedSize = data.selectedSize;
						data.selectedSize = 0;
					}
				}
			}
			Toast.makeText(getContext(), getContext().getString(R.string.garbage_clean_type_system_cache_clean_sucess)
					+ SizeUtils.formatFileSize(((Integer) args[0]).longValue()), Toast.LENGTH_SHORT).show();
			state = event;
			refresh();
			break;
		default:
			break;
		}
		return false;
	}
}
