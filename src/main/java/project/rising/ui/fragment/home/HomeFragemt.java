/*
 * Home screen that runs a scan-then-optimize cycle through HomeOptimizeEngine and shows progress,
 * per-category rows and a score. onCreate wires the virus, memory, garbage, boot and accessibility
 * engines into the optimize engine and registers this fragment as its listener, and
 * onActivityCreated starts a phase according to processState. Engine callbacks reach
 * onOptimizeEvent, which hands them to handleScanEvent or handleOptimizeEvent; these add rows to
 * resultRows, grow totalCount and, on FINISHED, advance processState. hideResult moves on to the
 * next phase, hiding the page cancels a running task, and memory-cleaner window events are
 * forwarded to a HomeHandler as message codes 1 to 3.
 */
package project.rising.ui.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.module.base.util.SizeUtils;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.baseservice.ModuleService;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.datacollect.DataCollectSettings;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.HomeOptimizeEngine;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.AppInfo;
import com.module.function.memcleanup.IWindowListener;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.virusscan.VirusEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.log.Logger;
import project.rising.service.ForceClearService;
import project.rising.ui.forceclean.ForceCleanCallback;
import project.rising.ui.forceclean.HomeForceCleanFloatingView;
import project.rising.ui.fragment.base.BaseScanFragment;
import project.rising.ui.model.FunctionResources;
import project.rising.R;

