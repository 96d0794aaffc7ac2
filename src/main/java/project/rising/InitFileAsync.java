/*
 * Startup loader. On a background thread it checks the local databases through UpdateEngine and
 * loads the virus database. Back on the UI thread it starts the daemon-service task, opens
 * MainActivity and finishes the launching activity.
 */
package project.rising;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.module.function.virusscan.VirusScanner;

import project.rising.ui.MainActivity;
import project.rising.update.UpdateEngine;

/**
 * 异步启动View
 */
public class InitFileAsync extends AsyncTask<Integer, Integer, Integer> {

	private Activity activity;

	public InitFileAsync(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... param) {
		// 初始化文件和数据库
		UpdateEngine engine = new UpdateEngine(activity);
		engine.checkAllLocalDbs();
		// 加载数据库
		VirusScanner.getInstance().loadDatabase();
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		new StartServiceAsync(activity).execute();
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing here removes the launching activity from the back stack, so Back does not
		// return to it.
		activity.finish();
	}
}
