/*
 * Lists APK files on storage and lets the user open or delete them one at a time or in bulk. Each
 * row shows the file's status against the installed package of the same name. The loader supplies
 * an empty list; entries are appended through addApk. refreshList starts a scan through
 * ManageApplications, which is built with scanCallback once the activity exists. A long press or
 * the right-hand text enters select mode, with a bottom popup holding scan and delete buttons and
 * a select-all box; back or exitSelectMode leaves it. List and file changes are announced by
 * posting numeric messages to handler.
 */
package project.rising.ui.fragment.appmgr;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.base.util.FileOpener;
import com.module.function.bootspeed.bean.SdcardApk$TYPE;
import com.module.function.netmonitor.ByteFormatter;
import com.module.sqlite.storage.record.StorageRecord;
import com.rising.appmanager.AppScanCallback;
import com.rising.appmanager.ApkInfo;
import com.rising.appmanager.ManageApplications;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.utils.DensityUtils;

public class SoftwareInstallFragment extends BaseListLoaderFragment implements View.OnClickListener, ExpandGroupItemListener {
    /**
     * Created in onActivityCreated, so it is null before then; onBackPressed checks for that.
     */
    ManageApplications manageApplications;
    private PackageManager packageManager;
    /**
     * Index of the row whose action buttons are expanded, or -1 when none is.
     */
    int selectedPosition = -1;
    int selectedIndexUnused;
    private int flagUnused = 0;
    /**
     * Read by bindView and onListItemClick to show checkboxes instead of the action row.
     */
    private boolean selectMode = false;
    private PopupWindow popupWindow;
    AppScanCallback scanCallback = new ApkInfoCallback(this);
    Handler handler = new InstallHandler(this);


    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Returns a fresh empty list, so the loader shows nothing until items are added through
     * addApk.
     */
    @Override
    public List<? extends StorageRecord> getItems() {
        return new ArrayList<ApkInfo>();
    }

    @Override
    protected void onListItemClick(AdapterView<?> listView, View view, int position, long row) {
        // In select mode every tap toggles the row's checked flag. Otherwise, tapping the expanded
        // row collapses it and tapping any other row expands that one instead.
        if (selectMode || position != selectedPosition) {
            selectedPosition = position;

            // The size check skips taps past the last item, such as on the spacer footer added by
            // initPopupWindow, whose position equals items.size().
            if (selectMode && items.size() > position) {
                ApkInfo info = (ApkInfo) items.get(position);
                info.checked = !info.checked;
                updateCheckState();
            }

        } else {
            selectedPosition = -1;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> listView, View view, int position, long row) {
        // Only enters select mode; a long press while already selecting is not consumed.
        if (!selectMode) {
            showEditPopup();
            toggleSelectMode();
            // showEditPopup must run first, since it creates popupWindow on first use.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_btn:
                deleteSelected();
                break;
            case R.id.scan_btn:
                startScanning();
                break;
            // The select-all box is wired to this listener in showEditPopup.
            case R.id.list_right_checkbox:
                toggleSelectAll();
                break;
            case R.id.list_right_text:
                showEditPopup();
                toggleSelectMode();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.soft_manager_item1);
        setupAdapter(ImageItemViewHolder.class, (ExpandGroupItemListener) this);
        manageApplications = new ManageApplications(context, this.scanCallback);
        checkStorage();
        showConfirmDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = context.getPackageManager();
    }

    @Override
    public void onLoadFinished(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data) {
        onDataLoaded(loader, data);

    }

    /**
     * Appends one APK and redraws the list; the summary and header counts are not updated here.
     */
    void addApk(ApkInfo apk) {
        items.add(apk);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in select mode only leaves select mode and consumes the key; otherwise the base
        // class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {
            exitSelectMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If external storage is not mounted, posts message 300 to handler.
     */
    private void checkStorage() {
        String url = Environment.getExternalStorageState();
        if (!url.equals(Environment.MEDIA_MOUNTED)) {
            handler.sendEmptyMessage(300);
        }
    }

    /**
     * Counts unchecked items. The header shows the checked count, and the select-all box is ticked
     * only when none are unchecked, which also holds for an empty list. Example: 5 items with 2
     * unchecked show 3 and leave the box clear.
     */
    private void updateCheckState() {
        int unCheckCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!((ApkInfo) items.get(i)).checked) {
                unCheckCount++;
            }
        }
        rightCheckBox.setChecked(unCheckCount > 0 ? false : true);
        String content = getString(R.string.header_backup, new Object[]{
                items.size() - unCheckCount
        });
        headerView.setHeaderText(content);
    }

