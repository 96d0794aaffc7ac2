/*
 * Two-page uninstall screen with third-party apps and system apps, each in a
 * SoftwareUninstallListView. onCreate fetches the ANVA module and loads the white certificate
 * list. Each onResume prepares the two AppLoadTask objects and reloads both lists by type, and
 * onPause flags the tasks stopped. The adapters reach back into this activity for context2,
 * detailDialog and dpToPx.
 */
package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.module.function.anva.ANVAManager;
import com.module.function.featurelib.FeatureEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseViewPaper;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.view.LoadingDialog;

/**
 * 应用卸载
 */
public class SoftwareUninstallActivity extends BaseViewPaper
{
    private SoftwareUninstallListView applicationList;
    private SoftwareUninstallListView systemList;
    private final int[] titleResIds3 =
    { R.string.third_app_str, R.string.system_app_str };
    AppLoadTask applicationTask;
    AppLoadTask systemTask;
    ANVAManager anvaManager;

    public static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 48 dp at density 3.0 gives 144.5, which
        // becomes 144.
        return (int) (dp * scale + 0.5f);
    }

    CustomDialog detailDialog;
    LoadingDialog loadingDialog;

    Handler handler = new UninstallHandler(this);

    /**
     * Creates a task only when none exists. An existing task is returned as it is, after being
     * flagged stopped if it is still running.
     */
    private AppLoadTask startLoadTask(AppLoadTask loadTask,
            SoftwareUninstallListView targetList)
    {
        if (loadTask == null)
        {
            loadTask = new AppLoadTask(this, targetList);
        }
        else
        {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                loadTask.setStopped(true);
            }
        }
        return loadTask;
    }

    private void initViews()
    {
        // The ANVA module is looked up once and kept for the screen's lifetime.
        anvaManager = (ANVAManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANVA);
    }

    private void refreshLists()
    {
        applicationTask = startLoadTask(applicationTask, applicationList);
        systemTask = startLoadTask(systemTask, systemList);
        applicationList.loadApps(SoftwareUninstallActivity$Type.application, applicationList);
        systemList.loadApps(SoftwareUninstallActivity$Type.system, systemList);
    }

    private void initWhiteList()
    {
        // The white certificate list (feature file RS11) is loaded for the ANVA checks. It is released in
        // onDestroy.
        FeatureEngine.initWhiteCert(AntiVirusDefined.getFeatureRs11Path(context2));
    }

    @Override
    protected void loadData()
    {
        // 应用列表
        applicationList = new SoftwareUninstallListView(this, this);
        pageViews.add(applicationList);
        // 系统列表
        systemList = new SoftwareUninstallListView(this, this);
        pageViews.add(systemList);
    }

    @Override
    protected void initPages()
    {
        this.titleResIds = titleResIds3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setMiddleTitleRes(R.string.software_uninstall_str);
        initViews();
        initWhiteList();
    }

    @Override
    protected void onDestroy()
    {
        // Task references are cleared only for cancelled tasks. A finished or stopped task stays
        // referenced.
        if (applicationTask != null && applicationTask.isCancelled())
        {
            applicationTask = null;
        }
        if (systemTask != null && systemTask.isCancelled())
        {
            systemTask = null;
        }
        FeatureEngine.releaseWhiteCert();
        Logger.log("", "===isAnvaWhite onDestroy releaseWhiteList");
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        Logger.log("", "===isAnvaWhite onPause");
        // Relies on onResume having run refreshLists, which assigns both tasks. The activity
        // lifecycle always calls onResume before onPause.
        applicationTask.setStopped(true);
        systemTask.setStopped(true);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from another screen always triggers a fresh load of
        // both lists.
        refreshLists();
    }

}
