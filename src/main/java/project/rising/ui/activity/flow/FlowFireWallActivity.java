/*
 * Shows a list of apps for the network firewall, with a header row inflated above it, and keeps
 * the firewall state in step with the stored setting. onCreate hooks FirewallRulesListener into
 * the base class's rulesCallback, builds the list, then runs initState, which creates the
 * TrafficStorage and either initializes FirewallSetting when the setting is off or switches
 * FirewallApi on when it is on. onResume starts a FirewallLoadTask and onPause cancels it;
 * applyOrSaveRules saves the rules and, when the firewall is on, also updates and applies them.
 */
package project.rising.ui.activity.flow;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.module.base.setting.FirewallSetting;
import com.module.function.netmonitor.FirewallApi;
import com.module.function.netmonitor.INetTrafficStorage;

import project.rising.R;
import project.rising.storage.impl.TrafficStorage;
import project.rising.ui.BaseActivity;
import project.rising.ui.RulesCallback;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;
import project.rising.log.Logger;

public class FlowFireWallActivity extends BaseActivity {
	INetTrafficStorage trafficStorage;
	ScrollBackListView listView;
	boolean firewallEnabled=false;
	/**
	 * applyingRules and lockBack must both be true for onKeyDown to block the back key.
	 */
	boolean applyingRules = false;
	boolean lockBack=false;
	private FirewallLoadTask loadTask;
	LoadingDialog loadingDialog;

	private Activity activity;
	
	private RulesCallback rulesListener=new FirewallRulesListener(this);
	
	
	private void initListView(){
		listView=(ScrollBackListView)findViewById(R.id.flow_firewall_act_list);
		
		// Inflating with a null parent means the header root's layout attributes from the XML are
		// not used.
		final View fw=inflater.inflate(R.layout.flow_firewall_header, null);
		listView.addHeaderView(fw);
	}
	
	private void initState(){
		trafficStorage=new TrafficStorage(dataSource);
		firewallEnabled=FirewallSetting.isEnabled();
		if (!firewallEnabled) {
			FirewallSetting.initialize(getApplicationContext());
		}else {
			FirewallApi.setEnabled(getApplicationContext(), true);
		}
	}
	
	/**
	 * Applies the rules when the firewall is on, otherwise only saves them.
	 */
	final void applyOrSaveRules() {
		if (FirewallApi.isEnabled(this)) {
			Logger.logInfo("DroidWall", "Applying rules.");
			// Rules are saved before the update and apply calls. If either returns false, the
			// failure is only logged and no toast is shown; the || stops at a failed update, so
			// applyRules is then not called.
			FirewallApi.saveRules(appContext);
			if (!FirewallApi.updateRules(appContext, firewallEnabled, true) || !FirewallApi.applyRules(appContext, true, firewallEnabled)) {
				Logger.logInfo("DroidWall", "Failed - Disabling firewall.");
			} else {
				Toast.makeText(appContext, R.string.rules_applied, Toast.LENGTH_SHORT).show();
			}
		} else {
			Logger.logInfo("DroidWall", "Saving rules.");
			FirewallApi.saveRules(appContext);
			Toast.makeText(appContext, R.string.rules_saved, Toast.LENGTH_SHORT).show();
			// In this branch the toast is shown before updateRules runs, and the result of
			// updateRules is not checked.
			FirewallApi.updateRules(appContext, firewallEnabled, true);
		}
	}

	void loadApps() {
		// Each call starts a new LoadAppsTask that is not kept in loadTask, so onPause does not
		// cancel it.
		new LoadAppsTask(this).execute(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.flow_firewall_act, R.string.net_firewall);
		rulesCallback=rulesListener;
		activity=this;
		
		initListView();
		initState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is blocked while rules are being applied
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super reports the key as unhandled, so the base
			// activity's back handling does not run.
			if (applyingRules&&lockBack) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}


	@Override
	protected void onResume() {
		// Same one-shot task handling as onResume in FlowAppListActivity: a finished or cancelled
		// task is replaced, and a running one is left alone.
		super.onResume();
		if (loadTask==null) {
			loadTask=new FirewallLoadTask(this);
		}else if(loadTask.getStatus()==AsyncTask.Status.FINISHED || loadTask.isCancelled()){
			loadTask=new FirewallLoadTask(this);
		}else if (loadTask.getStatus()==AsyncTask.Status.RUNNING) {
			return;
		}
		loadTask.execute(0);
	}

}
