/*
 * Lists the GarbageFile entries that the clean engine found, folding each child type into one row:
 * empty folders, logs, bad APKs, temporary files, pictures and camera files. The constructor only
 * fetches the engine. initView must then add the loading layout, inflate the content, attach the
 * adapter and start FileLoadRunnable on a new thread. refreshList calls loadChildItems once for
 * each child type, and that fixed order sets the row order while the calls add up totalSize and
 * selectedSize. updateSummary shows those totals, and selectAll sets the selection on the rows and
 * on the engine's entries together.
 */
package project.rising.ui.activity.garbagecleaner.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.function.garbage.BaseGarbageEntry$TypeChild;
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

public class GarbageFileView extends LinearLayout {
    private LayoutInflater inflater;
    private View loadingView;
    View contentView;
    LinearLayout cleanEmptyLayout;
    LinearLayout akeyEnableLayout;
    Button akeyUnableButton;
    private TextView sumText;
    ScrollBackListView listView;
    GarbageFileView$ListAdapter adapter;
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
    Context context;

    /**
     * Unlike the app-cache view, this constructor adds no loading layout; initView adds it.
     */
    public GarbageFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initEngine();
    }

    /**
     * Deletes only while external storage is mounted and the path exists. The result of
     * File.delete is not checked, so a delete that fails goes unreported.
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
    static void deleteFile(GarbageFileView view, String strPath) {
        view.deleteFile(strPath);
    }

    /**
     * Created with this view during field initialization, before the constructor body runs.
     */
    Handler handler = new FileHandler(this);

    /**
     * Folds every engine entry of childType into a single row titled with the string for titleId.
     * Each matching entry adds its size to totalSize and dataSize before the scanning check, so
     * the row's size text includes entries still being scanned. Only entries without a positive
     * scanningSize add to index, the paths and selectSize. For example, entries of 30 and 20 where
     * the second is still scanning give a size text for 50 and one path.
     */
    private void loadChildItems(List<GarbageView$TData> items, BaseGarbageEntry$TypeChild childType,
                                int titleId) {
        GarbageView$TData garbageTData = new GarbageView$TData();
        List<String> list = new ArrayList<String>();
        int index = 0;
        long dataSize = 0;
        long scanningSize = 0;
        long selectSize = 0;
        for (int i = 0; i < engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList.size(); i++) {
            BaseGarbageEntry$Data data = engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList.get(i);
            if (data.childType == childType) {
                totalSize += data.size;
                dataSize += data.size;
            } else {
                continue;
            }
            if (data.scanningSize > 0) {
                continue;
            }
            // path, typeChild and careful are overwritten for each kept entry, so the row ends up
            // with the last entry's values.
            index++;
            garbageTData.title = context.getString(titleId);
            garbageTData.path = data.path;
            garbageTData.typeChild = childType;
            garbageTData.careful = data.checked ? 0 : 1;
            selectSize += data.selectedSize;
            scanningSize += data.scanningSize;
            list.add(data.path);
        }
        // No row is made when the category has no entries or every one was skipped.
        if (index > 0) {
            garbageTData.sizeText = SizeUtils.formatFileSize(dataSize);
            garbageTData.paths = list;
            selectedSize += selectSize;
            garbageTData.checked = 1;
            if (selectSize == 0) {
                garbageTData.checked = 0;
            }
            // totalSize here is the running total over every category loaded so far in this
            // refresh, not just this one.
            if (totalSize > 0 && scanningSize == 0) items.add(garbageTData);
        }
    }

    private void initEngine() {
        engine = (RSGarbageCleanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
    }

    private void startLoading() {
        new Thread(new FileLoadRunnable(this)).start();
    }

    /**
     * totalSize is reset here, but selectedSize keeps its previous value and loadChildItems adds
     * onto it. The adapter is not notified.
     */
    final void refreshList() {
        adapter.items.clear();
        totalSize = 0;
        ArrayList<GarbageView$TData> l = new ArrayList<GarbageView$TData>();
        loadChildItems(l, BaseGarbageEntry$TypeChild.EmpytFolder,
                R.string.garbage_clean_type_garbage_file_childtype_empty_folder);
        loadChildItems(l, BaseGarbageEntry$TypeChild.LogFile,
                R.string.garbage_clean_type_garbage_file_childtype_log);
        loadChildItems(l, BaseGarbageEntry$TypeChild.BadApk,
                R.string.garbage_clean_type_garbage_file_childtype_badapk);
        loadChildItems(l, BaseGarbageEntry$TypeChild.TempFile,
                R.string.garbage_clean_type_garbage_file_childtype_tmp);
        loadChildItems(l, BaseGarbageEntry$TypeChild.Pictures,
                R.string.garbage_clean_type_garbage_file_childtype_pictures);
        loadChildItems(l, BaseGarbageEntry$TypeChild.Camera,
                R.string.garbage_clean_type_garbage_file_childtype_camera);
        adapter.items.addAll(l);
    }

    /**
     * With a positive selection, shows the selected size and the total size joined by a slash and
     * shows the clean layout. Otherwise it shows the disabled button and leaves sumText unchanged.
     * It must run on the UI thread.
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
     * Cleaning runs in FileCleanRunnable on its own thread.
     */
    final void startClean() {
        new Thread(new FileCleanRunnable(this)).start();
    }

    /**
     * initial view
     */
    public void initView() {
        // Must run once before refreshList, updateSummary or selectAll, because they use the
        // adapter, sumText and the layouts assigned here.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        this.addView(loadingView, params);
        contentView = inflater.inflate(R.layout.garbage_clean_view, null);
        cleanEmptyLayout = (LinearLayout) contentView
                .findViewById(R.id.cleanEmptyLayout);
        akeyEnableLayout = (LinearLayout) contentView
                .findViewById(R.id.akeyEnableLayout);
        sumText = (TextView) contentView.findViewById(R.id.sumText);
        akeyUnableButton = (Button) contentView
                .findViewById(R.id.akeyUnableButton);
        // Stays hidden until updateSummary chooses between the two controls.
        akeyUnableButton.setVisibility(View.GONE);
        akeyEnableLayout.setOnClickListener(new FileAkeyClickListener(this));
        listView = (ScrollBackListView) contentView
                .findViewById(R.id.listView);
        adapter = new GarbageFileView$ListAdapter(this, context,
                new ArrayList<GarbageView$TData>());
        listView.setAdapter(adapter);
        startLoading();
    }

    /**
     * show confirm dialog
     *
     * @param message
     * @param title
     */
    public void showConfirmDialog(String message, int title) {
        // The dialog title is always the prompt string, and the int named title is passed on to
        // FileConfirmOkListener.
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new FileConfirmOkListener(this,
                title));

        builder.setNegativeButton(R.string.cancel, new FileConfirmCancelListener(this));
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
        // Writes the flag to every row and selectedSize to every GarbageFile entry. selectedSize
        // ends as 0, or the sum of every entry's size, including entries that loadChildItems
        // skipped while they were scanning.
        selectedSize = 0;
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).checked = select ? 1 : 0;
        }
        for (int i = 0; i < engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList.size(); i++) {
            BaseGarbageEntry$Data data = engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList.get(i);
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
