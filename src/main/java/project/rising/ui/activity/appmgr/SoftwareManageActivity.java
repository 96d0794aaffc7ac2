/*
 * Shows the app-manager hub. SoftwareManageView is built from the four titles in titleResIds, and
 * a quick navigation menu links to the memory, garbage, boot-speed and app-manager screens.
 * Selecting an entry in menu group 0 opens the uninstall, move or downloaded-apps screen, or
 * launches the store client. The move entry is blocked with a toast when storageNotice is set at
 * creation. When the store client is absent, a dialog offers to download it on a DownloadThread,
 * and installDownloadedApk hands the saved APK in downloadDir to the system installer.
 */
package project.rising.ui.activity.appmgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rising.appmanager.ManageApplications;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.garbagecleaner.GarbageScanActivity;
import project.rising.ui.activity.optimize.PhoneBootSpeedActivity;
import project.rising.ui.activity.optimize.PhoneMemoryCleanActivity;
import project.rising.ui.activity.optimize.SoftwareInstallActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.QuickMenuItem;

/**
 * 应用管家主窗口
 */
public class SoftwareManageActivity extends BaseSettingActivity
{
    /**
     * Computed once in onCreate from isSdCardMovable. When true, choosing the move entry shows a
     * toast instead of opening SoftwareMoveActivity.
     */
    private boolean storageNotice;
    private SoftwareManageView manageView;
    /**
     * Titles handed to SoftwareManageView. Their order lines up with menu ids 0 to 3 in
     * onMenuItemSelected: uninstall, move, downloaded apps, store.
     */
    private final int[] titleResIds =
    { R.string.software_uninstall_str, R.string.software_move_str,
            R.string.software_install_str, R.string.software_download };
    boolean menuBuilt = false;
    LayoutInflater inflater;
    CustomDialogBuilder dialogBuilder;
    CustomDialog dialog;
    TextView statusText2;
    String downloadDir;
    ProgressBar progressBar;
    int progressValue;

    /**
     * Returns true only when there is an active network and it reports itself available. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable())
        {
            return true;
        }
        return false;
    }

    /**
     * 判断指定包名的应用是否为已安装应用
     * 
     * @param context
     * @param packageName 应用包名
     * @return {@code boolean} true - 已安装；false - 未安装。
     */
    private boolean isPackageInstalled(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        // Collects the name of every installed package into a list, then checks membership. A null
        // list from the package manager leaves the list empty, so the answer is false. The cost
        // grows with the number of installed packages on every call.
        List<PackageInfo> appList = pm.getInstalledPackages(0);
        List<String> userAppList = new ArrayList<String>();
        if (appList != null)
        {
            for (int i = 0; i < appList.size(); i++)
            {
                userAppList.add(appList.get(i).packageName);
            }
        }
        return userAppList.contains(packageName);
    }

    /**
     * Builds the quick navigation menu in a fixed order: memory cleaner, garbage scan, boot speed,
     * then this screen. Only that last entry is flagged as header.
     */
    private void bindViews()
    {
        List<QuickMenuItem> menuList = new ArrayList<QuickMenuItem>();
        // 添加手机内存卫士
        QuickMenuItem item = new QuickMenuItem();
        item.label = getString(R.string.memory_clean_str);
        item.intent = new Intent(context2, PhoneMemoryCleanActivity.class);
        menuList.add(item);
        // 添加手机垃圾清理
        item = new QuickMenuItem();
        item.label = getString(R.string.rubbish_file_clean_str);
        item.intent = new Intent(context2, GarbageScanActivity.class);
        menuList.add(item);
        // 添加手机启动加速
        item = new QuickMenuItem();
        item.label = getString(R.string.boot_speed_str);
        item.intent = new Intent(context2, PhoneBootSpeedActivity.class);
        menuList.add(item);
        // 应用管家
        item = new QuickMenuItem();
        item.label = getString(R.string.software_manage_str);
        item.intent = new Intent(context2, SoftwareManageActivity.class);
        item.header = true;
        menuList.add(item);

        showNavigationMenu(menuList);
    }