public class HomeFragemt extends BaseScanFragment implements IOptimizeListener,
		IWindowListener, ForceCleanCallback {
	/**
	 * Built in the constructor, so it exists before any engine callback; it receives message codes
	 * 1 to 4 from onWindowEvent and onClose.
	 */
	private Handler handler;
	/**
	 * Last progress shown; set to 99 whenever an event carries no parameters.
	 */
	int progressValue;
	/**
	 * Items found or fixed in the current phase; set to 0 by the MEMORY scan event, after the
	 * optimize FINISHED text is shown, and in hideResult before a rescan.
	 */
	private int totalCount;
	Context context;
	
	private Toast toast;

	private SharedPreferences preferences;
	enum EProcessState {
		START, SCAN, SCAN_FINISH, OPTIMIZE, OPTIMIZE_FINISH, CANCEL,
	};
	/**
	 * Goes to SCAN_FINISH and OPTIMIZE_FINISH on the FINISHED events, to OPTIMIZE in
	 * startOptimize, and to CANCEL when the page is hidden mid-task; hideResult and
	 * onActivityCreated choose the next step from it.
	 */
	private EProcessState processState = EProcessState.START;
	/**
	 * Non-null only while a task runs; cleared on FINISHED.
	 */
	private BaseAsyncTask<?, ?, ?> currentTask;
	/**
	 * Label and value pairs for the current phase, cleared each time a phase starts.
	 */
	private List<String[]> resultRows = new ArrayList<String[]>();
	private HomeOptimizeEngine optimizeEngine;
	private MemoryCleaner memoryCleaner;
	private AccessibilityEngine accessibilityEngine;
	/**
	 * Its showing state decides whether the back key stops the accessibility clean or cancels the
	 * task.
	 */
	HomeForceCleanFloatingView floatingView;

	public HomeFragemt() {
		handler = new HomeHandler(this);
	}

	public static HomeFragemt newInstance() {
		HomeFragemt fragment = new HomeFragemt();
		return fragment;
	}

	/**
	 * Needs context to be set first, which onCreate does. The module lookups and casts sit outside
	 * the try, so only loading and wiring are guarded; a failure there is only logged, and the
	 * remaining wiring is skipped.
	 */
	private void initEngines() {
		optimizeEngine = (HomeOptimizeEngine) getModule(AntiVirusDefined$FunctionModule.OPTIMIZE);
		memoryCleaner = (MemoryCleaner) getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);
		accessibilityEngine = (AccessibilityEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ACCESSIBILITY);
		RSGarbageCleanEngine garbageEngine = (RSGarbageCleanEngine) getModule(AntiVirusDefined$FunctionModule.GARBAGE);
		VirusEngine virusEngine = (VirusEngine) getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN);
		BootSpeedManager bootSpeedManager = new BootSpeedManager(context);
		try {

			garbageEngine.loadFeature(2, getActivity().getFilesDir() + File.separator + "feature/" + File.separator + "RS07.dat");
			virusEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });
			memoryCleaner.execute(new Object[] { AntiVirusApplication.getDatabase() });
			// The service is named in the package/class form Android uses to identify an
			// accessibility service component.
			memoryCleaner.initAccessibilityEngine(accessibilityEngine, context.getPackageName() + "/" + ForceClearService.class.getName());
			memoryCleaner.setWindowListener(this);
			optimizeEngine.setEngines(virusEngine, memoryCleaner,
					garbageEngine, bootSpeedManager, accessibilityEngine);
			optimizeEngine.setOptimizeListener(this);

		} catch (Exception e) {
			Logger.logError("HomeFragemt", e.getMessage());
		}
	}
	private void createFloatingView(){
		floatingView=new HomeForceCleanFloatingView(context, this);
	}

	/**
	 * processState is not changed here; it only becomes SCAN_FINISH when the scan's FINISHED event
	 * arrives. The primary button stays disabled until then.
	 */
	private void startScan() {
		currentTask = optimizeEngine.startScanTask(false);
		showScanning();
		setPrimaryButton(false, null);
		resultRows.clear();

	}
	private void startOptimize() {
		processState = EProcessState.OPTIMIZE;
		currentTask = optimizeEngine.startOptimizeTask();
		showScanning();
		setPrimaryButton(false, null);
		resultRows.clear();
	}
	/**
	 * The flag is stored as false before the dialog appears, so the tip is shown at most once even
	 * if the dialog is cancelled.
	 */
	private void showFirstScanTip() {
		if (preferences.getBoolean("isFirstHomeScan",true)) {
			preferences.edit().putBoolean("isFirstHomeScan", false).commit();
			showConfirmDialog(context, getResources().getString(R.string.prompt),
					getString(R.string.home_optimize_force_clean_promt),
					getString(R.string.ok),
					getString(R.string.cancel),
					new ClearMemoryClickListener(this));
		}

	}

	/**
	 * Keeps only the value column of each row and relabels it with the groupOneIds string at the
	 * same index; the output length is the smaller of the two, e.g. five rows and three ids give
	 * three rows.
	 */
	private List<String[]> buildResultRows() {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < resultRows.size() && i < FunctionResources.groupOneIds.length; i++) {
			String[] strings = new String[] { getString(FunctionResources.groupOneIds[i]),
					resultRows.get(i)[1] };
			rows.add(strings);
		}
		return rows;
	}
	private ModuleService getModule(final AntiVirusDefined$FunctionModule module) {

		return AntiVirusApplication.getModule(module);
	}

	/**
	 * One Toast is reused, so repeated calls replace the text instead of queueing toasts; the
	 * context argument matters only on the first call.
	 */
	public void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}


	@Override
	public void onOptimizeEvent(IOptimizeListener.Event event,IOptimizeListener.Type type, Object... Parames) {
		switch (event) {
		case SCAN:
			handleScanEvent(type, Parames);
			break;
		case OPTIMIZE:
			handleOptimizeEvent(type, Parames);
			break;
		}
		progressValue = 99;
		if (Parames!=null&&Parames.length>0) {
			progressValue = (Integer) Parames[0];
		}
		updateScore(progressValue);
	}



	/**
	 * The position of the payload depends on type: PROCESSES reads the count at index 2 and the
	 * byte size at index 3, and the other cases read index 1.
	 */
	private void handleOptimizeEvent(IOptimizeListener.Type type,Object... values) {
		if (!attached)
			return;

		switch (type) {
		case PROCESSES: {
			Integer count = (Integer) values[2];
			// This amounts to totalCount = count; e.g. totalCount 5 and count 8 give 8.
			totalCount = totalCount + (count - totalCount);
			String desc = SizeUtils.formatFileSize((Integer) values[3]);
			resultRows.add(new String[]{getResources().getString(R.string.clean_up_memory), desc});
			resultRows.add(new String[]{getResources().getString(R.string.end_process),count+"项"});
		}
		break;
		case MEMORY: {
			Integer count = (Integer) values[1];
			setScanStatus(R.string.optimizing_prompt_title,String.format(getResources().getString(R.string.optimizing_minor_promt),totalCount));
			resultRows.add(new String[]{getResources().getString(R.string.clean_up_memory), SizeUtils.formatFileSize(count)});
		}
		break;
		case GARBAGE: {
			int size = (Integer) values[1];
			String desc = SizeUtils.formatFileSize(size);
			// Any freed junk counts as one item, whatever its size.
			if (size > 0)
				totalCount = totalCount + 1;
			resultRows.add(new String[] { getResources().getString(R.string.clean_up_junk), desc });
		}
		break;
		case BOOT: {
			int count = (Integer) values[1];
			totalCount = totalCount + count;
			resultRows.add(new String[] { getResources().getString(R.string.clean_upcache), count + "项" });
		}
		break;
		case VIRUS_FINISH: {
			int count = (Integer) values[1];
			totalCount = totalCount + count;
			resultRows.add(new String[] { getResources().getString(R.string.virus_optimize_items), count + "项" });
		}
		break;
		// The final text uses totalCount, which is then set to 0 for the next cycle.
		case FINISHED:
			processState = EProcessState.OPTIMIZE_FINISH;
			currentTask = null;
			setResultData(resultRows);
			playReverseAnimation();
			stopVelometer();
			setPrimaryButton(true, getResources().getString(R.string.button_finish));
			// GOOD and WRANNING show the item count; any other health state shows the root prompt
			// without a count.
			if (healthState == EHealthState.GOOD) {
				setValueText(getResources().getString(R.string.optimize_scan_finish_major_prompt_good),String.format(getResources().getString(R.string.optimize_scan_finish_minor_prompt_perfect),totalCount));
			} else if (healthState == EHealthState.WRANNING) {
				setValueText(getResources().getString(R.string.optimize_scan_finish_major_prompt_warning),String.format(getResources().getString(R.string.optimize_scan_finish_minor_prompt_perfect),totalCount));
			} else {
				setValueText(getResources().getString(R.string.optimize_scan_finish_major_prompt_danger),getResources().getString(R.string.optimize_scan_finish_minor_prompt_root));
			}
			totalCount = 0;
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void handleScanEvent(Type type, Object... values) {

		if (!attached)
			return;
		Message msg = new Message();

		switch (type) {
		case MEMORY: {
			Integer count = (Integer) values[1];
			int free = count;
			// %S upper-cases its argument, e.g. free 35 gives "35%" followed by the upper-cased
			// label.
			setScanStatus(R.string.scan_prompt_title, String.format("%S%%"+" %S", free, getResources().getString(R.string.to_clean_up_memory)));
			resultRows.add(new String[] { getResources().getString(R.string.to_clean_up_memory),
					String.format("%d %%", free) });
			totalCount = 0;
		}
		break;
		case PROCESSES: {
			int sum = (Integer) values[1];
			// The count added is the size of the list at index 3, not values[1].
			List<String> processes = (ArrayList<String>) values[3];
			reportView.setData(processes, Type.PROCESSES);
			setScanStatus(R.string.scan_prompt_title, String.format("%d %S", processes.size(), getResources().getString(R.string.can_end_process)));
			resultRows.add(new String[] { getResources().getString(R.string.process_can_clean),
					String.format("%d %s", processes.size(), "项") });
			totalCount = totalCount + processes.size();

		}
		break;
		case GARBAGE: {
			int count = (Integer) values[1];
			List<String> garbages = (List<String>) values[2];
			reportView.setData(garbages, Type.GARBAGE);
			String desc = SizeUtils.formatFileSize(count);
			setScanStatus(R.string.scan_prompt_title,String.format("%s %S",desc, getResources().getString(R.string.junk_can_clean)));
			resultRows.add(new String[] { getResources().getString(R.string.junk_can_clean), desc });
			if (count > 0)
				totalCount = totalCount + 1;
		}
		break;
		case BOOT: {
			int count = (Integer) values[1];
			setScanStatus(R.string.scan_prompt_title, String.format("%d %S", count, getResources().getString(R.string.boot_can_clean)));
			resultRows.add(new String[] { getResources().getString(R.string.boot_can_clean), String.format("%d %s", (Integer) values[1], "项") });
			totalCount = totalCount + count;
		}
		break;
		case VIRUS_NEW: {
			// The data-collection module is looked up by key. It is executed with the database
			// whenever it is registered, and it gets the new list only when that list is
			// non-empty.
			List<String> list=(List<String>)values[1];
			// The result of getModuleByKey may be null when the module is not registered.
			DataCollectSettings collectSettings=(DataCollectSettings) AntiVirusApplication.getModuleByKey(AntiVirusDefined$FunctionModule.DATACOLLECT.asModule());
			if (collectSettings!=null)
				collectSettings.execute(new Object[] { AntiVirusApplication.getDatabase() });
			if (collectSettings!=null&&list!=null&&list.size()>0){
				collectSettings.setTasks(list);
			}
		}
		break;
		case VIRUS_FINISH: {
			// Two counts are added, e.g. 2 and 1 give 3 items.
			int virusCount = (Integer) values[1]+(Integer) values[2];
			ArrayList<String> tracks = (ArrayList<String>) values[3];
			reportView.setData(tracks, Type.VIRUS_FINISH);
			setScanStatus(R.string.scan_prompt_title,String.format("%d %S",virusCount, getResources().getString(R.string.virus_can_clean)));
			resultRows.add(new String[] { getResources().getString(R.string.virus_can_clean), String.format("%d %s", virusCount, "项") });
			totalCount = totalCount + virusCount;
			}
		break;
		case FINISHED: {
			// With SCAN_FINISH set, the next hideResult starts optimizing with the apps chosen in
			// reportView.
			processState = EProcessState.SCAN_FINISH;
			currentTask = null;
			stopVelometer();
			showFirstScanTip();
			setPrimaryButton(true, getResources().getString(R.string.home_optimize_button_title));
			setStatusTexts(String.format(getResources().getString(R.string.home_optimize_scan_finish_promtp),totalCount), getResources().getString(R.string.home_optimize_scan_finish_minor_prompt), true);
			setResultAdapter(buildResultRows());
			break;
		}
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		preferences=getActivity().getSharedPreferences("ris_pref",Context.MODE_PRIVATE);
		initEngines();
		createFloatingView();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateScore(100);
		switch (processState) {
		case START:
			startScan();
			break;
		case SCAN_FINISH:
			startOptimize();
			break;
		}
		headerView.setRightButton(R.drawable.left_app_group_selector, new HomeFragmentCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on each resume, not only in initEngines, so the listener is in place even when
		// initEngines stopped early.
		memoryCleaner.setWindowListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set again on each start for the same reason as in onResume.
		optimizeEngine.setOptimizeListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (!isVisibleToUser && currentTask != null) {
			currentTask.cancelTask();
			stopVelometer();
			playResultAnimation();
			setPrimaryButton(true, getResources().getString(R.string.home_optimize_button_scan_title));
			setStatusTexts(String.format(getResources().getString(R.string.home_optimize_scan_finish_promtp),totalCount), getResources().getString(R.string.home_optimize_scan_finish_minor_prompt), true);
			processState = EProcessState.CANCEL;
		}
	}

	@Override
	public void onAppSelected(AppInfo info) {

	}

	@Override
	public void onWindowEvent(WindowEvent event, Object object) {
		switch (event) {
		case WINDOW_SHOW:
			handler.sendEmptyMessage(1);
			break;
		case WINDOW_HIDE:
			handler.sendEmptyMessage(2);
			break;
		case CLEAN_INFO: {
			handler.sendMessage(handler.obtainMessage(3, object));
		}
		break;
		}
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (floatingView.isShowing()) {
				optimizeEngine.cancelAccessibility();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (floatingView != null && floatingView.isShowing()) {
				if (optimizeEngine != null) {
					optimizeEngine.cancelAccessibility();
				}
			} else {
				cancelTask();
				if (getActivity() != null) {
					return super.onKeyDown(keyCode, event);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void hideResult() {
		super.hideResult();
		switch (processState) {
		case SCAN_FINISH:
			optimizeEngine.setSelectedApps(reportView.getSelectedApps());
			startOptimize();
			break;
		case OPTIMIZE_FINISH:
			totalCount = 0;
			playResultAnimation();
			startScan();
			reportView.showMainList();
			break;
		case CANCEL:
			totalCount = 0;
			startScan();
			reportView.showMainList();
			break;
		default:
			break;
		}

	}
	@Override
	public void onClose() {
		if (floatingView.isShowing()) {
			optimizeEngine.cancelAccessibility();
			handler.sendEmptyMessageDelayed(4, 3000);
		}
	}

	@Override
	protected void onScanReady() {
		// The health state is passed as its enum ordinal.
		resultView.setHealthState(healthState.ordinal());
	}
	/**
	 * Does nothing when no task runs; currentTask is not cleared here.
	 */
	public void cancelTask() {
		if (currentTask != null) {
			currentTask.cancelTask();
		}
	}
}
