/*
 * Shows a per-app network traffic ranking in a ScrollBackListView. onCreate fetches the
 * "processNetSummary" listener from the application database and binds the list. Each onResume
 * starts a FlowAppListTask built on this activity, unless one is still running.
 */
package project.rising.ui.activity.netmgr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

public class FlowAppListActivity extends BaseActivity {

	ScrollBackListView listView;
	com.module.function.netmonitor.storage.ProcessNetSummaryEntry netSummary;
	private FlowAppListTask loadTask;
	LoadingDialog loadingDialog;
	Context context;

	private void initViews() {
		listView = (ScrollBackListView) findViewById(R.id.flow_app_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		netSummary = (com.module.function.netmonitor.storage.ProcessNetSummaryEntry) AntiVirusApplication.getDatabase().getListener("processNetSummary");
		setTitleRes(R.layout.flow_app_list_act, R.string.flow_rank);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An AsyncTask instance can be executed only once, so a finished task is replaced by a new
		// one. A running task is left alone and nothing new starts. The task always receives the
		// single argument 0.
		if (loadTask == null) {
			loadTask = new FlowAppListTask(this);
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new FlowAppListTask(this);
		} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		loadTask.execute(new Integer[] { 0 });
	}
}
