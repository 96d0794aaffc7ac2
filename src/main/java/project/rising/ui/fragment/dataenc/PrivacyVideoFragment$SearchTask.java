/*
 * Runs one scan of external storage for the video fragment's type of protected files while a
 * loading dialog is shown. onPreExecute, on the UI thread, shows the dialog and builds the scanner
 * rooted at the external storage directory, and doInBackground runs the scan. onPostExecute then
 * records the video_search flag in the fragment's preferences, saves every result to storage,
 * hands the results to the adapter and closes the dialog.
 */
package project.rising.ui.fragment.dataenc;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.module.function.vip.crypt.PrivacyFileScanner;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;
import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.LoadingDialog;

public class PrivacyVideoFragment$SearchTask extends AsyncTask {
    LoadingDialog progressDialog;
    /**
     * Created in onPreExecute before the background step starts; scanFiles and onScanFinished both
     * use this same instance.
     */
    PrivacyFileScanner scanner;

    final PrivacyVideoFragment fragment;

    public PrivacyVideoFragment$SearchTask(PrivacyVideoFragment privacyvideofragment) {
        this.fragment = privacyvideofragment;
    }

    protected Integer scanFiles(Integer... integers) {
        scanner.scan();
        // The result is always null; only the results the scanner keeps are used afterwards.
        return null;
    }

    protected void onScanFinished(Integer integer) {
        super.onPostExecute(integer);
        SharedPreferences.Editor editor = fragment.prefs.edit();
        // This is the key PrivacyVideoFragment reads into searched; once it is true, the fragment
        // stops starting this scan on later launches.
        editor.putBoolean("video_search", true);
        editor.commit();
        ArrayList<PrivacyDataInfo> arraylist = scanner.getResults();
        fragment.storage.saveAll(arraylist, fragment.encSuffix.toString());
        // setItems replaces the adapter's list with the scan results rather than merging them with
        // entries already shown.
        fragment.adapter.setItems(arraylist);
        fragment.adapter.notifyDataSetChanged();
        progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // The fragment passes an Integer array to execute, and the same array arrives here, so the
        // cast holds; its contents are not read.
        return scanFiles((Integer[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onScanFinished((Integer) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(fragment.context, fragment.getResources().getString(R.string.data_enc_scning));
        progressDialog.show();
        File file = Environment.getExternalStorageDirectory();
        // Built here on the UI thread before doInBackground runs, so the scanner exists when
        // scanFiles calls it.
        scanner = new PrivacyFileScanner(file, fragment.encSuffix, 2);
    }
}