    /**
     * Shows a warning with a single OK button, wired as the negative button to
     * WarningDialogListener.
     */
    final void showWarningDialog(String message)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context2);
        builder.setTitle(R.string.dialog_warning_title).setMessage(message);
        builder.setNegativeButton(R.string.ok, new WarningDialogListener(this));
        builder.create().show();
    }

    private boolean isSdCardMovable()
    {
        // isExternalStorageEmulated exists only from API 11, so older devices count as not
        // emulated and the method returns false.
        boolean isEmulated = (Build.VERSION.SDK_INT > 10) ? Environment
                .isExternalStorageEmulated() : false;
        // On API 11 and up, the result is true only when storage is emulated and
        // ManageApplications reports a current level at or above its required level.
        return isEmulated
                && (ManageApplications.getCurrentLevel() >= ManageApplications.getRequiredLevel());
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs.
     */
    Handler handler = new SoftwareManageHandler(this);

    /**
     * Offered when the store client package is not installed. OK goes to DownloadConfirmListener
     * and Cancel goes to IgnoreClickListener.
     */
    private void showDownloadAppCenterDialog()
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context2);
        builder.setTitle(R.string.prompt)
                .setMessage(getResources().getString(R.string.download_appcenter))
                .setPositiveButton(R.string.ok, new DownloadConfirmListener(this))
                .setNegativeButton(R.string.cancel, new IgnoreClickListener(this));
        builder.create().show();
    }

    /**
     * Offered when the store package is installed but its InitActivity is not found among launcher
     * activities. OK goes to UninstallConfirmListener.
     */
    private void showUninstallAppCenterDialog()
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context2);
        builder.setTitle(R.string.prompt)
                .setMessage(getResources().getString(R.string.uninstall_appcenter))
                .setPositiveButton(R.string.ok, new UninstallConfirmListener(this))
                .setNegativeButton(R.string.cancel, new UninstallCancelListener(this));
        builder.create().show();
    }

    final void downloadAppCenter()
    {
        // Each call creates and starts a fresh DownloadThread, so the download runs off the UI
        // thread.
        new DownloadThread(this).start();
    }

    final void installDownloadedApk()
    {
        // Looks for the APK by its fixed file name inside downloadDir, and does nothing when the
        // file is absent.
        File file = new File(downloadDir, "RisingAppCenter.apk");
        if (file.exists())
        {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(
                    Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            context2.startActivity(install);
        }
    }

    @Override
    protected void initData()
    {
        manageView = new SoftwareManageView(
                this, this, getString(R.string.manage_software_str),
                0, 0, titleResIds, null);
        areaLayout.addView(manageView);
    }

    @Override
    protected void initViews()
    {
        button.setVisibility(View.GONE);
    }

    /**
     * Only menu group 0 is handled. Other groups, and ids outside 0 to 3, fall through with no
     * action.
     */
    protected void onMenuItemSelected(int menuGroup, int menuId)
    {
        switch (menuGroup)
        {
            case 0 :
                switch (menuId)
                {
                    case 0 :
                        // 应用卸载
                        Intent uninstallIntent = new Intent(this,
                                SoftwareUninstallActivity.class);
                        startActivity(uninstallIntent);
                        break;
                    // Move entry. It is blocked when storageNotice is true, for example on an API
                    // 11+ device with emulated storage and a sufficient ManageApplications level.
                    case 1 :
                        // 应用搬家
                        if (storageNotice)
                        {
                            // storageNotice was fixed at creation, so storage changes made while
                            // this screen stays open are not seen here.
                            Toast.makeText(context2, R.string.storagenotic,
                                    Toast.LENGTH_SHORT).show();
                        } else
                        {
                            Intent moveIntent = new Intent(this,
                                    SoftwareMoveActivity.class);
                            startActivity(moveIntent);
                        }
                        break;
                    case 2 :
                        // 已下载应用管理
                        Intent installedIntent = new Intent(this,
                                SoftwareInstallActivity.class);
                        startActivity(installedIntent);
                        break;
                    // Store entry, with three outcomes. Installed and its InitActivity found among
                    // launcher activities: launch it. Installed but not found: uninstall prompt.
                    // Not installed: download prompt.
                    case 3 :
                        // 进入应用商店
                        // 判断应用商店客户端是否安装
                        if (isPackageInstalled(context2,
                                "cn.com.rising.appcenter"))
                        {
                            PackageManager manager = getPackageManager();
                            boolean flag = false;// 是否找到应用商店程序
                            // A MAIN/LAUNCHER query lists every launchable activity. The loop
                            // stops at the first one whose package and class both match the
                            // store's InitActivity.
                            Intent intent = new Intent(Intent.ACTION_MAIN,
                                    null);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            List<ResolveInfo> lri = manager
                                    .queryIntentActivities(intent,
                                            PackageManager.GET_ACTIVITIES);
                            if (lri != null)
                            {
                                for (ResolveInfo ri : lri)
                                {
                                    String pkg = ri.activityInfo.packageName;
                                    String appLabel = String.valueOf(ri
                                            .loadLabel(manager));
                                    if (pkg.equals("cn.com.rising.appcenter")
                                            && ri.activityInfo.name
                                                    .equals("cn.com.rising.appcenter.InitActivity"))
                                    {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (flag)
                            {
                                Intent launchIntent = new Intent();
                                launchIntent.setComponent(
                                        new ComponentName("cn.com.rising.appcenter",
                                                "cn.com.rising.appcenter.InitActivity"));
                                // A negative request code makes startActivityForResult behave like
                                // startActivity, so no result comes back to this activity.
                                startActivityForResult(launchIntent, -1);
                            }
                            else
                            {
                                showUninstallAppCenterDialog();
                            }
                        }
                        else
                        {
                            showDownloadAppCenterDialog();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setMiddleTitleRes(R.string.software_manage_str);
        inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bindViews();
        // Set last, after the navigation menu is built. It is only read later, when a menu entry
        // is selected.
        storageNotice = isSdCardMovable();
    }
}
