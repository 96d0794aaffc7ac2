/*
 * Shows one category of files as a list. The "fileType" intent extra picks the title, and
 * onActivityCreated sets up the adapter and popup menu, then starts a timer that runs ScanTask.
 * ScanTask fills the shared items, filePaths and totalSize fields and messages the handler. A long
 * press toggles a row's selection and shows or hides the popup menu. MenuActionListener carries
 * out the menu's open, delete, rename and info actions by row position, while a plain tap opens
 * the file directly with a view intent. onDestroy cancels the scan timer.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.FileMgrItem;
import project.rising.ui.view.FileMgrListMenu;
import com.module.base.util.SizeUtils;
import com.module.sqlite.storage.record.StorageRecord;

public class FileMgrTypeListFragment extends BaseListLoaderFragment implements
        ExpandGroupItemListener
{

    /**
     * Shared by every instance; formats the info dialog's last-modified time to the minute.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    /**
     * Category index from the intent extra; it selects the title from titleIds, and ScanTask
     * treats 4 as "list rootDir" and every other value as a daemon query.
     */
    int fileType;
    /**
     * ScanTask cancels this and sets it to null itself once a pass has succeeded.
     */
    TimerTask scanTask;
    private FileMgrListMenu listMenu;
    long scanTime;
    static Comparator<File> fileComparator = new FileNameComparator2();
    EditText renameEdit;
    private Timer scanTimer;
    /**
     * Reset to 0 by startScan; ScanTask stops repeating as soon as this is above 0.
     */
    int scanCount;
    long totalSize;
    /**
     * Kept index-aligned with items; a delete removes the same position from both lists.
     */
    List<String> filePaths;
    /**
     * Counts successful deletes made through the popup menu.
     */
    int deletedCount;
    String rootDir;
    /**
     * Indexed by fileType, so values 0 to 4 map to picture, video, music, document and root
     * titles.
     */
    private int[] titleIds = new int[] { R.string.type_pic,
            R.string.type_video, R.string.type_music, R.string.type_doc,
            R.string.file_root };
    Handler handler = new TypeListHandler(this);
    private View.OnKeyListener keyListener = new TypeListKeyListener(this);

    /** 小数变换 */
    private float roundOneDecimal(float num) {
        // Rounds half-up to one decimal from the float's exact binary value: 2.25f is exact and
        // becomes 2.3, while 1.15f is stored just below 1.15 and becomes 1.1.
        BigDecimal big = new BigDecimal(num);
        return big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Static bridge so package helper classes can reach the private rounding method.
     */
    static float callRoundOneDecimal(FileMgrTypeListFragment fragment, float num) {
        return fragment.roundOneDecimal(num);
    }

    private void showRenameDialog(int index) {
        // index is a position in items, and that entry must be a TypeItem.
        String filePath = ((TypeItem) items.get(index)).path;
        final File file = new File(filePath);
        View v = LayoutInflater.from(context).inflate(
                R.layout.include_filemgr_rename, null);
        // Kept in a field rather than a local, so the typed name stays reachable after the dialog
        // is shown.
        renameEdit = ((EditText) v.findViewById(R.id.rename_edit));
        renameEdit.setText(file.getName());
        String title = getString(R.string.rename_title);
        CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
        builder.setTitle(title);
        builder.setCustomView(v);
        // The OK label goes in the negative slot with a TypeRenameListener holding the file and
        // row index; Cancel goes in the positive slot.
        builder.setNegativeButton(getString(R.string.ok),
                new TypeRenameListener(this, file, index));
        builder.setPositiveButton(getString(R.string.cancel),
                new TypeDismissListener(this));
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

    static void callShowRenameDialog(FileMgrTypeListFragment fragment, int index) {
        fragment.showRenameDialog(index);
    }

    static void callOpenFile(FileMgrTypeListFragment fragment, File file) {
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

    private void showFileInfo(int index) {
        // Path, size, date and permission flags are read from disk when the dialog opens, so they
        // reflect the file's current state.
        String filePath = ((TypeItem) items.get(index)).path;
        final File file = new File(filePath);
        View v = LayoutInflater.from(context).inflate(
                R.layout.include_filemgr_fileinfo, null);
        ((TextView) v.findViewById(R.id.info_path)).setText(file
                .getAbsolutePath());
        ((TextView) v.findViewById(R.id.info_size)).setText(SizeUtils
                .formatFileSize(file.length()));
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
        // The dialog has a single button, which only closes it through TypeCancelListener.
        builder.setNegativeButton(getString(R.string.certain),
                new TypeCancelListener(this));
        builder.create().show();
    }

    static void callShowFileInfo(FileMgrTypeListFragment fragment, int index) {
        fragment.showFileInfo(index);
    }

    /** 初始化弹出窗口 */
    private void initMenu() {
        // Each itemType value (0 open, 1 delete, 2 rename, 3 info) matches a case in
        // MenuActionListener's switch.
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
        // Builds the popup without showing it; it appears on a long press.
        showMenu(itemList);
    }

    private void startScan() {
        // The first run comes after 500 ms, then every 2000 ms. A failed pass leaves scanCount at
        // 0, so the scan retries 2 s later until one pass succeeds.
        scanCount = 0;
        scanTimer = new Timer();
        scanTask = new ScanTask(this);
        scanTimer.schedule(scanTask, 500, 2000);
    }

    @Override
    protected void initData() {
        // Defaults to -1 when the extra is absent.
        fileType = getActivity().getIntent().getIntExtra("fileType", -1);
        setTitleRes(titleIds[fileType]);
    }

    @Override
    protected <T extends StorageRecord> void bindItem(int position, T item,
            ListItem holder) {
        // Casting works because setupAdapter registers ImageItemViewHolder and ScanTask adds only
        // TypeItem entries.
        ImageItemViewHolder itemHolder = (ImageItemViewHolder) holder;
        TypeItem itemBean = ((TypeItem) item);
        File file = new File(itemBean.path);
        itemHolder.firstText.setText(file.getName());
        itemHolder.firstText.setSingleLine(true);
        // The size is read from disk on every bind, not cached on the item.
        itemHolder.thirdText.setText(SizeUtils
                .formatFileSize(file.length()));
        itemHolder.secondText.setVisibility(View.VISIBLE);
        itemHolder.secondText.setText(file.getParent());
        itemHolder.secondText.setSingleLine(true);
        itemHolder.firstCheckBox.setVisibility(View.GONE);
        itemHolder.secondCheckBox.setVisibility(View.GONE);
        itemHolder.thirdImage.setVisibility(View.GONE);
        itemHolder.thirdCheckBox.setVisibility(View.GONE);
        // Every row shows the music icon, whatever the category.
        itemHolder.firstImage.setImageResource(R.drawable.icon_type_music);
        itemHolder.firstImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> adapterView,
            View view, int position, long id) {
        // Toggles the row's highlight first; closing the menu later clears all highlights through
        // MenuDismissListener.
        TypeItem itemBean = ((TypeItem) items.get(position));
        itemBean.selected = !itemBean.selected;
        adapter.notifyDataSetChanged();

        // The same long press either hides a visible menu or shows it anchored to the bottom of
        // main_view, with the row position passed through setOffset.
        if (listMenu != null) {
            if (listMenu.isShowing()) {
                listMenu.dismiss();
            } else {
                listMenu.setOffset(position);
                listMenu.showAtLocation(
                        (View) contentLayout.findViewById(R.id.main_view),
                        Gravity.BOTTOM, 0, 0);
            }
        }
        return true;
    }

    @Override
    protected void onListItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        TypeItem itemBean = ((TypeItem) items.get(position));
        // A tap skips the menu and opens the file at once.
        openFile(new File(itemBean.path));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter(ImageItemViewHolder.class, this);
        deletedCount = 0;
        // Only used when fileType is 4, as the directory ScanTask lists.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/aaaa";
        // The menu is built before scanning starts.
        initMenu();
        startScan();
    }

    @Override
    public List<? extends StorageRecord> getItems() {
        // Returns an empty list; the visible rows come from ScanTask filling items instead.
        return new ArrayList<StorageRecord>();
    }

    public void showMenu(List<FileMgrItem> menuItemList) {
        // Each call replaces the previous menu instance.
        listMenu = new FileMgrListMenu(context, menuItemList,
                new MenuActionListener(this));
        listMenu.update();
        listMenu.setOnDismissListener(new MenuDismissListener(this));
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops any further ScanTask runs after the fragment is gone.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        super.onDestroy();
    }
}
