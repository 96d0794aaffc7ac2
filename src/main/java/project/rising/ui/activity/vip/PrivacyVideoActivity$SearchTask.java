/*
 * Scans external storage in the background for files with the video activity's encrypted suffix
 * and shows them in its grid. onPreExecute shows a loading dialog and builds the scanner, which
 * doInBackground then runs off the UI thread. onPostExecute sets video_search, replaces the
 * adapter's list and dismisses the dialog; no dirty flag is set because the activity saves its
 * list in onDestroy.
 */
package project.rising.ui.activity.vip;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.module.function.vip.crypt.PrivacyFileScanner;

import project.rising.ui.view.LoadingDialog;

public class PrivacyVideoActivity$SearchTask extends AsyncTask<Integer, Integer, Integer> {
    PrivacyFileScanner searcher;
    LoadingDialog dialog;
    final PrivacyVideoActivity activity;

    public PrivacyVideoActivity$SearchTask(final PrivacyVideoActivity activity) {
        super();
        this.activity = activity;
    }

    protected Integer doInBackground(final Integer[] array) {
        this.searcher.scan();
        return null;
    }

    protected void onPostExecute(final Integer n) {
        super.onPostExecute(n);
        // Once this flag is committed, onCreate no longer starts the scan.
        final SharedPreferences.Editor edit = this.activity.prefs.edit();
        edit.putBoolean("video_search", true);
        edit.commit();
        this.activity.adapter.setDataList(this.searcher.getResults());
        this.activity.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog = new LoadingDialog(this.activity.context2, "\u641c\u7d22\u52a0\u5bc6\u6570\u636e");
        this.dialog.show();
        this.searcher = new PrivacyFileScanner(Environment.getExternalStorageDirectory(), this.activity.encSuffix, 2);
    }
}
