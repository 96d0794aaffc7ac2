/*
 * Screen section that scans for garbage files, folds them into one selectable row per child type,
 * and lets the user clean the selection. init attaches a loading view, inflates the content
 * layout, wires the clean control and an empty adapter, then starts GarbageFileScanTask on a new
 * thread. refreshList rebuilds the rows from the GarbageFile entries of Garbage.garbageMap while
 * recomputing totalSize and selectedSize, and updateSummary turns those totals into the summary
 * text and the enabled or disabled clean control. selectAll writes a selection into both the rows
 * and the shared GarbageItem objects.
 */
package project.rising.ui.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.FileSizeUtil;
import com.module.function.garbage.Garbage;
import com.module.function.garbage.GarbageItem;
import com.module.function.garbage.Garbage$Type;
import com.module.function.garbage.Garbage$TypeChild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;


public class GarbageFileView extends LinearLayout {
    LinearLayout akeyEnableLayout;
    Button akeyUnableButton;
    /**
     * Holds the same list object across refreshes; refreshList changes its contents, never
     * replaces it.
     */
    GarbageFileView$ListAdapter adapter;
    ScrollBackListView listView;

    LinearLayout headerLayout;
    LinearLayout cleanEmptyLayout;

    private LayoutInflater inflater;

    private TextView sumText;
    private TextView displayText;

    HeaderView header;
    private View loadingView;
    View contentView;

    Context context;

    /**
     * Sum of sizes over every matching item of the six child types, including items whose rows are
     * left out.
     */
    private long totalSize;
    /**
     * Sum of selectedSize over the rows that get built; selectAll instead sums over every
     * GarbageFile item.
     */
    long selectedSize;

    /**
     * Both constructors only cache the context and inflater; init must be called before any other
     * method, since the views and adapter are created there.
     */
    public GarbageFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public GarbageFileView(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the loading view is attached here; contentView is inflated and searched for its
     * children but kept in a field rather than added.
     */
    public void init() {
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        addView(loadingView, params);

        contentView = inflater.inflate(R.layout.garbage_clean_view, null);

        headerLayout = (LinearLayout) contentView
                .findViewById(R.id.headerLayout);
        cleanEmptyLayout = (LinearLayout) contentView
                .findViewById(R.id.cleanEmptyLayout);
        akeyEnableLayout = (LinearLayout) contentView
                .findViewById(R.id.akeyEnableLayout);
        sumText = (TextView) contentView.findViewById(R.id.sumText);
        akeyUnableButton = (Button) contentView
                .findViewById(R.id.akeyUnableButton);
        // The disabled clean button starts hidden; updateSummary decides later which of the two
        // clean controls shows.
        akeyUnableButton.setVisibility(View.GONE);
        akeyEnableLayout.setOnClickListener(new GarbageFileCleanClickListener(this));

        listView = (ScrollBackListView) contentView
                .findViewById(R.id.listView);
        adapter = new GarbageFileView$ListAdapter(this, context, new ArrayList<GarbageView$TData>());
        listView.setAdapter(adapter);

        displayText = (TextView) contentView.findViewById(R.id.displayText);

        startScan();
    }


    /**
     * The key is handed to the positive-button listener, and the cancel button gets its own
     * listener built from this view.
     */
    public void showConfirmDialog(String content, final int key) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(content);

        builder.setPositiveButton(R.string.ok,
                new GarbageFileConfirmListener(this, key));

        builder.setNegativeButton(R.string.cancel,
                new GarbageFileCancelListener(this));
        builder.create().show();
    }

    public void setHeader(HeaderView header) {
        this.header = header;
    }
    
