/*
 * Runs a single scan of external storage for encrypted files on behalf of
 * PrivacyOtherFilesActivity. onPreExecute shows a loading dialog and builds the scanner on the UI
 * thread with the activity's encSuffix. doInBackground runs the scan off the UI thread.
 * onPostExecute stores the "file_search" flag so the activity skips later scans, replaces the
 * adapter's list with the results and closes the dialog.
 */
package project.rising.ui.activity.vip;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import com.module.function.vip.crypt.PrivacyFileScanner;
import project.rising.ui.view.LoadingDialog;

class SearchTask extends AsyncTask<Integer, Integer, Integer> {

	LoadingDialog dialog;
	PrivacyFileScanner scanner;
	final PrivacyOtherFilesActivity activity;

	public SearchTask(PrivacyOtherFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		SharedPreferences.Editor edit = activity.prefs.edit();
		edit.putBoolean("file_search", true);
		edit.commit();
		// Reads activity.adapter, which is set only in the activity's showItems.
		activity.adapter.setList(scanner.getResults());
		activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(activity.context2, "搜索加密数据");
		dialog.show();
		File extPath = Environment.getExternalStorageDirectory();
		scanner = new PrivacyFileScanner(extPath, activity.encSuffix,
				2);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		scanner.scan();
		return null;
	}

}
