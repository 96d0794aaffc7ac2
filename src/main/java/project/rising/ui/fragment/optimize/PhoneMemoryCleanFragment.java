package project.rising.ui.fragment.optimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.util.SizeUtils;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.memcleanup.AppInfo;
import com.module.function.memcleanup.CleanerException;
import com.module.function.memcleanup.IWindowListener;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.service.ForceClearService;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.forceclean.ForceCleanCallback;
import project.rising.ui.forceclean.OptimizeForceCleanFloatingView;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

/**
 * Memory clean: the running apps that may be stopped, all checked after each scan; the bottom
 * button stops the checked ones (through root, the accessibility service when "ForceStop" is on,
 * or a plain kill) and the list is scanned again.
 */
public class PhoneMemoryCleanFragment extends BaseListLoaderFragment implements ICleanListener, IWindowListener,
		ForceCleanCallback, ExpandGroupItemListener {
	MemoryCleaner memoryCleaner;
	private AccessibilityEngine accessibilityEngine;
	private String serviceTag;
	SharedPreferences preferences;
	OptimizeForceCleanFloatingView cleanWindow;
	/** Package names of the checked rows. */
	private final Set<String> checked = new HashSet<String>();
	Handler handler = new PhoneMemoryCleanHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		memoryCleaner = (MemoryCleaner) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);
		accessibilityEngine = (AccessibilityEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ACCESSIBILITY);
		serviceTag = context.getPackageName() + "/" + ForceClearService.class.getName();
		try {
			memoryCleaner.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (CleanerException e) {
			Logger.log("PhoneMemoryCleanFragment", e.toString());
		}
		memoryCleaner.initAccessibilityEngine(accessibilityEngine, serviceTag);
		preferences = context.getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.memory_clean_str);
		setupAdapter(ImageItemViewHolder.class, this);
	}

	@Override
	protected void initViews() {
		topLayout.setVisibility(View.GONE);
		firstText.setText(R.string.one_key_clean_str);
		progressLayout.setOnClickListener(new PhoneMemoryCleanClickListener(this));
		setBottomButtonVisible(true);
	}

	@Override
	protected void initEvents() {
		headerView.setOnToggleListener(new PhoneMemoryCleanCallback(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		memoryCleaner.setWindowListener(this);
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (AppInfo info : memoryCleaner.scanInstalledApps(context, new AppInfo.APP_TYPE[] { AppInfo.APP_TYPE.NORMAL })) {
			if (info != null && info.appType == AppInfo.APP_TYPE.NORMAL) {
				apps.add(info);
			}
		}
		return apps;
	}

	@Override
	public void onDataLoaded(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data) {
		super.onDataLoaded(loader, data);
		// After a scan every row starts out checked.
		setAllChecked(true);
		adapter.notifyDataSetChanged();
		updateSelectedCount();
		if (items.isEmpty()) {
			showToast(getString(R.string.phone_optimize_clean_empty));
		}
	}

	@Override
	protected <T extends StorageRecord> void bindView(int position, T item, ListItem listItem) {
		ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
		AppInfo info = (AppInfo) item;
		holder.firstText.setText(info.applicationInfo.loadLabel(context.getPackageManager()));
		holder.secondText.setVisibility(View.VISIBLE);
		holder.secondText.setText(SizeUtils.formatFileSize(info.memorySize * 1024));
		holder.firstImage.setVisibility(View.VISIBLE);
		loadImageByName(holder.firstImage, position, info.applicationInfo.packageName);
		holder.thirdImage.setVisibility(View.GONE);
		holder.firstCheckBox.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setChecked(checked.contains(info.applicationInfo.packageName));
		holder.secondCheckBox.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		String pkg = ((AppInfo) items.get(position)).applicationInfo.packageName;
		if (!checked.remove(pkg)) {
			checked.add(pkg);
		}
		adapter.notifyDataSetChanged();
		updateSelectedCount();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	void setAllChecked(boolean isChecked) {
		checked.clear();
		if (isChecked) {
			for (StorageRecord item : items) {
				checked.add(((AppInfo) item).applicationInfo.packageName);
			}
		}
	}

	/** The checked rows and their memory in the bottom bar; the button only works with some checked. */
	void updateSelectedCount() {
		long size = 0;
		for (AppInfo info : getCleanTargets()) {
			size += info.memorySize;
		}
		int count = getCleanTargets().size();
		secondText.setText(getString(R.string.process_can_clean, count, SizeUtils.formatFileSize(size * 1024)));
		progressLayout.setEnabled(count > 0);
		headerView.setSelectAllChecked(count > 0 && count == items.size());
	}

	List<AppInfo> getCleanTargets() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (StorageRecord item : items) {
			if (checked.contains(((AppInfo) item).applicationInfo.packageName)) {
				apps.add((AppInfo) item);
			}
		}
		return apps;
	}

	/**
	 * With "ForceStop" on, the apps are stopped through the accessibility service: if it is off the
	 * user is sent to its settings, and the first time a warning says the screen will be covered.
	 */
	void startClean() {
		boolean forceStop = preferences.getBoolean("ForceStop", false);
		if (forceStop && !accessibilityEngine.isAccessibilityServiceEnabled(context, serviceTag)) {
			CustomDialogBuilder builder = new CustomDialogBuilder(context);
			builder.setTitle(R.string.alert_title);
			builder.setMessage(getString(R.string.phone_optimize_force_stop_promt_again));
			builder.setPositiveButton(getString(R.string.confirm), new AccessibilitySettingsClickListener(this));
			builder.create().show();
			progressLayout.setEnabled(true);
			return;
		}
		if (forceStop && preferences.getBoolean("optimizeWarnForceClean", true)) {
			CustomDialogBuilder builder = new CustomDialogBuilder(context);
			builder.setTitle(R.string.alert_title);
			builder.setMessage(getString(R.string.home_optimize_force_clean_promt));
			builder.setPositiveButton(getString(R.string.confirm), new WarnForceCleanClickListener(this));
			builder.create().show();
		}
		showLoading(R.string.optimizing);
		memoryCleaner.startCleanTask(getCleanTargets(), this, !forceStop);
	}

	void onCleanWindowHidden() {
		progressLayout.setEnabled(true);
	}

	@Override
	public void onCleanEvent(Event event, Object object) {
		if (exiting || event != Event.OPTIMIZE_END) {
			return;
		}
		hideLoading();
		showToast(String.format(getString(R.string.phone_optimize_clean_size_finished),
				SizeUtils.formatFileSize(((Long) object) * 1024)));
		// Scanned again so the list shows what is left.
		reload();
	}

	@Override
	public void onWindowEvent(WindowEvent event, Object info) {
		switch (event) {
		case WINDOW_SHOW:
			handler.sendEmptyMessage(1);
			break;
		case WINDOW_HIDE:
			handler.sendEmptyMessage(2);
			break;
		case CLEAN_INFO:
			handler.sendMessage(handler.obtainMessage(3, info));
			break;
		default:
			break;
		}
	}

	@Override
	public void onAppSelected(AppInfo appInfo) {
	}

	@Override
	public void onClose() {
		accessibilityEngine.notifyCompletion();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			accessibilityEngine.notifyCompletion();
			return true;
		}
		return false;
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cleanWindow = new OptimizeForceCleanFloatingView(context, this);
	}
}
