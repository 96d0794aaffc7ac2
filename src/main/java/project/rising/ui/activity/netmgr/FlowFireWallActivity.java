/*
 * Screen for per-app network access rules. onCreate registers the back listener. initViews then
 * binds the list and sets up the monitor in root or non-root mode. initData opens the traffic
 * summary and, when the root service is missing, starts an asynchronous root check. Each onResume
 * runs a RefreshTask unless one is running, and onPause cancels a running one. applyOrSaveRules
 * saves the allowed UIDs, then either reconfigures and re-enables the live monitor or just stores
 * the configuration.
 */
package project.rising.ui.activity.netmgr;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.module.base.root.RootUtils;
import com.module.sqlite.storage.DaoGroup;
import com.module.function.netmonitor.NetAppListProvider;
import com.module.function.netmonitor.NetMonitorController;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BackListener;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

public class FlowFireWallActivity extends BaseActivity {
	ScrollBackListView listView;
	com.module.function.netmonitor.storage.ProcessNetSummaryEntry netSummary;

	// 存储管理器
	private DaoGroup dataStore;

	/**
	 * True when the root service is available. It is read in both initViews and initData and
	 * passed as the mode to the monitor calls.
	 */
	boolean firewallEnabled = false;
	/**
	 * Together with exitConfirm, must be true for onKeyDown to run the apply task on back.
	 */
	boolean rulesChanged = false;
	boolean exitConfirm = false;

	private RefreshTask refreshTask;
	LoadingDialog loadingDialog;
	Activity activity;

	private void initViews() {
		this.listView = ((ScrollBackListView) findViewById(R.id.flow_firewall_act_list));

		// The mode is set from firewallEnabled, which is read here before the monitor is set up.
		this.firewallEnabled = RootUtils.isServiceAvailable();
		NetMonitorController.initMonitor(this, this.firewallEnabled);
		if (this.firewallEnabled)
			NetMonitorController.startMonitor(this, true);
	}

	private void initData() {
		this.dataStore = AntiVirusApplication.getDatabase();
		this.netSummary = (com.module.function.netmonitor.storage.ProcessNetSummaryEntry) dataStore
				.getListener("processNetSummary");

		// Checked again here. Without the service, a background root check runs with a null
		// callback. With it, the monitor is started a second time, now with the application
		// context, after initViews already started it with this activity.
		this.firewallEnabled = RootUtils.isServiceAvailable();
		if (!firewallEnabled) {
			RootUtils.runCheckAsync(getApplicationContext(), null);
		} else {
			NetMonitorController.startMonitor(getApplicationContext(), true);
		}
	}

	/**
	 * Each call builds a new ApplyRulesTask, because an AsyncTask can run only once.
	 */
	final void startApplyTask() {
		ApplyRulesTask applyTask = new ApplyRulesTask(this);
		applyTask.execute(0);
	}

	final void startSaveTask() {
		SaveRulesTask saveTask = new SaveRulesTask(
				this);
		saveTask.execute(0);
	}

	final void applyOrSaveRules() {
		if (NetMonitorController.isMonitoring(this)) {
			Logger.logInfo("DroidWall", "Applying rules.");
			NetAppListProvider.saveAllowedUids(this.context2);
			// The && short-circuits, so enableMonitor runs only if configure returned true. The
			// toast appears only when both succeed; otherwise only a log line is written.
			boolean result = NetMonitorController.configure(this.context2, this.firewallEnabled, true)
					&& NetMonitorController.enableMonitor(this.context2, true, this.firewallEnabled);
			if (result)
				Toast.makeText(this.context2, R.string.rules_applied, Toast.LENGTH_SHORT)
						.show();
			else {
				Logger.logInfo("DroidWall", "Failed - Disabling firewall.");
			}
		} else {
			// Without a live monitor, the rules are saved and the toast is shown before configure
			// runs, and its result is not checked.
			Logger.logInfo("DroidWall", "Saving rules.");
			NetAppListProvider.saveAllowedUids(this.context2);
			Toast.makeText(this.context2, R.string.rules_saved, Toast.LENGTH_SHORT).show();
			NetMonitorController.configure(this.context2, this.firewallEnabled, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleRes(R.layout.flow_firewall_act, R.string.net_firewall);
		// backPressListener is set by a field initialiser, so it already exists when onCreate
		// hands it to the base class.
		backListener = backPressListener;
		activity = this;
		initViews();
		initData();
	}

	private BackListener backPressListener = new FirewallBackListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back with changed and confirmed rules starts the apply task and returns false without
		// calling super, so the default back handling in onKeyDown is skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.rulesChanged)
				&& (this.exitConfirm)) {
			startApplyTask();

			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// refreshTask is set by onResume, which runs before any onPause. cancel(true) allows the
		// running task's thread to be interrupted.
		if (this.refreshTask.getStatus() == AsyncTask.Status.RUNNING)
			this.refreshTask.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A finished task is replaced by a new one, while a running one is left alone and this
		// call returns.
		if (this.refreshTask == null) {
			this.refreshTask = new RefreshTask(this);
		} else if (this.refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
			this.refreshTask = new RefreshTask(this);
		} else if (this.refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		this.refreshTask.execute(0);

	}
}
