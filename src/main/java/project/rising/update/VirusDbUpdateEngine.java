/*
 * Runs the server updates of five data files on an AsyncTask background thread and reports the
 * outcome to an IUpdateListener. startUpdate stores the caller's current versions in dbVersions
 * and executes the task. onPreExecute loads the update info, then doInBackground calls
 * UpdateEngine.updateOtherDb for indexes 0 to 4 in turn. onPostExecute and onProgressUpdate
 * translate codes into listener states. isNeedUpdate checks versions without running the task.
 */
package project.rising.update;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 功能 - 病毒库升级引擎
 */
public class VirusDbUpdateEngine extends AsyncTask<Integer, Integer, Integer> {

    private Context context;
    private IUpdateListener listener;
    private UpdateEngine updateEngine;

    private int progressCount;
    private boolean cancelled;

    int maxProgress;

    /**
     * Filled only by startUpdate; doInBackground and onPostExecute index it, so the task must be
     * started through startUpdate.
     */
    private int[] dbVersions;

    public VirusDbUpdateEngine(Context context, int maxProgress, IUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.progressCount = 0;
        this.updateEngine = new UpdateEngine(this.context);
    }

    /**
     * Indexes outside 0 to 4 give null, which updateOtherDb answers with 0.
     */
    private UpdateEngine.EOtherDbIndex toDbIndex(int index) {
        UpdateEngine.EOtherDbIndex enumIndex = null;

        switch (index) {
            case 0:
                enumIndex = UpdateEngine.EOtherDbIndex.VIRUS_DB;
                break;
            case 1:
                enumIndex= UpdateEngine.EOtherDbIndex.SPAM_FILTER;
                break;
            case 2:
                enumIndex= UpdateEngine.EOtherDbIndex.PHONE_AREA;
                break;
            case 3:
                enumIndex= UpdateEngine.EOtherDbIndex.USEFUL_PHONE;
                break;
            case 4:
                enumIndex= UpdateEngine.EOtherDbIndex.PROMPT;
                break;
        }

        return enumIndex;
    }

    /**
     * 功能 - 通知升级完成
     */
    private void notifyFinished() {
        listener.onUpdateState(IUpdateListener.UpdateState.FINISHED, null, -888, -888);
    }

    /**
     * 是否至少有一项需要更新
     * @return true 为需要，反之为不需要
     */
    private boolean anyNeedsUpdate(int nRsvdVersion, int nSpamFilterVersion, int nPhoneAreaVersion, int nUsefulPhoneVersion, int nPromptVersion) {
        return updateEngine.isRsvdNeeded(nRsvdVersion) || updateEngine.isSpamFilterNeeded(nSpamFilterVersion)
                || updateEngine.isPhoneAreaNeeded(nPhoneAreaVersion) || updateEngine.isUsefulPhoneNeeded(nUsefulPhoneVersion)
                || updateEngine.isPromptNeeded(nPromptVersion);
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        if (cancelled) return -3;
        // 依次更新各个数据库，出错时停止
        for (int i = 0; i < dbVersions.length; i ++) {
            // A new UpdateRequestListener per database routes download callbacks to this task. The
            // first negative code, -1 or -2, is returned and later indexes are not tried.
            int nResult = updateEngine.updateOtherDb(toDbIndex(i), dbVersions[i], new UpdateRequestListener(VirusDbUpdateEngine.this));
            if (nResult < 0) {
                return nResult;
            }
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // -3 reports whether anything needs updating (1 or 0), and -1 reports ERROR; every other
        // code, including 0 and -2, reports FINISHED.
        if (-3 == result) {
            listener.onUpdateState(IUpdateListener.UpdateState.IS_NEED_UPDATE, null, anyNeedsUpdate(dbVersions[0], dbVersions[1], dbVersions[2], dbVersions[3], dbVersions[4]) ? 1 : 0, 0);
        } else if (result == -1) {
            listener.onUpdateState(IUpdateListener.UpdateState.ERROR, null, result, 0);
        } else {
            notifyFinished();
        }
    }

    /**
     * 功能 - 获取是否需要更新病毒库
     * @return true为需要更新
     */
    public boolean isNeedUpdate(int nRsvdVersion, int nSpamFilterVersion, int nPhoneAreaVersion, int nUsefulPhoneVersion, int nPromptVersion) {
        // Loads update info first, since every need check returns false while updateInfo is null.
        if (updateEngine.loadUpdateInfo()) {
            return anyNeedsUpdate(nRsvdVersion, nSpamFilterVersion, nPhoneAreaVersion, nUsefulPhoneVersion, nPromptVersion);
        }
        return false;
    }

    public void startUpdate(int nRsvdVersion, int nSpamFilterVersion, int nPhoneAreaVersion, int nUsefulPhoneVersion, int nPromptVersion) {
        this.dbVersions = new int[5];
        this.dbVersions[0] = nRsvdVersion;
        this.dbVersions[1] = nSpamFilterVersion;
        this.dbVersions[2] = nPhoneAreaVersion;
        this.dbVersions[3] = nUsefulPhoneVersion;
        this.dbVersions[4] = nPromptVersion;

        // An AsyncTask instance can be executed only once, so each run needs a new
        // VirusDbUpdateEngine; doInBackground does not read the argument 0.
        execute(0);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (listener == null) {
            return;
        }

        // Branch order settles overlapping values: with maxProgress 0, as set in onPreExecute, the
        // downloading range is empty and a value of 0 reports FINISHED.
        if (values[0] == -1) {
            listener.onUpdateState(IUpdateListener.UpdateState.ERROR, null, values[0], 0);
        } else if (values[0] == -888) {
            listener.onUpdateState(IUpdateListener.UpdateState.FINISHED, null, -888, -888);
        } else if (values[0] < maxProgress && values[0] >= 0) {
            listener.onUpdateState(IUpdateListener.UpdateState.DOWNLOADING, null, values[0], maxProgress);
        } else if (values[0] == maxProgress) {
            listener.onUpdateState(IUpdateListener.UpdateState.FINISHED, null, maxProgress, maxProgress);
        }
        else if (values[0] == -100) {
            listener.onUpdateState(IUpdateListener.UpdateState.WAIT, null, 0, 0);
        }
        else if (values[0] == -110) {
            listener.onUpdateState(IUpdateListener.UpdateState.NOTIFY, null, 0, 0);
        }
        else if (values[0] == -2) {
            listener.onUpdateState(IUpdateListener.UpdateState.FINISHED, null, 0, 0);
        }
    }

    @Override
    protected void onPreExecute() {
        // loadUpdateInfo runs on the calling thread before doInBackground, so the update methods
        // see the loaded info.
        super.onPreExecute();

        // 初始化参数
        updateEngine.loadUpdateInfo();
        maxProgress = 0;
    }

}
