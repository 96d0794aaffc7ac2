/*
 * Downloads a software update on a background thread and reports the outcome to an
 * IUpdateListener. startUpdate passes the update type to doInBackground, which has UpdateEngine
 * download it. Progress values map to DOWNLOADING, FINISHED or ERROR callbacks. The final code
 * then triggers APK installation, an ERROR callback, or, for -3, an IS_NEED_UPDATE answer.
 */
package project.rising.update;

import android.content.Context;
import android.os.AsyncTask;

import com.module.base.phoneinfo.PhoneAppsManager;

import java.io.IOException;

public class SoftwareUpdateEngine
  extends AsyncTask<Integer, Integer, Integer>
{
  int maxProgress;
  private boolean forceCheck;
  private String fileName;
  private Context context;
  private UpdateEngine engine;
  private IUpdateListener listener;
  private int updateType;
  private boolean cancelled;

  public SoftwareUpdateEngine(Context context, int type, IUpdateListener l)
  {
    this.context = context;
    this.updateType = type;
    this.listener = l;
    this.cancelled = false;
    this.engine = new UpdateEngine(this.context);
  }

  private void installUpdate()
  {
    String apkPath = this.engine.getApkDownloadPath();
    try {
      // Makes the APK readable by other processes such as the installer; a failure is only
      // printed, and installation still proceeds.
      Runtime.getRuntime().exec("chmod 644 " + apkPath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    PhoneAppsManager.installApk(this.context, apkPath);
  }

  protected Integer doInBackground(Integer[] params) {
    // -3 marks a run without a download, any other negative value is an error code, and zero or
    // more counts as success.
    return Integer.valueOf(this.cancelled ? -3 : this.engine.download(params[0].intValue(), new SoftwareDownloadListener(this)));
  }

  public String getFilePath() { 
    return this.engine.fetchLatestVersion(); }

  public void startUpdate(int type) {
    // An AsyncTask runs only once, so calling this again on the same instance throws
    // IllegalStateException.
    execute(new Integer[] { Integer.valueOf(type) });
  }

  protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    // The code argument is 1 when an update is needed and 0 when it is not.
    if (-3 == result.intValue()) {
      if (this.engine.isNeedUpdate(this.updateType, this.forceCheck, this.fileName))
        this.listener.onUpdate(IUpdateListener$UpdateState.IS_NEED_UPDATE, null, 1, 0);
      else
        this.listener.onUpdate(IUpdateListener$UpdateState.IS_NEED_UPDATE, null, 0, 0);
    }
    else if (result.intValue() < 0)
    {
      this.listener.onUpdate(IUpdateListener$UpdateState.ERROR, null, result.intValue(), 0);
    }
    else
    {
      installUpdate();
    }
  }

  public boolean checkUpdate(int updateType, boolean forceCheck, String caller) { if (this.engine.isReady()) {
      return this.engine.isNeedUpdate(updateType, forceCheck, caller);
    }
    return false;
  }

  protected void onProgressUpdate(Integer[] values)
  {
    super.onProgressUpdate(values);

    // With maxProgress 100, a value of 40 gives DOWNLOADING and 100 gives FINISHED; while
    // maxProgress is 0, a value of 0 reports nothing.
    if (this.listener != null)
      if (values[0].intValue() < 0)
        this.listener.onUpdate(IUpdateListener$UpdateState.ERROR, null, values[0].intValue(), 0);
      else if (values[0].intValue() < this.maxProgress)
        this.listener.onUpdate(IUpdateListener$UpdateState.DOWNLOADING, null, values[0].intValue(), this.maxProgress);
      else if ((values[0].intValue() > 0) && (values[0].intValue() == this.maxProgress))
        this.listener.onUpdate(IUpdateListener$UpdateState.FINISHED, null, values[0].intValue(), this.maxProgress);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    // The result of isReady is not used here; maxProgress is reset at the start of each run.
    this.engine.isReady();
    this.maxProgress = 0;
  }
}