    /**
     * A file is removed only when external storage is mounted, the file exists and
     * Garbage.canClean is set; otherwise nothing happens.
     */
    private void deleteFile(String fileAbsolutePath) { 
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    	File file = new File(fileAbsolutePath);
	    	if (file.exists()) {
	    		if (Garbage.canClean){
	    			file.delete(); 
	    		}
	    	}
    	}
	}
    
    // Collects the items of one child type into a single list row.
    private void addChildItems(List<GarbageView$TData> dataList, List<GarbageItem> itemList,
            Garbage$TypeChild typeChild, int titleId) {
        // Set once any matching item has residue of 0 or less; only such items fill the row's
        // fields and paths.
        boolean hasTypeChild;

        GarbageView$TData data = new GarbageView$TData();
        long sum = 0;
        long selected = 0;
        long residue = 0;
        List<String> paths = new ArrayList<String>();
        hasTypeChild = false;

        for (int i = 0; i < itemList.size(); i++)
        {
            GarbageItem item = itemList.get(i);
            // Items of other child types are skipped, so each call walks the whole list and picks
            // out one type.
            if (item.typeChild == typeChild)
            {
                // Every matching item counts toward the totals and the row's size, even ones whose
                // residue keeps them out of the row's fields.
                totalSize += item.size;
                sum += item.size;
                if (item.residue <= 0)
                {
                    hasTypeChild = true;
                    // Title, detail, typeChild and type are overwritten by each qualifying item,
                    // so the row ends up with the values of the last one.
                    data.title = context.getString(titleId);
                    data.detail = item.path;
                    data.typeChild = typeChild;
                    data.type = item.careful ? 0 : 1;
                    selected += item.selectedSize;
                    residue += item.residue;
                    paths.add(item.path);
                }
            }
        }

        if (hasTypeChild)
        {
            // Example: two LogFile items of 100 and 50 bytes with residue 0 and selected sizes 100
            // and 0 give sum 150, selected 100, so the row shows the formatted 150, gets selected
            // 1, and selectedSize grows by 100.
            data.sizeText = FileSizeUtil.formatSize(sum);
            data.paths = paths;
            // selectedSize and totalSize are only added to here; refreshList() resets them first.
            selectedSize += selected;
            data.selected = 1;
            // The row counts as selected if any of its items has a nonzero selected size, and
            // unselected only when none does.
            if (selected == 0)
                data.selected = 0;
            // totalSize here is the running total over all child types handled so far, not just
            // this one.
            if (totalSize > 0 && residue == 0)
                dataList.add(data);
        }
    }

    private void startScan() {
        // The scan runs off the calling thread, so it must not touch these views directly.
        new Thread(new GarbageFileScanTask(this)).start();
    }

    /**
     * Created while the view is constructed and built with a reference to this view.
     */
    Handler handler = new GarbageFileHandler(this);

    final void refreshList() {
        // Clears the list the adapter reads but does not notify the adapter; whoever calls this is
        // left to do so.
        adapter.data.clear();
        totalSize = 0;
        selectedSize = 0;
        List<GarbageView$TData> list = new ArrayList<GarbageView$TData>();

        if (Garbage.garbageMap
                .containsKey(Garbage$Type.GarbageFile)) {
            List<GarbageItem> itemList = Garbage.garbageMap
                    .get(Garbage$Type.GarbageFile);

            // The order of these six calls is the order of the rows in the list.
            addChildItems(list, itemList, Garbage$TypeChild.EmpytFolder,
                    R.string.garbage_clean_type_garbage_file_childtype_empty_folder);
            addChildItems(list, itemList, Garbage$TypeChild.LogFile,
                    R.string.garbage_clean_type_garbage_file_childtype_log);
            addChildItems(list, itemList, Garbage$TypeChild.BadApk,
                    R.string.garbage_clean_type_garbage_file_childtype_badapk);
            addChildItems(list, itemList, Garbage$TypeChild.TempFile,
                    R.string.garbage_clean_type_garbage_file_childtype_tmp);
            addChildItems(list, itemList, Garbage$TypeChild.Pictures,
                    R.string.garbage_clean_type_garbage_file_childtype_pictures);
            addChildItems(list, itemList, Garbage$TypeChild.Camera,
                    R.string.garbage_clean_type_garbage_file_childtype_camera);
        }

        adapter.data.addAll(list);
    }

    final void updateSummary() {

        String select_str = FileSizeUtil.formatSize(selectedSize);
        // With nothing found the summary text is left as it was, not cleared.
        if (totalSize > 0) {
            String summary = context
                    .getString(R.string.garbage_clean_type_item_findfile)
                    + FileSizeUtil.formatSize(totalSize)
                    + context
                            .getString(R.string.garbage_clean_type_item_realfile)
                    + select_str;
            displayText.setText(summary);
        }

        // Example: selectedSize 0 hides the enabled clean layout and shows the disabled button;
        // any positive size reverses that and writes the formatted size to sumText.
        if (selectedSize > 0)
        {
            sumText.setText(select_str);
            akeyEnableLayout.setVisibility(View.VISIBLE);
            akeyUnableButton.setVisibility(View.GONE);
        }
        else
        {
            akeyEnableLayout.setVisibility(View.GONE);
            akeyUnableButton.setVisibility(View.VISIBLE);
        }
    }

    public void selectAll(boolean select) {
        // Reset first because the loop below only adds, and only when selecting.
        selectedSize = 0;

        for (int i = 0; i < adapter.data.size(); i++) {
            adapter.data.get(i).selected = (select ? 1 : 0);
        }

        // Every GarbageFile item is updated, including ones that produced no row, so the summary
        // after this can differ from the one refreshList computed.
        List<GarbageItem> itemList = Garbage.garbageMap
                .get(Garbage$Type.GarbageFile);
        for (int j = 0; j < itemList.size(); j++) {
            GarbageItem item = itemList.get(j);
            if (select) {
                item.selectedSize = item.size;
                selectedSize += item.selectedSize;
            } else {
                item.selectedSize = 0;
            }
        }

        adapter.notifyDataSetChanged();
        updateSummary();
    }

    final void startReload() {
        // Runs GarbageFileReloadTask on a new thread, separate from the initial scan.
        new Thread(new GarbageFileReloadTask(this)).start();
    }
}
