/*
 * Scans external storage for encrypted audio files in the background and puts the results in the
 * owning activity's grid. onPreExecute runs first on the UI thread, showing a loading dialog and
 * building the scanner. doInBackground then runs the scan. onPostExecute marks the search as done
 * in preferences, gives the results to the grid adapter and closes the dialog.
 */
package project.rising.ui.activity.vip;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import com.module.function.vip.crypt.PrivacyFileScanner;

import project.rising.ui.view.LoadingDialog;

public class PrivacyAudioActivity$SearchTask extends AsyncTask<Integer, Integer, Integer> {
	
	LoadingDialog dialog;
	PrivacyFileScanner dataScanner;
	
	public PrivacyAudioActivity$SearchTask(PrivacyAudioActivity activity) {
		owner = activity;
	}

	final PrivacyAudioActivity owner;

	@Override
	protected Integer doInBackground(Integer... params) {
		// The scanner must already exist here, so onPreExecute has to create it first.
		dataScanner.scan();
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		SharedPreferences.Editor editor = owner.prefs.edit();
		editor.putBoolean("audio_search", true);
		editor.commit();
		PrivacyAudioAdapter adapter = (PrivacyAudioAdapter) owner.gridView
				.getAdapter();
		adapter.setList(dataScanner.getResults());
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(owner.context2, "搜索加密数据");
		dialog.show();

		File sdcardDir = Environment.getExternalStorageDirectory();
		dataScanner = new PrivacyFileScanner(sdcardDir,
				owner.encSuffix, 2);
		
	}
}
