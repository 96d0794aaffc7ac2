/*
 * Scans external storage for videos in the background, then marks the search as done, saves the
 * found videos to the encryption table and shows them in the activity's grid. onPreExecute runs on
 * the main thread: it shows a loading dialog and builds the scanner. doInBackground then runs the
 * scan, and onPostExecute reads the results and closes the dialog. Both the scanner and dialog
 * fields depend on this call order.
 */
package project.rising.ui.activity.dataenc;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.module.function.vip.crypt.VideoScanner;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;
import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.LoadingDialog;
import project.rising.log.Logger;

public class PrivacyVideoActivity$SearchTask extends AsyncTask {
	VideoScanner scanner;
	LoadingDialog dialogLoading;
	final PrivacyVideoActivity activity;

	public PrivacyVideoActivity$SearchTask(PrivacyVideoActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Always returns null, so showResult receives a null Integer; the results are read from the
	 * scanner, not from this return value.
	 */
	protected Integer scan(Integer... integers) {
		Logger.log(" doInBackground");
		scanner.scan();
		Logger.log(" doInBackground1");

		return null;
	}

	protected void showResult(Integer integer) {
		Logger.log(" onPostExecute1");
		super.onPostExecute(integer);
		Logger.log(" onPostExecute2");
		// Storing true under video_search, the key the activity reads in onCreate, stops later
		// launches from starting this scan again.
		SharedPreferences.Editor editor = activity.prefs.edit();
		Logger.log(" onPostExecute3");
		editor.putBoolean("video_search", true);
		Logger.log(" onPostExecute4");
		editor.commit();
		Logger.log(" onPostExecute5");
		ArrayList<PrivacyDataInfo> list = scanner.getResults();
		Logger.log(" onPostExecute6");
		// Rows are stored under the video suffix type, the type getItems queries when the screen
		// is rebuilt.
		activity.encryptEntry
				.insertAll(list, activity.encSuffix.toString());
		Logger.log(" onPostExecute7");
		activity.adapter.setData(list);
		Logger.log(" onPostExecute8");
		activity.adapter.notifyDataSetChanged();
		Logger.log(" onPostExecute9");
		dialogLoading.dismiss();
		Logger.log(" onPostExecute10");
	}

	@Override
	protected Object doInBackground(Object[] arrayOfObjs) {
		// The cast works because the activity passes an Integer[] to execute; an execute call with
		// a plain Object[] would throw ClassCastException here.
		return scan((Integer[])arrayOfObjs);
	}

	@Override
	protected void onPostExecute(Object obj) {
		showResult((Integer)obj);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.log(" super.onPreExecute1");
		dialogLoading = new LoadingDialog(activity.context2, activity
				.getResources().getString(R.string.search_data));
		Logger.log(" super.onPreExecute2");
		super.onPreExecute();
		Logger.log(" super.onPreExecute3");
		dialogLoading.show();
		Logger.log(" super.onPreExecute4");
		File rootFile = Environment.getExternalStorageDirectory();
		Logger.log(" super.onPreExecute5");
		// The scan starts at the external storage root and is given the same suffix that the
		// activity uses for its table rows.
		scanner = new VideoScanner(rootFile, activity.encSuffix, 2);
		Logger.log(" super.onPreExecute6");
	}
}
