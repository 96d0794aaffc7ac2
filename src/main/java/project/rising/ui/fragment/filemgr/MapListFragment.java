/*
 * Shows one category of files as an image grid. onActivityCreated reads fileType, sets the layout
 * and title, builds the views and popup menu, then starts MapRefreshTask on a timer while a
 * progress layout is visible. Grid clicks and long clicks go to MapItemClickListener and
 * MapItemLongClickListener, and menu actions go to MapActionListener. The rename and info dialogs
 * look up rows in adapter.items by index. On Back the fragment cancels the scan task and returns
 * deletedCount to the calling activity, and onDestroy cancels the timer.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.FileMgrItem;
import project.rising.ui.view.FileMgrListMenu;
import project.rising.ui.view.LoadingDialog;
import com.module.base.util.SizeUtils;

public class MapListFragment extends BaseContentFragment {

    MapListFragment$AppAdapter adapter;
    /**
     * Shared across instances; formats the info dialog's modified time to the minute.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    /**
     * Category index from the intent extra; it selects the title from typeTitleIds.
     */
    int fileType;
    /**
     * Kept so the Back key can stop it.
     */
    TimerTask scanTask;
    FileMgrListMenu listMenu;
    long scanTime;
    static Comparator<File> fileComparator = new FileNameComparator();
    EditText renameEdit;
    private GridView gridView;
    private Timer scanTimer;
    protected LayoutInflater inflater2;
    /**
     * The progress layout is shown while scanning, and the content layout holds the grid.
     */
    LinearLayout progressLayout, contentLayout3;
    LoadingDialog loadingDialog5;
    TextView countText;
    ImageView emptyIcon;
    int scanCount;
    long totalSize;
    /**
     * Scan results, counted deletes and the root directory are shared with helper classes in the
     * package.
     */
    List<String> filePaths;
    int deletedCount;
    String rootDir;
    /**
     * Indexed by fileType; positions 0 to 4 are picture, video, music, document and root.
     */
    private int[] typeTitleIds = new int[] { R.string.type_pic,
            R.string.type_video, R.string.type_music, R.string.type_doc,
            R.string.file_root };

    /** 小数变换 */
    private float roundOneDecimal(float num) {
        // Half-up to one decimal from the float's exact binary value: 2.25f becomes 2.3, but
        // 1.15f, stored just below 1.15, becomes 1.1.
        BigDecimal big = new BigDecimal(num);
        return big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    static float callRoundOneDecimal(MapListFragment fragment, float num) {
        return fragment.roundOneDecimal(num);
    }

    private void initViews() {
        // Must run after showContentRes, because every lookup here uses contentView.
        inflater2 = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Starts empty; rows are added later into adapter.items.
        adapter = new MapListFragment$AppAdapter(this, context, new ArrayList());
        progressLayout = (LinearLayout) contentView
                .findViewById(R.id.progress_layout);
        contentLayout3 = (LinearLayout) contentView
                .findViewById(R.id.content_layout);
        countText = (TextView) contentView.findViewById(R.id.count_text);
        emptyIcon = (ImageView) contentView.findViewById(R.id.empty_imgview);
        // The empty-state icon starts hidden.
        emptyIcon.setVisibility(View.GONE);
        gridView = (GridView) contentView.findViewById(R.id.files_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MapItemClickListener(this));
        gridView.setOnItemLongClickListener(new MapItemLongClickListener(this));
    }

    private void showRenameDialog(int index) {
        // index is a position in adapter.items.
        String filePath = adapter.items.get(index).path;
        final File file = new File(filePath);
        View v = LayoutInflater.from(context).inflate(
                R.layout.include_filemgr_rename, null);
        renameEdit = ((EditText) v.findViewById(R.id.rename_edit));
        renameEdit.setText(file.getName());
        String title = getString(R.string.rename_title);
        CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
        builder.setTitle(title);
        builder.setCustomView(v);
        // The OK label sits in the negative slot with a MapRenameListener holding the file and
        // index; Cancel sits in the positive slot.
        builder.setNegativeButton(getString(R.string.ok),
                new MapRenameListener(this, file, index));
        builder.setPositiveButton(getString(R.string.cancel),
                new MapCancelListener(this));
        builder.create().show();
    }

    private void openFile(final File file) {
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMimeType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        this.startActivity(intent);
    }

    static void callShowRenameDialog(MapListFragment fragment, int index) {
        fragment.showRenameDialog(index);
    }

    static void callOpenFile(MapListFragment fragment, File file) {
        fragment.openFile(file);
    }

    private String getMimeType(final File file) {
        String type = "*";
        final String fName = file.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav"))
        {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4"))
        {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp"))
        {
            type = "image";
        } else if (end.equals("apk"))
        {
            return "application/vnd.android.package-archive";
        } else
        {
            type = "*";
        }
        type += "/*";
        return type;
    }

    /** 初始化弹出窗口 */
    private void initMenu() {
        // The itemType values 0 to 3 stand for open, delete, rename and info in the menu.
        List<FileMgrItem> itemList = new ArrayList<FileMgrItem>();
        FileMgrItem item1 = new FileMgrItem();
        item1.label = getString(R.string.open);
        item1.itemType = 0;
        itemList.add(item1);
        FileMgrItem item2 = new FileMgrItem();
        item2.label = getString(R.string.delete);
        item2.itemType = 1;
        itemList.add(item2);
        FileMgrItem item3 = new FileMgrItem();
        item3.label = getString(R.string.rename);
        item3.itemType = 2;
        itemList.add(item3);
        FileMgrItem item4 = new FileMgrItem();
        item4.label = getString(R.string.fileinfo);
        item4.itemType = 3;
        itemList.add(item4);
        // Builds the popup without showing it.
        showMenu(itemList);
    }

    private void showFileInfo(int index) {
        // File details are read from disk when the dialog opens.
        String filePath = adapter.items.get(index).path;
        final File file = new File(filePath);
        View v = LayoutInflater.from(context).inflate(
                R.layout.include_filemgr_fileinfo, null);
        ((TextView) v.findViewById(R.id.info_path)).setText(file
                .getAbsolutePath());
        ((TextView) v.findViewById(R.id.info_size)).setText(SizeUtils.formatFileSize(file.length()));
        ((TextView) v.findViewById(R.id.info_date)).setText(dateFormat
                .format(new Date(file.lastModified())));
        ((TextView) v.findViewById(R.id.info_read))
                .setText(file.canRead() ? R.string.yes : R.string.no);
        ((TextView) v.findViewById(R.id.info_write))
                .setText(file.canWrite() ? R.string.yes : R.string.no);
        ((TextView) v.findViewById(R.id.info_hidden))
                .setText(file.isHidden() ? R.string.yes : R.string.no);
        CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
        builder.setTitle(file.getName());
        builder.setCustomView(v);
        builder.setNegativeButton(getString(R.string.certain),
                new MapDismissListener(this));
        builder.create().show();
    }

    static void callShowFileInfo(MapListFragment fragment, int index) {
        fragment.showFileInfo(index);
    }

    private void startScan() {
        // Shows the progress layout and hides the content until the refresh task reports back.
        scanCount = 0;
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout3.setVisibility(View.GONE);
        scanTimer = new Timer();
        scanTask = new MapRefreshTask(this);
        // The first run comes after 500 ms, then every 2000 ms until the task is cancelled.
        scanTimer.schedule(scanTask, 500, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the pending refresh before leaving, so it does not run against a closing screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scanTask != null) {
                scanTask.cancel();
            }
            Intent intent = new Intent();
            intent.putExtra("deletecount", deletedCount);
            // Result code 20 carries the number of deleted files under "deletecount".
            getActivity().setResult(20, intent);
            onBackPressed();
        }
        // Returns true for every key, so all key events are consumed, not only Back.
        return true;
    }

    public void showMenu(List<FileMgrItem> menuItemList) {
        listMenu = new FileMgrListMenu(context, menuItemList,
                new MapActionListener(this));
        listMenu.update();
        listMenu.setOnDismissListener(new MapPopupDismissListener(this));
    }

    /**
     * Receives the messages that drive updates to this fragment.
     */
    Handler handler = new MapListHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fileType = getActivity().getIntent().getIntExtra("fileType", -1);
        deletedCount = 0;
        // External storage root plus a fixed subfolder.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/aaaa";

        // The layout must be in place before initViews looks up its children.
        showContentRes(R.layout.frag_filemgr_applist, typeTitleIds[fileType]);
        initViews();
        initMenu();
        startScan();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops any further refresh runs.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        super.onDestroy();
    }

}
