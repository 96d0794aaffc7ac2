/*
 * Runs the virus scan screen. It starts and cancels full scans on the shared virus engine, shows
 * progress and results, and lets the user quarantine, delete or uninstall each detected item.
 * onActivityCreated wires up the engine, its listener and the result store, and onResume reloads
 * the last result group and the status texts. restartScan resets local lists and state before
 * asking the engine to scan. scanState, scanning and cancelled record where the scan stands and
 * decide what the primary button and back key do. virusItems and checkedItems share the same
 * VirusInfo objects, and checkedItems holds a 0 or 1 selection flag per item.
 */
package project.rising.ui.fragment.virus;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.datacollect.DataCollectSettings;
import com.module.function.virusscan.IVirusScanListener$Type;
import com.module.function.virusscan.ScanRecordManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.VirusScanInfo;
import com.module.function.virusscan.storage.model.VirusInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.FunctionScanFragment;
import project.rising.ui.fragment.base.ScanCompleteCallback;
import project.rising.ui.interfaces.OnVirusDealClickListener;
import project.rising.ui.model.VirusScanItem;
import project.rising.ui.view.LoadingDialog;

public class VirusScanFragment extends FunctionScanFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ScanCompleteCallback,
		OnVirusDealClickListener {

	private final int stateIdle = 1;
	private final int stateScanning = 2;

	/**
	 * Codes stored in scanState, which is -1 before any scan. prepareScan sets stateNone when a
	 * scan starts, a cancel press moves it to stateSelected, and onClick starts a new scan from
	 * stateDone.
	 */
	private final int stateNone = 0;
	private final int stateSelected = 1;
	private final int stateDone = 2;
	private final int stateFailed = 3;
	private final int stateCleaning = 4;
	private final int stateFinished = 5;

	/**
	 * Used together in onResume to turn a log name starting with yyyyMMdd into a yyyy-MM-dd date.
	 */
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final static SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	private ScanRecordManager scanHelper;
	private VirusEngine.EDealType dealType;
	private VirusEngine.EScanType scanType;

	int selectedIndex = -1;
	int scanState = -1;

	/**
	 * Volatile, so writes to these flags are visible to every thread that reads them.
	 */
	volatile boolean scanning = false;
	volatile boolean cancelled = false;
	volatile boolean exiting2 = false;

	VirusEngine engine = null;
	CustomDialog dialog;
	private ScanEventListener scanListener;

	private int scanMode = 1;
	LoadingDialog loadingDialog;

	ArrayList<VirusScanItem> appItems = new ArrayList<VirusScanItem>();
	ArrayList<VirusInfo> virusItems = new ArrayList<VirusInfo>();
	/**
	 * Per-item selection flag, 0 or 1; resetChecks fills it, and the flag returns to 0 after an
	 * item is quarantined or deleted.
	 */
	Map<VirusInfo, Integer> checkedItems = new HashMap<VirusInfo, Integer>();
	Map<Integer, List<VirusInfo>> groupedItems = Collections.emptyMap();

	/**
	 * Result group that onResume reloads; -1 means none, so no stored results are fetched.
	 */
	int groupId = -1;
	/** Items the scan will look at, from the count event; -1 while unknown. */
	int totalCount = -1;
	ArrayList<VirusScanInfo> scanResults = new ArrayList<VirusScanInfo>();

	public Handler handler2 = new ScanHandler(this);

	@Override
	public void onComplete() {
		restartScan();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setCallback(this);

		setHeaderTitle(R.string.title_antivirus_str,
				getResources().getColor(R.color.home_title_font_color));
		setMenuAction(R.drawable.right_title_new_selector, new ScanToggleListener(
				VirusScanFragment.this));
		setLeftAction(R.drawable.left_title_light_selector, new ScanActionListener(
				VirusScanFragment.this));

		scanListener = new ScanEventListener(VirusScanFragment.this);
		engine = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN
				.asModule());
		// Start-up errors are only printed; the listener and result store are still taken from the
		// engine.
		try {
			engine.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered right after engine start-up, so every scan started later reports to
		// scanListener.
		engine.setScanListener(scanListener);
		scanHelper = engine.getResultStore();

		initScanMode();

		// Shown by onBackPressed while a scan is stopping; it is not cancelable, so the back key
		// cannot dismiss it.
		loadingDialog = new LoadingDialog(context,
				getString(R.string.scan_virus_stoping));
		loadingDialog.setCancelable(false);

	}

	@Override
	public void onClick(View v) {
		// While scanning, a press requests cancellation; after completion it starts a new scan, and
		// before the first scan it starts that one. Other states do nothing.
		switch (scanState) {
		// -1 means no scan has started yet on this screen.
		case -1:
			onScanReady();
			break;
		// Same steps as startScan: mark the scan cancelled and selected, show the stopping text,
		// then ask the engine to cancel.
		case stateNone:
			this.cancelled = true;
			scanState = stateSelected;
			setSecondaryText(getString(R.string.scan_virus_stoping));
			this.engine.cancelScan();
			break;
		case stateDone:
			this.restartScan();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the engine first, then drops the local result lists before the view and base
		// teardown.
		engine.releaseEngine();
		clearItems();
		onDestroyView();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only items already in checkedItems are toggled between 0 and 1; other items still get no
		// entry.
		VirusInfo item = virusItems.get(position);
		if (checkedItems.containsKey(item)) {
			if (checkedItems.get(item) == 0) {
				checkedItems.put(item, 1);
			} else {
				checkedItems.put(item, 0);
			}
		}
		clearVirusResults();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		setResultItemClickListener(this);
		setVirusDealClickListener(this);

		if (engine != null) {

			// Reloads the stored group only when one is known and the engine is not scanning; an
			// empty group keeps the current lists.
			if (groupId != -1
					&& engine.getEngineStatus() != VirusEngine.EEngineStatus.SCANNING) {

				List<VirusInfo> virusInfos = engine.getScanResults(groupId);

				if (virusInfos.size() > 0) {
					virusItems.clear();
					checkedItems.clear();

					// The cast requires the engine to return an ArrayList; resetChecks then gives
					// every reloaded item a 0 flag.
					virusItems = (ArrayList<VirusInfo>) virusInfos;
					resetChecks();
					showVirusResults(virusItems, checkedItems);
				}

			}

		}

		clearVirusResults();
		updateTitle();
		String title = getString(R.string.antivirus_face_title_str);
		String datadesc = engine.getSignatureVersion();

		// An empty signature version switches the title to the never-scanned text.
		if (TextUtils.isEmpty(datadesc)) {
			title = getString(R.string.not_scan_nerver);
		}

		String logPath = engine.getLogPath();

		// The length check keeps substring(0, 9) in range. A name whose first eight characters are
		// yyyyMMdd digits is shown as yyyy-MM-dd, and on a parse error the raw log path is shown
		// instead.
		if (logPath != null && logPath.length() > 8) {
			try {
				Date date = compactDateFormat.parse(logPath.substring(0, 9));
				logPath = dateFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		String desc = String.format(
				context.getString(R.string.antivirus_prompt_str),
				logPath);

		setStatusTexts(title, desc, false);
		setPrimaryClickListener(this);
		super.onResume();
	}

	protected void initScanMode() {
		// Mode 2 makes updateTitle choose its text from scanType and dealType instead of the stop
		// text used by mode 1.
		this.scanMode = 2;
	}

	/**
	 * Requests cancellation of the running scan: sets cancelled and stateSelected, shows the
	 * stopping text, then calls the engine's cancelScan.
	 */
	final void startScan() {
		cancelled = true;
		scanState = stateSelected;
		setSecondaryText(getString(R.string.scan_virus_stoping));
		this.engine.cancelScan();
	}

	/**
	 * The negative button stops the scan and the positive one continues it; each handler receives
	 * this fragment.
	 */
	final void showConfirmDialog() {
		dialog = new CustomDialogBuilder(context).setTitle(
				R.string.prompt)
				.setMessage(getString(R.string.scan_virus_scan_stop_prompt))
				.setNegativeButton(getString(R.string.scan_virus_scan_stop),
						new DismissStopListener(this))
				.setPositiveButton(getString(R.string.scan_virus_scan_continue),
						new DismissClickListener(this)).create();
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Returns the part after the last separator, so /sdcard/a.apk gives a.apk; returns null when
	 * the file does not exist or the path has no separator.
	 */
	String getFileName(File file) {
		if (file.exists()) {
			String path = file.getPath();
			if (path.lastIndexOf(File.separator) != -1) {
				return path.substring(path.lastIndexOf(File.separator) + 1);
			}
		}
		return null;
	}

	VirusScanItem createAppItem(PackageInfo packageInfo,
			IVirusScanListener$Type type) {
		VirusScanItem item = new VirusScanItem();
		item.name = packageInfo.applicationInfo.loadLabel(
				context.getPackageManager()).toString();
		item.packageName = packageInfo.packageName;
		item.virusType = type;
		Drawable drawable = packageInfo.applicationInfo
				.loadIcon(context.getPackageManager());
		// The icon is held softly, so the garbage collector may clear it under memory pressure,
		// and readers must handle get() returning null.
		item.iconRef = new SoftReference<Drawable>(drawable);
		return item;
	}

	private void handleItemAction(int type, int action, int position) {
		VirusInfo item = virusItems.get(position);
		if (1 == type) { // Uninstall
			// Uninstall is keyed by filePath and changes neither virusState nor checkedItems.
			if (!TextUtils.isEmpty(item.filePath)) {
				PhoneInfo.uninstallApp(context, item.filePath);
			}
		} else if (2 == type) {
			// virusState 1 marks an item quarantined and 2 marks it deleted, the same codes the
			// log detail screen labels; the check flag is cleared only on success.
			if (1 == action) { // Quarantine
				if (engine.quarantineRecord(item)) {
					item.virusState = 1;
					virusItems.set(position, item);
					checkedItems.put(item, 0);
				}
			} else if (2 == action) { // Delete
				if (engine.deleteRecord(item)) {
					item.virusState = 2;
					virusItems.set(position, item);
					checkedItems.put(item, 0);
				}
			}
			// Passes the item to the engine whether or not the action succeeded.
			engine.updateScanResult(item);
			clearVirusResults();
		}
	}

	/** The item being scanned, shown over the list. */
	void showVirusScanName(String name) {
		virusResultView.setTitle(name);
	}

	/** The apps scanned so far, listed while the scan runs. */
	void setReportItems(List<VirusScanItem> items) {
		virusResultView.setItems(items);
	}

	/** The number of items scanned so far. */
	void showScore(int count) {
		setValueText(getString(R.string.scan_scanning), String.valueOf(count));
	}

	private void clearItems() {
		appItems.clear();
		virusItems.clear();
		checkedItems.clear();
	}

	final void openSettings() {
		Intent intent = new Intent(context, FunctionSettingActivity.class);
		intent.putExtra("FunctionSettingType", 3);
		startActivity(intent);
	}

	private void updateTitle() {
		// When no type pair matches, the primary text is left as it was.
		if (this.scanMode == 1) {
			setPrimaryText(R.string.antivirus_scan_stop);
		} else {
			if (scanType == VirusEngine.EScanType.SCAN_INSTALL_APP
					&& dealType == VirusEngine.EDealType.Manually) {
				setPrimaryText(R.string.antivirus_scan_manually_app);
			}
			if (scanType == VirusEngine.EScanType.SCAN_INSTALL_APP
					&& dealType == VirusEngine.EDealType.Auto) {
				setPrimaryText(R.string.antivirus_scan_auto_app);
			}
			if (scanType == VirusEngine.EScanType.SCAN_ALL
					&& dealType == VirusEngine.EDealType.Manually) {
				setPrimaryText(R.string.antivirus_scan_manually_all);
			}
			if (scanType == VirusEngine.EScanType.SCAN_ALL
					&& dealType == VirusEngine.EDealType.Auto) {
				setPrimaryText(R.string.antivirus_scan_auto_all);
			}
		}
	}

	/**
	 * Builds the upload rows first; the data-collect module is started with the database and
	 * uploads only when there is at least one row.
	 */
	final void uploadResults() {
		List<ArrayList<String>> uploadinfo = buildResultList();
		DataCollectSettings module = (DataCollectSettings) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.DATACOLLECT.asModule());
		// The module may be null when it is not registered.
		if (module != null)
			module.execute(new Object[] { AntiVirusApplication.getDatabase() });
		if (module != null && uploadinfo != null && uploadinfo.size() > 0) {
			module.upload(uploadinfo);
		}
	}

	private List<ArrayList<String>> buildResultList() {
		List<ArrayList<String>> uploadinfo = new ArrayList<ArrayList<String>>();
		// Each result becomes four strings: for apps, the package name, version name, description
		// and virus name; for files, the absolute path, the literal file, the description and the
		// virus name. Other sources are skipped.
		for (VirusScanInfo info : scanResults) {
			Object source = info.getVirusSource();
			if (source instanceof PackageInfo) {
				PackageInfo packInfo = (PackageInfo) source;
				String apkPath = packInfo.applicationInfo.sourceDir;
				String desc = info.getDescription();
				String virusName = info.getVirusName();

				ArrayList<String> item = new ArrayList<String>();
				item.add(packInfo.packageName);
				item.add(packInfo.versionName);
				item.add(desc);
				item.add(virusName);
				uploadinfo.add(item);
			} else if (source instanceof File) {
				File file = (File) source;
				String desc = info.getDescription();
				String virusName = info.getVirusName();

				ArrayList<String> item = new ArrayList<String>();
				item.add(file.getAbsolutePath());
				item.add("file");
				item.add(desc);
				item.add(virusName);
				uploadinfo.add(item);
			}
		}

		return uploadinfo;
	}

	/**
	 * Gives every item in virusItems a 0 flag; entries for items no longer listed stay in the map.
	 */
	final void resetChecks() {
		for (VirusInfo item : virusItems) {
			checkedItems.put(item, 0);
		}
	}

	/**
	 * Local state is cleared and reset before the engine is told to scan, and scanning is set
	 * before the count listener is attached.
	 */
	private void restartScan() {
		onDestroyView();
		clearResults();
		prepareScan();
		setVirusScanning(true);
		engine.startFullScan();
		scanning = true;
		engine.scanWithListener(new ScanCountListener(this));
	}

	private void clearResults() {
		appItems.clear();
		virusItems.clear();
		checkedItems.clear();
	}

	private void prepareScan() {
		// Resets for a fresh scan: no selection, the gauge at 0, stateNone so the primary button
		// cancels, and cancelled cleared.
		selectedIndex = -1;
		setVelometerProgress(0);
		scanState = stateNone;
		setSecondaryText(getResources().getString(R.string.stop_scan_virus));
		cancelled = false;
		resetScan();
	}

	@Override
	public void onVirusDealClick(int position, OnVirusDealClickListener.VirusDealType type) {
		switch (type) {

		// Uninstall, delete and quarantine map to the handleItemAction codes (1,1), (2,2) and
		// (2,1).
		case UNINSTALL: // 卸载
			handleItemAction(1, 1, position);
			Logger.logDebug("", "===KM position : "+position);
			break;

		case DELETE: // 删除
			handleItemAction(2, 2, position);
			break;
		case SEGREGATE: // 隔离
			handleItemAction(2, 1, position);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and routed to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Set before cancelling, so any thread that reads the volatile flag after the cancel sees
		// it set.
		exiting2 = true;
		if (scanning && engine != null) {
			engine.cancelScan();
		}
		// While a scan is running the activity is not finished here; the blocking dialog is shown
		// instead.
		if (scanning) {
			loadingDialog.show();
		} else {
			getActivity().finish();
		}
	}
}
