/*
 * Lists APK files found on external storage so the user can install or delete them. onCreate loads
 * the layout and builds an empty list shared with SoftwareInstallActivity$SdcardApkAdapter. It
 * then starts a ManageApplications scan with SdcardApkScanListener, or sends the handler message
 * 300 if storage is not mounted, and shows a prompt dialog. Row clicks reach onCustomerClick and
 * are resolved through position tags set by the adapter. Events go to SoftwareInstallHandler as
 * message codes, and the first back press stops the scan while the second one leaves.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.storage.model.SdcardApk;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

public class SoftwareInstallActivity extends BaseActivity {
    private List<SdcardApk> sdcardApks;
    com.rising.appmanager.ManageApplications spi;
    private ScrollBackListView listView;
    LinearLayout loadingLayout;
    LinearLayout mainLayout;
    TextView titlePkgCountText;
    TextView titlePkgSumSizeText;
    /**
     * Stays 0 until the first back press; onKeyDown increments it, and only a value above 0 lets
     * back reach the superclass.
     */
    int scanState;
    SoftwareInstallActivity$SdcardApkAdapter adapter;
    ImageView titleImage;
    LinearLayout progressBar;
    Context context;

    private void initViews() {
        // context is set before the adapter is built, because the adapter's constructor reads it
        // to get the PackageManager.
        context = this;
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        listView = (ScrollBackListView) findViewById(R.id.listView);
        titlePkgCountText = (TextView) findViewById(R.id.titlePkgCountText);
        titlePkgSumSizeText = (TextView) findViewById(R.id.titlePkgSumSizeText);
        titleImage = (ImageView) findViewById(R.id.titleImage);
        titleImage.setVisibility(View.GONE);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // This same list object becomes adapter.apks, so code using either name sees the same
        // entries.
        sdcardApks = new ArrayList<SdcardApk>();
        adapter = new SoftwareInstallActivity$SdcardApkAdapter(this, sdcardApks);
        listView.setAdapter(adapter);

        scanState = 0;
    }

    private void startScan() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // handler is a field initialiser, so it already exists when onCreate reaches this
            // call, even though it is declared last.
            handler.sendEmptyMessage(300);
        } else {
            spi = new com.rising.appmanager.ManageApplications(context, new SdcardApkScanListener(this));
        }
    }

    public void clearSelection() {
        // Clears the per-row flag that the adapter uses to show a row's bottom bar, so at most the
        // row chosen next can have it set.
        for (int i = 0; i < adapter.apks.size(); i++) {
            SdcardApk data = adapter.apks.get(i);
            if (data != null) {
                data.isSystemApp = false;
            }
        }
    }

    public void showInstallDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(R.string.install_quick_content);

        builder.setPositiveButton(getString(R.string.yes), new InstallDialogYesListener(this));
        builder.setNegativeButton(getString(R.string.no), new InstallDialogNoListener(this));

        CustomDialog dialog = builder.create();
        dialog.setOnCancelListener(new InstallDialogCancelListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is loaded first so initViews can find its views, and initViews runs next so
        // startScan has context and the adapter ready.
        super.onCreate(savedInstanceState);
        super.setTitleRes(R.layout.software_install, R.string.software_install_str);
        initViews();
        startScan();
        setLeftHeader("", true, false, new InstallTitleButtonListener(this));
        showInstallDialog();
    }

    public void onCustomerClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.listLayout: {
                // Toggles one row: the old flag is read before clearSelection wipes all flags.
                // Clicking the open row therefore closes it, and clicking another row opens that
                // one and closes the previous.
                int clickAppPosition = Integer.parseInt(v.getTag().toString());
                boolean flag = adapter.apks.get(clickAppPosition).isSystemApp;
                clearSelection();
                adapter.apks.get(clickAppPosition).isSystemApp = !flag;
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.installButton: {
                int clickAppPosition = Integer.parseInt(v.getTag().toString());
                SdcardApk apk = adapter.apks.get(clickAppPosition);
                if (apk != null) {
                    com.module.base.util.FileOpener.installApk(context, apk.packageName);
                }
            }
            break;
            case R.id.deleteButton: {
                int clickAppPosition = Integer.parseInt(v.getTag().toString());
                SdcardApk apk1 = adapter.apks.get(clickAppPosition);
                File apkFile = new File(apk1.packageName);
                // The row is removed and messages 100 and 400 are sent only when the file existed
                // and delete() returned true.
                if (apkFile.exists() && apk1 != null)
                    if (apkFile.delete()) {
                        adapter.apks.remove(clickAppPosition);
                        handler.sendEmptyMessage(100);
                        handler.sendEmptyMessage(400);
                    }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First back press: stop the scanner when one exists, send the handler 200 and advance
            // scanState. The key is reported unhandled, so the activity stays open.
            if (scanState == 0) {
                // 未挂载SD卡时没有扫描器
                if (spi != null) {
                    spi.setRunning(false);
                }
                handler.sendEmptyMessage(200);
                scanState++;
                Toast.makeText(context, R.string.pkg_sdcard_apk_stop_scan_back,
                        Toast.LENGTH_SHORT).show();
            } else if (scanState > 0) {
                flag = super.onKeyDown(keyCode, event);
            }
        }
        return flag;
    }

    @Override
    protected void onResume() {
        // Rebinding on resume also recomputes each row's installed-version status, because getView
        // queries the PackageManager on every bind.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    Handler handler = new SoftwareInstallHandler(this);
}
