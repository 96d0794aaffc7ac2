/*
 * Starts DaemonService through the held activity from a background thread; the task returns null
 * and has no post-execution step.
 */
package project.rising;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import project.rising.service.DaemonService;

/**
 * 异步启动Service
 */
public class StartServiceAsync extends AsyncTask<Integer, Integer, Integer> {

	private Activity activity;

	public StartServiceAsync(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		startDaemon();
		return null;
	}

	private void startDaemon() {
		activity.startService(new Intent(activity, DaemonService.class));
	}
}
