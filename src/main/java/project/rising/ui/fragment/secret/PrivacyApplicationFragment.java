/*
 * Lists the apps recorded as hidden by the app-hidden module and lets the user toggle each one,
 * but only while the root service is available. onActivityCreated sets up the adapter, starts an
 * async root check, builds the root-required toast, initialises the module with the app database
 * and scans installed apps; getItems then builds the rows through loadApps. Each row's category
 * field holds its toggle state: bindItem checks the box when it is 1, and updateCount counts the
 * rows still at 0 for the title. A click flips category, refreshes the count, shows the wait
 * dialog and starts a remove or block runnable for that position on a new thread.
 */
package project.rising.ui.fragment.secret;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.storage.AppGoneInfo;
import com.module.function.apphidden.storage.AppGoneSettings;
import com.module.sqlite.storage.record.StorageRecord;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.AppModel;
import project.rising.ui.view.LoadingDialog;

public class PrivacyApplicationFragment extends BaseListLoaderFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RootResultCallback, ExpandGroupItemListener {
	/**
	 * Built in onActivityCreated; checkEnabled and onListItemClick show it, so both rely on that
	 * method having run first.
	 */
	private Toast toast;
	/**
	 * Replaced with a new dialog on every showWaitDialog call.
	 */
	LoadingDialog loadingDialog12;
	AppHiddenManager appHiddenModule;
	Handler handler = new PrivacyApplicationHandler(this);
	/**
	 * Settings object read from the module in onActivityCreated, after the module is initialised.
	 */
	private AppGoneSettings appHiddenStorage;

	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 30 dp at density 1.33 gives
	 * 39.9 + 0.5 = 40.4, which becomes 40 rather than 39.
	 */
	public static int dpToPx(Context context, float dip) {
		int pix = (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
		return pix;
	}
	
	/**
	 * Shows a non-cancelable wait dialog; the argument is ignored. It must run on the UI thread
	 * before the worker thread starts.
	 */
	private void showWaitDialog(String str) {
		loadingDialog12 = new LoadingDialog(context, getResources().getString(
				R.string.wait));
		loadingDialog12.setCancelable(false);
		loadingDialog12.show();
	}

	/**
	 * Any exception from the root probe is logged and treated as "not available", so the toast is
	 * shown and false is returned.
	 */
	private boolean checkEnabled() {
		boolean isRoot = false;
		try {
			isRoot = RootUtils.isServiceAvailable();
		} catch (Exception e) {
			Logger.logError(tagName, e.getMessage());
		}
		if (!isRoot) {
			toast.show();
		}
		return isRoot;
	}

	/**
	 * Counts the rows whose category is 0, e.g. categories 0, 1, 0 give "2" in the formatted
	 * title; callers must run it on the UI thread because it sets the title text.
	 */
	final void updateCount() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			if (((AppModel) items.get(i)).category == 0) {
				count++;
			}
		}
		String del = String.format(this.getString(R.string.privacyMessageCount),
				count);
		this.titleText.setText(del);
	}

	/**
	 * Entries whose package can no longer be found throw from the package manager and are skipped,
	 * so the list holds only installed apps.
	 */
	private List<AppModel> loadApps() {
		List<AppModel> appList = new ArrayList<AppModel>();
		for (AppGoneInfo app : this.appHiddenModule.getHiddenApps()) {
			try {
				ApplicationInfo app2 = this.context.getPackageManager()
						.getApplicationInfo(app.packageName, 0);
				AppModel appModel = new AppModel();
				// installTime carries the hidden record's id, and versionName below carries the
				// app label, not a version.
				appModel.installTime = app.id;
				appModel.packageName = app2.packageName;
				appModel.versionName = app2.loadLabel(
						this.context.getPackageManager()).toString();
				appModel.versionCode = this.context.getPackageManager()
						.getPackageInfo(app.packageName, 0).versionCode;
				appModel.icon = app2
						.loadIcon(this.context.getPackageManager());
				// category and state both start from goneState; only category is flipped by
				// clicks.
				appModel.category = app.goneState;
				appModel.state = app.goneState;
				appModel.hiddenInfo = app;
				appList.add(appModel);
			} catch (Exception e) {
				continue;
			}
		}
		// Order comes from PrivacyApplicationComparator, applied after every row is built.
		Collections.sort(appList, new PrivacyApplicationComparator(this));
		return appList;
	}


	@Override
	public void onResult(boolean result) {
	}

	@Override
	protected void initData() {
		// Shows a count of zero until the rows are loaded and updateCount runs.
		String del = String.format(this.getString(R.string.privacyMessageCount),
				0);
		this.titleText.setText(del);
		headerView.setTitleText(R.string.privacyApplication);
	}

	@SuppressLint("NewApi")
	@Override
	protected <T extends StorageRecord> void bindItem(int position, T itemData, ListItem view) {
		ImageItemViewHolder holder = (ImageItemViewHolder) view;
		AppModel model = (AppModel) itemData;
		holder.firstText.setText(model.versionName);
		this.loadImageByName(holder.firstImage, position, model.packageName);
		holder.firstCheckBox.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setBackground(getResources().getDrawable(
				R.drawable.checkbox_item_a));
		// A box is ticked only for category 1; any other value shows as unticked.
		boolean checked = (model.category == 1);
		if (checked) {
			holder.firstCheckBox.setChecked(true);
		} else {
			holder.firstCheckBox.setChecked(false);
		}
		// The box is not clickable, so taps reach the list row and go through onListItemClick.
		holder.firstCheckBox.setClickable(false);
		int paddingTop = dpToPx(context, 30);
		int paddingLeft = dpToPx(context, 30);
		// Both arguments are width and height, so the box is fixed at 30 by 30 dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paddingTop, paddingLeft);
		holder.firstCheckBox.setLayoutParams(params);
		holder.thirdImage.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		holder.thirdImage.setVisibility(View.GONE);
		holder.secondText.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public void onChildClick(View view, int groupPosition, int childPosition) {}

	/**
	 * The state is flipped and the count updated before the worker starts, so the row shows its
	 * new state at once. E.g. a row at category 0 becomes 1, the count drops by one, and a remove
	 * runnable runs for that position; a row at 1 becomes 0 and gets a block runnable.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (checkEnabled()) {
			boolean checked = (((AppModel) items.get(position)).category == 0);
			((AppModel) items.get(position)).category = checked ? 1 : 0;
			this.updateCount();
			this.showWaitDialog(getString(R.string.wait));
			if (checked) {
				new Thread(new PrivacyApplicationRemoveRunnable(this, position)).start();
			} else {
				new Thread(new PrivacyApplicationBlockRunnable(this, position)).start();
			}
		} else {
			// Reached when checkEnabled returns false.
			toast.show();
		}
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		// Rebuilds the full list from the module and package manager on each call.
		return loadApps();
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		setupAdapter(ImageItemViewHolder.class, this);
		// onResult is empty, so the async check's result is ignored here; checkEnabled probes
		// again on each click.
		RootUtils.runCheckAsync(this.context, this);
		this.toast = Toast.makeText(this.context,
				R.string.functionNeedOpenRootAuthority, Toast.LENGTH_SHORT);
		appHiddenModule = (AppHiddenManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);
		// The module is given the app database before its settings are read and installed apps are
		// scanned.
		appHiddenModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
		this.appHiddenStorage = this.appHiddenModule.getHiddenSettings();
		this.appHiddenModule.scanInstalledApps(this.context);
	}
	
	@Override
	public void onResume() {
		// Redraws the rows from the current items before the base class resumes.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

}
