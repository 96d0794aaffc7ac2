/*
 * Lists, per app, the cache entries that the garbage-clean engine found for one
 * BaseGarbageEntry$Type, and tracks which of them are selected for cleaning. The constructor shows
 * a loading layout and fetches the engine module. setup must then be called with the type: it
 * inflates the content layout, attaches the adapter and starts AppCacheLoadRunnable on a new
 * thread. refreshList rebuilds the adapter's rows from the engine entry, merging entries that
 * share url and package name and adding their sizes into totalSize and selectedSize. updateSummary
 * turns those totals into the summary text and decides which clean control is visible. selectAll
 * writes its choice both to the rows and to the engine's data entries.
 */
package project.rising.ui.activity.garbagecleaner.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.function.garbage.RSGarbageCleanEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.HeaderView;

public class GarbageAppCacheRemovedView extends LinearLayout {
    private LayoutInflater inflater;
    private View loadingView;
    View contentView;
    LinearLayout cleanEmptyLayout;
    LinearLayout akeyEnableLayout;
    Button akeyUnableButton;
    private TextView sumText;
    ScrollBackListView listView;
    GarbageAppCacheRemovedView$ListAdapter adapter;
    RSGarbageCleanEngine engine;
    HeaderView header;
    /**
     * 选中的集合一共占的大小
     */
    long selectedSize;
    /**
     * 总计大小
     */
    private long totalSize;
    /**
     * Set by setup and read by loadItems and selectAll to pick the engine entry; it stays null
     * until setup runs.
     */
    BaseGarbageEntry$Type garbageType;
    Context context;