    @Override
    protected <T extends StorageRecord> void bindView(int position, T item, ListItem listItem) {
        ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
        ApkInfo apk = (ApkInfo) item;
        holder.firstText.setText(apk.appName);
        holder.firstCheckBox.setVisibility(View.GONE);
        holder.thirdCheckBox.setVisibility(View.GONE);
        holder.secondText.setVisibility(View.VISIBLE);
        holder.secondText.setText(getString(R.string.soft_manager_version, new Object[]{
                apk.versionName
        }));
        loadApkIcon(holder.firstImage, position, apk.filePath);
        holder.fourthText.setText(ByteFormatter.formatBytes(apk.size));
        holder.thirdText.setText(getString(R.string.soft_install_status));

        if (selectMode) {
            holder.thirdImage.setVisibility(View.GONE);
            holder.secondCheckBox.setVisibility(View.VISIBLE);
            holder.secondCheckBox.setClickable(false);
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.secondCheckBox.getLayoutParams();
            params.leftMargin = 0;
            holder.secondCheckBox.setLayoutParams(params);
        } else {
            holder.thirdImage.setVisibility(View.VISIBLE);
            holder.secondCheckBox.setVisibility(View.GONE);
        }

        // Starts as UNINSTALL, which stays when getPackageInfo throws NameNotFoundException; the
        // status text then remains soft_install_status.
        apk.installState = SdcardApk$TYPE.UNINSTALL.ordinal();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(apk.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (packageInfo != null) {
            // A result below zero from compareVersionNames(installed, file) means the file is
            // newer (HIGH), above zero means it is older (LOW), and equal gives MEDIUM. For
            // example, installed "1.2" and file "1.10" compare as 2 < 10, giving HIGH.
            if (compareVersionNames(packageInfo.versionName, apk.versionName) < 0) {
                apk.installState = SdcardApk$TYPE.HIGH.ordinal();
            } else if (compareVersionNames(packageInfo.versionName, apk.versionName) > 0) {
                apk.installState = SdcardApk$TYPE.LOW.ordinal();
            } else {
                apk.installState = SdcardApk$TYPE.MEDIUM.ordinal();
            }
        }

        if (apk.installState == SdcardApk$TYPE.HIGH.ordinal()) {
            holder.thirdText.setText(getString(R.string.soft_install_installed_show));
        } else if (apk.installState == SdcardApk$TYPE.MEDIUM.ordinal()) {
            holder.thirdText.setText(getString(R.string.soft_install_has_install));
        } else if (apk.installState == SdcardApk$TYPE.LOW.ordinal()) {
            holder.thirdText.setText(getString(R.string.version_ignore));
        }

        // Select mode hides the action row on every item. Otherwise only selectedPosition shows
        // it, with launch and delete labels and the third button hidden.
        if (selectMode) {
            holder.secondCheckBox.setChecked(apk.checked);
            holder.container.setVisibility(View.GONE);
        } else if (position == selectedPosition) {
            holder.container.setVisibility(View.VISIBLE);
            holder.thirdButton.setVisibility(View.INVISIBLE);
            holder.secondButton.setText(getResources().getString(R.string.lunch));
            holder.fourthButton.setText(getResources().getString(R.string.edit_delete));
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    /**
     * Compares dot-separated version names part by part, padding the shorter with "0", so "1.2"
     * equals "1.2.0" and "1.10" is greater than "1.9". Parts that both parse as long compare
     * numerically; if either fails, the trimmed strings are compared with String.compareTo, whose
     * result may be any magnitude, not just -1 or 1. A null sorts before any non-null, and two
     * nulls are equal.
     */
    private static int compareVersionNames(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                long pv = Long.parseLong(p);
                long qv = Long.parseLong(q);
                c = pv < qv ? -1 : (pv > qv ? 1 : 0);
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** Searches the storage for APK files again. */
    final void refreshList() {
        // Clearing first means scan results added afterwards start from an empty list, with the
        // loading view shown meanwhile.
        items.clear();
        adapter.notifyDataSetChanged();
        setLoadingVisible(true);
        manageApplications.scanApks(true, context);
    }

    /**
     * Runs ApkSetupRunnable on a new thread so the button handler returns at once.
     */
    private void startScanning() {
        new Thread(new ApkSetupRunnable(this)).start();
    }

    /**
     * The title shows the item count and the status shows the summed size of non-null items; for
     * example, APKs of 1000 and 2500 bytes sum to 3500 before formatting.
     */
    final void updateSummary() {
        String info = getString(R.string.header_install, new Object[]{
                items.size()
        });
        titleText.setText(info);
        long nSize = 0;
        for (int i = 0; i < items.size(); i++) {
            ApkInfo apkInfo = (ApkInfo) items.get(i);
            if (apkInfo != null) {
                nSize += apkInfo.size;
            }
        }
        statusText.setText(ByteFormatter.formatBytes(nSize));
    }

    private void deleteSelected() {
        // Collects successful deletions and removes them after the loop, so indexes stay valid
        // while iterating. A checked file that is missing or fails to delete stays in the list.
        ArrayList<ApkInfo> deletedApk = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            ApkInfo backup = (ApkInfo) items.get(i);
            if (backup.checked) {
                File file = new File(backup.filePath);
                if (file.exists()) {
                    if (file.delete()) {
                        deletedApk.add(backup);
                    }
                }
            }
        }
        items.removeAll(deletedApk);
        // Posts messages 100, 400 and 500 after the list change; onChildClick posts the same three
        // after a single delete.
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessage(400);
        handler.sendEmptyMessage(500);
    }


    @Override
    public void onDataLoaded(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data) {
        super.onDataLoaded(loader, data);
    }

    private void toggleSelectAll() {
        String info = "";
        // A checkbox has already flipped when its click listener runs, so the new state decides:
        // every item checked with count equal to size, or every item cleared with count 0.
        if (rightCheckBox.isChecked()) {
            for (int i = 0; i < items.size(); i++) {
                ((ApkInfo) items.get(i)).checked = true;
            }
            info = getString(R.string.header_backup, new Object[]{
                    items.size()
            });
        } else {
            for (int i = 0; i < items.size(); i++) {
                ((ApkInfo) items.get(i)).checked = false;
            }
            info = getString(R.string.header_backup, new Object[]{
                    0
            });
        }
        headerView.setHeaderText(info);
        adapter.notifyDataSetChanged();
    }

    private void toggleSelectMode() {
        // Flips rather than sets the mode, so each entry must be paired with exactly one exit.
        selectMode = !selectMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the header into select mode. It shows the select-all box, hides the right text,
     * refreshes the checked count, grows the header to 100 dp and puts a stop action in the title.
     */
    private void showEditPopup() {
        initPopupWindow();
        rightCheckBox.setVisibility(View.VISIBLE);
        rightCheckBox.setClickable(true);
        rightCheckBox.setOnClickListener(this);
        rightText.setVisibility(View.GONE);
        updateCheckState();
        headerView.setHeaderTextColor(-10703634);
        headerView.setHeaderHeight(DensityUtils.dip2px(getActivity(), 100.0F));

        String title = getResources().getString(R.string.stop);
        setTitleAction(title, new InstallProgressCallback(this));
    }

    final void exitSelectMode() {
        // Undoes showEditPopup: the header returns to 50 dp, the right text to select, and the
        // title bar to its refresh action. popupWindow must already exist, since dismiss is called
        // without a check.
        headerView.setHeaderHeight(DensityUtils.dip2px(getActivity(), 50.0F));
        rightCheckBox.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.select));
        initTitleBar();
        toggleSelectMode();
        popupWindow.dismiss();
        selectedPosition = -1;
    }

    private void initTitleBar() {
        setTitleRes(R.string.soft_manager_item1);
        setLeftAction(R.drawable.btn_refresh_selector, new InstallRefreshCallback(this));
    }


    private void initPopupWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.edit_layout, null);
        // The popup, its button listeners and the 50 dp list footer are created only once; later
        // calls keep them and ignore the newly inflated view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            TextView scanButton = (TextView) contentView.findViewById(R.id.scan_btn);
            TextView deleteButton = (TextView) contentView.findViewById(R.id.delete_btn);
            scanButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            // Spacer so the last list items are not hidden behind the popup
            View footView = new View(getActivity());
            android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 50.0F));
            footView.setLayoutParams(params);
            footView.setClickable(false);
            listView.addFooterView(footView);
        }
    }

    @Override
    protected void initData() {
        topLayout.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.txt_install_soft));
        statusText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.select));
        rightText.setTextColor(-10703634);
        rightText.setOnClickListener(this);
    }

    /**
     * Shows the install prompt, where each of its three outcomes (no, yes, cancel) goes to its own
     * listener built with this fragment.
     */
    public void showConfirmDialog() {
        CustomDialog dialog = new CustomDialogBuilder(context)
                .setTitle(R.string.install_dialog_title)
                .setMessage(R.string.install_prompt)
                .setNegativeButton(getString(R.string.no), new NegativeInstallListener(this))
                .setPositiveButton(getString(R.string.yes), new PositiveInstallListener(this))
                .create();
        dialog.setOnCancelListener(new InstallCancelListener(this));
        dialog.show();
    }

    /**
     * index picks the action button. Index 0 opens the APK through FileOpener. Index 2 deletes the
     * file and, only if that succeeds, removes the row and posts the same three messages as
     * deleteSelected. Any other index does nothing.
     */
    @Override
    public void onChildClick(View view, int index, int position) {
        ApkInfo localApkInfo = (ApkInfo) this.items.get(position);
        switch (index) {
            case 0:
                if (localApkInfo != null) {
                    FileOpener.openFile(this.context, localApkInfo.filePath);
                }
                break;
            case 2:
                if (localApkInfo != null) {
                    File localFile = new File(localApkInfo.filePath);
                    if (localFile.exists()) {
                        boolean isDeleted = localFile.delete();
                        if (isDeleted) {
                            this.items.remove(position);
                            this.handler.sendEmptyMessage(100);
                            this.handler.sendEmptyMessage(400);
                            this.handler.sendEmptyMessage(500);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls setRunning(false) on the scanner, when it exists, before posting message 200 and
        // deferring to the base class.
        if (this.manageApplications != null) {
            this.manageApplications.setRunning(false);
        }
        this.handler.sendEmptyMessage(200);
        super.onBackPressed();
    }
}
