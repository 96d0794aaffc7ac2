/*
 * Builds a settings group of four arrow rows and routes taps on them. The first three start pager
 * or list screens by type. The fourth looks for an external package and its expected launcher
 * activity, then starts it, offers an update or offers an install. startDownload runs
 * ApkDownloadThread, and installDownloadedApk hands a fixed-name APK in downloadDir to the system
 * installer.
 */
package project.rising.ui.fragment.appmgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.BaseViewPaperActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

public class SoftwareManageFragment extends BaseSettingFragment {
    /**
     * Order matters: initSettings adds one row per id in this order, and onChildClick maps
     * positions 0 to 3 onto the same order.
     */
    private final int[] itemTitleIds = {R.string.install_soft, R.string.uninstall_soft, R.string.soft_manager_item1, R.string.infostream_softmanage};
    Handler handler = new ManageFragmentHandler(this);
    String downloadDir;
    int versionUnused;
    boolean busy = false;
    CustomDialogBuilder dialogBuilder;
    CustomDialog dialog;
    ProgressBar progressBar;
    TextView statusText;

    void showMessageDialog(String message) {
        new CustomDialogBuilder(context)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, new DismissDialogListener(this))
                .create()
                .show();
    }


    /**
     * Returns true only when an active network exists and reports itself available; no active
     * network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if ((networkInfo != null) && networkInfo.isAvailable()) {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Collects the names of every installed package and checks membership; a null package list
     * gives false.
     */
    private boolean isPackageInstalled(Context ctx, String packageName) {
        List<PackageInfo> packageInfos = ctx.getPackageManager().
                getInstalledPackages(0);
        List<String> packageNames = new ArrayList();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * The confirming button sits on the negative slot and goes to AppCenterOpenListener, while
     * cancel sits on the positive slot.
     */
    private void showInstallDialog() {
        new CustomDialogBuilder(context).setTitle(R.string.dialog_title)
                .setMessage(getResources().getString(R.string.start_appcenter_prompt))
                .setNegativeButton(R.string.button_ok, new AppCenterOpenListener(this))
                .setPositiveButton(R.string.button_cancel, new CancelDialogListener(this)).create()
                .show();
    }

    /**
     * Same layout as showInstallDialog: OK on the negative slot goes to
     * ProgressDialogClickListener, and cancel goes to CloseDialogListener.
     */
    private void showUpdateDialog() {
        new CustomDialogBuilder(context)
                .setTitle(R.string.dialog_title)
                .setMessage(getResources().getString(R.string.update_appcenter_prompt)).
                setNegativeButton(R.string.button_ok, new ProgressDialogClickListener(this))
                .setPositiveButton(R.string.button_cancel, new CloseDialogListener(this))
                .create()
                .show();
    }

    final void startDownload() {
        new ApkDownloadThread(this).start();
    }

    /**
     * Does nothing when the file is missing. Otherwise it opens the file URI with the APK MIME
     * type so the system installer can take it. The path is built from downloadDir, so that must
     * be set first.
     */
    final void installDownloadedApk() {
        File downloadFile = new File(downloadDir, "RisingAppCenter.apk");
        if (downloadFile.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + downloadFile.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.txt_app_soft);
    }

    public void onChildClick(View view, int index, int position) {
        // Switches on position, not index, so the row's place in the group picks the action.
        switch (position) {
            case 0:
                Intent i = new Intent(context, BaseViewPaperActivity.class);
                i.putExtra("ViewPagerType", 0);
                startActivity(i);
                break;
            case 1:
                Intent j = new Intent(context, BaseViewPaperActivity.class);
                j.putExtra("ViewPagerType", 1);
                startActivity(j);
                break;
            case 2:
                Intent k = new Intent(context, FunctionListActivity.class);
                k.putExtra("FunctionListType", 27);
                startActivity(k);
                break;
            case 3:
                boolean isInstall = false;
                String packageName = "cn.com.rising.appcenter";
                String applicationName = "cn.com.rising.appcenter.InitActivity";
                // Has three outcomes. If the package is present with the expected launcher
                // activity, it is started. If the package is present without it, the update dialog
                // is shown. If the package is absent, the install dialog is shown.
                if (isPackageInstalled(context, packageName)) {
                    PackageManager pm = context.getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Walks every launcher activity on the device and stops at the first whose
                    // package and class name both match.
                    List<ResolveInfo> reList = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                    if (reList != null) {
                        for (ResolveInfo ri : reList) {
                            String p = ri.activityInfo.packageName;
                            String appName = String.valueOf(ri.loadLabel(pm));
                            if (p.equals(packageName) && ri.activityInfo.name.equals(applicationName)) {
                                isInstall = true;
                                break;
                            }
                        }
                    }

                    if (isInstall) {
                        Intent intent2 = new Intent();
                        intent2.setComponent(new ComponentName(packageName, applicationName));
                        // A negative request code means no result is delivered back to this
                        // fragment.
                        startActivityForResult(intent2, -1);
                    } else {
                        showUpdateDialog();
                    }
                } else {
                    showInstallDialog();
                }
                break;
        }

    }

    @Override
    public void initSettings() {
        ArrayList<ItemLayout> localItemLayout = new ArrayList();
        for (int i = 0; i < itemTitleIds.length; i++) {
            localItemLayout.add(new ItemLayoutCreator(context, ExpandItemView.class, new FuncItem(getString(itemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW)).createLayout());
        }
        // Each row is an ExpandItemView with an arrow, and taps go to ManageItemActionListener.
        addSettingGroup(getActivity(), getString(R.string.txt_manage_soft), 0, localItemLayout, new ManageItemActionListener(this));
    }

}