    /**
     * Only the loading layout is added here. The content layout and the adapter come from setup.
     */
    public GarbageAppCacheRemovedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        this.addView(loadingView, params);
        initEngine();
    }

    // converts a dp value to pixels
    public static int dipToPx(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 11 dp at
        // density 1.5 is 16.5, and 16.5 + 0.5 = 17.0, which casts to 17.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initEngine() {
        engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
    }

    /**
     * Deletes only while external storage reports MEDIA_MOUNTED and the path exists; otherwise it
     * does nothing. The boolean result of File.delete is not checked, so a delete that fails goes
     * unreported.
     */
    private void deleteFile(String strPath) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
            File file = new File(strPath);
            if (file.exists()) { // 判断文件是否存在
                file.delete();
            }
        }
    }

    // accessor for the helper classes of this package
    static void deleteFile(GarbageAppCacheRemovedView view, String strPath) {
        view.deleteFile(strPath);
    }

    /**
     * Field initializers run before the rest of the constructor body, so this handler exists with
     * this view attached before initEngine is called.
     */
    Handler handler = new RefreshHandler(this);

    /**
     * Merges the engine entry's data into items, one row per pair of url and package name. Every
     * entry adds its size to totalSize, including entries still being scanned, which are then
     * skipped. Each entry that is kept adds its selectedSize to selectedSize. For example, two
     * entries with the same key and sizes 100 and 50 produce one row of size 150 with two paths.
     */
    private void loadItems(List<GarbageView$TData> items) {
        for (int i = 0; i < engine.getEntry(garbageType).dataList.size(); i++) {
            BaseGarbageEntry$Data data = engine.getEntry(garbageType).dataList.get(i);
            totalSize += data.size;
            if (data.scanningSize > 0) {
                continue;
            }
            GarbageView$TData garbageTData = null;
            List<String> list = new ArrayList<String>();
            long dataSize = 0;
            long selectSize = 0;
            long scanningSize = 0;
            boolean isEnableClean = true;
            String title = data.name;
            // The engine entry's checked flag is carried over here and becomes the row's careful
            // value further down.
            isEnableClean = data.checked;
            dataSize += data.size;
            selectSize += data.selectedSize;
            scanningSize += data.scanningSize;
            selectedSize += selectSize;
            int index = -1;
            // Searches the rows built so far. TextUtils.equals treats two null urls as equal, but
            // equals is called on data.packageName, so that field must not be null.
            for (int j = 0; j < items.size(); j++) {
                if (TextUtils.equals(data.url, items.get(j).groupKey)
                        && data.packageName.equals(items.get(j).packageName)) {
                    index = j;

                    garbageTData = items.get(index);
                    garbageTData.paths.add(data.path);
                    // dataSize already holds this entry's size, so adding the row's stored size
                    // gives the merged total. That total replaces both the row's size and its
                    // formatted text.
                    dataSize += garbageTData.size;
                    garbageTData.sizeText = SizeUtils.formatFileSize(dataSize);
                    garbageTData.size = dataSize;
                }
            }
            // No row matched, so a new row is started with this entry's path.
            if (index == -1) {
                list.add(data.path);
                garbageTData = new GarbageView$TData();
                // The app label is looked up only for AppCache. It becomes the title, or is put in
                // front of the entry's own name when that name is set. If the package lookup
                // throws, the stack trace is printed and the title stays as the entry's name.
                if (garbageType == BaseGarbageEntry$Type.AppCache) {
                    ApplicationInfo appInfo = null;
                    try {
                        appInfo = context.getPackageManager()
                                .getApplicationInfo(data.packageName, 0);
                        if (title == null) {
                            title = appInfo.loadLabel(context.getPackageManager())
                                    .toString();
                        } else {
                            title = appInfo.loadLabel(context.getPackageManager())
                                    .toString() + title;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                garbageTData.title = title;
                garbageTData.sizeText = SizeUtils.formatFileSize(dataSize);
                garbageTData.packageName = data.packageName;
                garbageTData.paths = list;
                garbageTData.groupKey = data.url;
                // The icon stays unset when the package lookup fails, and the adapter then shows
                // no image for the row.
                Drawable icon = null;
                try {
                    icon = context.getPackageManager()
                            .getApplicationInfo(data.packageName, 0)
                            .loadIcon(context.getPackageManager());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (icon != null) {
                    garbageTData.icon = icon;
                }
                // careful is 0 when the engine marks the entry as checked and 1 otherwise; the
                // adapter shows its warning text when careful is 0.
                garbageTData.careful = isEnableClean ? 0 : 1;
                // The row starts ticked and is unticked when the entry has nothing selected.
                garbageTData.checked = 1;
                garbageTData.size = dataSize;
                if (selectSize == 0) {
                    garbageTData.checked = 0;
                }
                // A new row is kept only when its size is positive and its scanning size is 0. A
                // row that is dropped here leaves no entry behind, so a later entry with the same
                // key starts a new row.
                if (dataSize > 0 && scanningSize == 0) {
                    items.add(garbageTData);
                }
            }
        }
    }

    /**
     * Loading runs in AppCacheLoadRunnable on a new thread rather than on the caller's thread.
     */
    private void startLoading() {
        new Thread(new AppCacheLoadRunnable(this)).start();
    }

    /**
     * Builds the rows in a fresh list, then swaps them into the adapter's list without notifying
     * the adapter. totalSize is reset here, but selectedSize is reset only in selectAll, so
     * loadItems adds onto whatever value selectedSize already holds.
     */
    final void refreshList() {
        adapter.items.clear();
        totalSize = 0;
        ArrayList<GarbageView$TData> l = new ArrayList<GarbageView$TData>();
        loadItems(l);
        adapter.items.addAll(l);
    }

    /**
     * When something is selected, shows the selected size and the total size, each formatted by
     * SizeUtils.formatFileSize and joined by a slash, and shows the clean layout. Otherwise it
     * hides that layout, shows the disabled button and leaves sumText unchanged. The method
     * changes views, so it must run on the UI thread.
     */
    final void updateSummary() {
        String select = SizeUtils.formatFileSize(selectedSize);
        if (selectedSize > 0) {
            sumText.setText(select + "/" + SizeUtils.formatFileSize(totalSize));
            akeyEnableLayout.setVisibility(View.VISIBLE);
            akeyUnableButton.setVisibility(View.GONE);
        } else {
            akeyEnableLayout.setVisibility(View.GONE);
            akeyUnableButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cleaning runs in AppCacheCleanRunnable on its own thread.
     */
    final void startClean() {
        new Thread(new AppCacheCleanRunnable(this)).start();
    }

    /**
     * initial view
     *
     * @param type
     */
    public void setup(BaseGarbageEntry$Type type) {
        // Must run once before refreshList, updateSummary or selectAll, because those methods use
        // the adapter, sumText and the layouts assigned here.
        this.garbageType = type;
        contentView = inflater.inflate(R.layout.garbage_clean_view, null);
        cleanEmptyLayout = (LinearLayout) contentView
                .findViewById(R.id.cleanEmptyLayout);
        akeyEnableLayout = (LinearLayout) contentView
                .findViewById(R.id.akeyEnableLayout);
        sumText = (TextView) contentView.findViewById(R.id.sumText);
        akeyUnableButton = (Button) contentView
                .findViewById(R.id.akeyUnableButton);
        // The disabled button starts hidden until updateSummary chooses which control to show.
        akeyUnableButton.setVisibility(View.GONE);
        akeyEnableLayout.setOnClickListener(new AppCacheAkeyClickListener(this));
        listView = (ScrollBackListView) contentView
                .findViewById(R.id.listView);
        adapter = new GarbageAppCacheRemovedView$ListAdapter(this, context,
                new ArrayList<GarbageView$TData>());
        listView.setAdapter(adapter);
        startLoading();
    }

    /**
     * show confirm dialog
     *
     * @param message
     * @param index
     */
    public void showConfirmDialog(String message, int index) {
        // The dialog always uses the prompt title with OK and Cancel buttons, and index is passed
        // on to AppCacheConfirmOkListener.
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new AppCacheConfirmOkListener(this,
                index));

        builder.setNegativeButton(R.string.cancel,
                new AppCacheConfirmCancelListener(this));
        builder.create().show();
    }

    /**
     * transfer the header to view
     *
     * @param headerView
     */
    public void setHeader(HeaderView headerView) {
        this.header = headerView;
    }

    /**
     * select or unselect the all list items
     *
     * @param select true as select;false as unselect
     */
    public void selectAll(boolean select) {
        // Sets every row's flag and every engine entry's selectedSize in one pass. selectedSize
        // becomes 0, or the sum of all entry sizes, including entries that loadItems skipped while
        // they were scanning.
        selectedSize = 0;
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).checked = select ? 1 : 0;
        }
        for (int i = 0; i < engine.getEntry(garbageType).dataList.size(); i++) {
            BaseGarbageEntry$Data data = engine.getEntry(garbageType).dataList.get(i);
            if (select) {
                data.selectedSize = data.size;
                selectedSize += data.selectedSize;
            } else {
                data.selectedSize = 0;
            }
        }
        adapter.notifyDataSetChanged();
        updateSummary();
    }
}
