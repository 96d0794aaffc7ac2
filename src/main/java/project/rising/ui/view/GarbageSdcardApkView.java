/*
 * Screen section listing APK files found on the sdcard, split by sectionTitle into rows with a
 * nonzero selected size and rows without, with per-row selection and a clean control. init
 * attaches a loading view, inflates the content, sets up the pinned-header list and its adapter,
 * then starts GarbageSdcardApkScanTask on a new thread. loadApkItems turns the SdcardApk entries
 * of Garbage.garbageMap into sorted rows, reading label, version and icon from each file, and adds
 * to totalSize and selectedSize, which updateSummary shows. selectAll changes both the rows and
 * the shared GarbageItem objects, then rebuilds sections and the summary.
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

import com.module.base.util.ApkUtil;
import com.module.base.util.FileSizeUtil;
import com.module.function.garbage.Garbage;
import com.module.function.garbage.GarbageItem;
import com.module.function.garbage.Garbage$Type;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.rising.R;
import project.rising.storage.model.SdcardApk;


public class GarbageSdcardApkView extends LinearLayout {

    LinearLayout akeyEnableLayout;
    Button akeyUnableButton;
    GarbageSdcardApkView$ListAdapter adapter;
    PinnedHeaderListView listView;

    LinearLayout headerLayout;
    LinearLayout cleanEmptyLayout;

    private LayoutInflater inflater;

    private TextView sumText;
    private TextView displayText;

    /**
     * Index of the first row with type 1 in the sorted list, or -1 when there is none.
     */
    private int recommendPosition = -1;
    /**
     * Index of the first row with type 0 in the sorted list, or -1 when there is none.
     */
    private int uninstallPosition = -1;

    HeaderView header;
    private View loadingView;
    View contentView;

    Context context;

    private long totalSize;
    long selectedSize;

    /**
     * Both constructors only cache the context and inflater; init must run before the views and
     * adapter exist.
     */
    public GarbageSdcardApkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public GarbageSdcardApkView(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Converts density-independent pixels to pixels, rounding half up. Example: 48 dp at density
     * 1.5 gives 48 * 1.5 + 0.5 = 72.5, truncated to 72.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void init() {
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Only the loading view is attached here; contentView is inflated and searched but kept in
        // a field rather than added.
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        addView(loadingView, params);

        contentView = inflater.inflate(R.layout.garbage_clean_view_sdcard,
                null);

        headerLayout = (LinearLayout) contentView
                .findViewById(R.id.headerLayout);
        cleanEmptyLayout = (LinearLayout) contentView
                .findViewById(R.id.cleanEmptyLayout);
        akeyEnableLayout = (LinearLayout) contentView
                .findViewById(R.id.akeyEnableLayout);
        sumText = (TextView) contentView.findViewById(R.id.sumText);
        akeyUnableButton = (Button) contentView
                .findViewById(R.id.akeyUnableButton);
        akeyUnableButton.setVisibility(View.GONE);

        akeyEnableLayout.setOnClickListener(new GarbageSdcardApkCleanClickListener(this));

        // Runs before displayText is looked up; this works only because totalSize is still 0 here,
        // so the branch that writes displayText is skipped.
        updateSummary();

        listView = (PinnedHeaderListView) contentView
                .findViewById(R.id.listView);
        adapter = new GarbageSdcardApkView$ListAdapter(this, context,
                new ArrayList<GarbageView$TData>());
        listView.setAdapter(adapter);
        // The adapter is also the scroll listener, so scrolling keeps the pinned header in step
        // with the first visible row.
        listView.setOnScrollListener(adapter);

        // Inflated against the list for its layout parameters but not attached to it.
        listView.setPinnedHeader(inflater.inflate(
                R.layout.garbage_clean_view_sdcard_section_item, listView,
                false));

        displayText = (TextView) contentView.findViewById(R.id.displayText);

        startScan();
    }

    public void setHeader(HeaderView header) {
        this.header = header;
    }

    /**
     * A file is removed only when external storage is mounted, the file exists and
     * Garbage.canClean is set.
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

    /**
     * Both scans stop at the first match, so each value is the first index of its type; type comes
     * from the item's careful flag, not from its selection.
     */
    private void updateSectionPositions(List<GarbageView$TData> list) {
        recommendPosition = -1;
        uninstallPosition = -1;

        int listCount = list.size();
        for (int i = 0; i < listCount; i++) {
            if (list.get(i).type == 1) {
                recommendPosition = i;
                break;
            }
        }

        for (int i = 0; i < listCount; i++) {
            if (list.get(i).type == 0) {
                uninstallPosition = i;
                break;
            }
        }
    }

    private void startScan() {
        new Thread(new GarbageSdcardApkScanTask(this)).start();
    }

    final void updateSummary() {
        String select_str = FileSizeUtil.formatSize(selectedSize);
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
        if (selectedSize > 0) {
            sumText.setText(select_str);
            akeyEnableLayout.setVisibility(View.VISIBLE);
            akeyUnableButton.setVisibility(View.GONE);
        } else {
            akeyEnableLayout.setVisibility(View.GONE);
            akeyUnableButton.setVisibility(View.VISIBLE);
        }
    }

    final void startLoad() {
        new Thread(new GarbageSdcardApkLoadTask(this)).start();
    }

    /**
     * Nothing in this method resets totalSize or selectedSize, so each call adds to whatever
     * totals are already there.
     */
    final List<GarbageView$TData> loadApkItems() {
        List<GarbageView$TData> list = new ArrayList<GarbageView$TData>();
        GarbageItem item;

        if (Garbage.garbageMap.containsKey(Garbage$Type.SdcardApk)) {
            List<GarbageItem> itemList = Garbage.garbageMap
                    .get(Garbage$Type.SdcardApk);
            for (int i = 0; i < itemList.size(); i++) {
                item = itemList.get(i);
                GarbageView$TData data = new GarbageView$TData();

                // Opens each APK file to read its label, version and icon, so the cost grows with
                // the number of files.
                SdcardApk apk = ApkUtil.getApkInfo(context, item.path);

                data.title = apk.labelName;
                data.sizeText = FileSizeUtil.formatSize(item.size);
                data.detail = apk.versionName;
                data.itemType = item.type;
                data.path = item.path;
                data.icon = apk.icon;
                data.type = item.careful ? 0 : 1;

                // Totals include items that the residue check below keeps out of the list.
                totalSize += item.size;
                selectedSize += item.selectedSize;

                // The section a row lands in follows its item's selected size: zero goes under one
                // title, anything else under the other.
                if (item.selectedSize == 0) {
                    data.selected = 0;
                    data.sectionTitle = context
                            .getString(R.string.garbage_clean_type_sdcard_apk_item_uninstall_title);

                } else {
                    data.selected = 1;
                    data.sectionTitle = context
                            .getString(R.string.garbage_clean_type_sdcard_apk_item_recommand_clean_title);
                }

                if (item.residue == 0) {
                    list.add(data);
                }
            }
        }

        // Sorting must come before the section positions are found, and the adapter's section
        // building depends on rows with equal titles being adjacent.
        Collections.sort(list, new GarbageSdcardApkComparator(this));
        updateSectionPositions(list);
        return list;
    }

    Handler handler = new GarbageSdcardApkHandler(this);

    public void selectAll(boolean select) {
        selectedSize = 0;

        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).selected = (select ? 1 : 0);
        }

        // Every SdcardApk item is updated, including those kept out of the list by their residue.
        List<GarbageItem> itemList = null;
        itemList = Garbage.garbageMap.get(Garbage$Type.SdcardApk);
        for (int j = 0; j < itemList.size(); j++) {
            GarbageItem item = itemList.get(j);
            if (select) {
                item.selectedSize = item.size;
                selectedSize += item.selectedSize;
            } else {
                item.selectedSize = 0;
            }
        }

        // Row section titles are not changed here, so sections keep their old grouping while the
        // checkboxes follow the new flags; rebuildSections also notifies the adapter.
        adapter.rebuildSections();
        updateSummary();
    }

}
