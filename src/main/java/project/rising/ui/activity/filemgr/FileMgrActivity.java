/*
 * Browses storage as a list of directories and files, starting from the storage volumes. Files are
 * opened through a VIEW intent, or returned to the caller when the activity runs as a picker.
 * Tapping an entry either navigates, which clears mFileEntries, reloads it through loadDirectory
 * and rebuilds the adapter, or opens the file. A long press selects an entry and shows a context
 * menu whose choices reach performOperation: cut and copy only record mOperator and
 * mClipboardFile, and the paste options item later moves or copies that path into mCurrentPath.
 * Deletions are counted with countFiles and added up, and the back key returns that total with
 * result code 21.
 */
package project.rising.ui.activity.filemgr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.module.base.file.FileUtils;
import com.module.base.file.StorageUtils;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.fragment.filemgr.FileSortComparator;
import project.rising.ui.view.FileMgrItem;
import project.rising.ui.view.FileMgrListMenu;

public class FileMgrActivity extends BaseActivity
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener 
{
  private static final String TAG = "FileMgrActivity";
  /**
   * Context-menu indexes in the order of file_manager_context_array, which performOperation
   * switches on.
   */
  private static final int MENU_CONTEXT_OPEN = 0;
  private static final int MENU_CONTEXT_CUT = 1;
  private static final int MENU_CONTEXT_COPY = 2;
  private static final int MENU_CONTEXT_DEL = 3;
  private static final int MENU_CONTEXT_RENAME = 4;
  /**
   * Static reference to the live instance, used as the context for dialogs and storage lookups. It
   * is set in initState and cleared in onDestroy only if it still points to that instance.
   */
  private static Context appContext;
  /**
   * Directory being shown. "/storage" stands for the list of storage roots rather than a real
   * directory listing.
   */
  String mCurrentPath;
  FileMgrActivity$OPERATOR mOperator;
  private ScrollBackListView mFileListview;
  private TextView mHeaderView;
  private FileListAdapter mFileListAdapter;
  ArrayList<FileEntry> mFileEntries;
  /**
   * Index into mFileEntries of the entry acted on by openSelectedItem, performOperation and the
   * rename dialog.
   */
  int mSelectedPosition;
  EditText name;
  /**
   * 0 when the name dialog creates a folder, 1 when it renames the selected entry, and -1 before
   * any dialog is shown.
   */
  int dialog_action = -1;
  String mClipboardFile;
  /**
   * Path of the directory just left through the back entry; navigateTo uses it to scroll to that
   * directory in the parent listing.
   */
  private String mCurrFileName;
  private int mScrollPos;
  int sorterType;
  private int navigationCnt;
  private FileMgrListMenu contextMenu;

  /**
   * Must run before initListView and loadStorageRoots, which rely on appContext and the starting
   * path.
   */
  private void initState()
  {
    appContext = this;
    mOperator = FileMgrActivity$OPERATOR.NONE;
    mCurrentPath = "/storage";
  }

  /**
   * When external storage is mounted, adds a header showing "/storage" and the file list backed by
   * mFileEntries. Otherwise only a centred no-storage message is added and mFileEntries stays
   * null, which onCreate checks before loading.
   */
  private void initListView()
  {
    LinearLayout filemanager_layout = (LinearLayout)findViewById(R.id.filemanager_layout);
    mHeaderView = new TextView(this);
    if (StorageUtils.isExternalStorageMounted())
    {
      addHeader(filemanager_layout, "/storage");

      LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      listLp.bottomMargin = 10;
      listLp.leftMargin = 1;
      listLp.rightMargin = 3;

      this.mFileListview = new ScrollBackListView(this);
      this.mFileListview.setCacheColorHint(0);
      this.mFileListview.setFadingEdgeLength(0);
      this.mFileListview.setDividerHeight(0);
      this.mFileListview.setDivider(getResources().getDrawable(R.drawable.divider));

      filemanager_layout.addView(this.mFileListview, listLp);
      this.mFileEntries = new ArrayList();
      this.mFileListAdapter = new FileListAdapter(this, this,
        this.mFileEntries);
      this.mFileListview.setAdapter(this.mFileListAdapter);

      this.mFileListview.setOnItemClickListener(this);
      this.mFileListview.setOnItemLongClickListener(this);
    }
    else
    {
      this.mHeaderView.setText(R.string.no_sdcard_prompt);

      this.mHeaderView.setGravity(Gravity.CENTER);
      this.mHeaderView.setTextSize(20.0F);
      this.mHeaderView.setSingleLine(true);
      this.mHeaderView.setTextColor(getResources().getColor(R.color.menu_text));

      LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      filemanager_layout.addView(this.mHeaderView, headLp);
    }
  }

  private void addHeader(LinearLayout baseLayout, String from)
  {
    // Replaces the plain TextView made in initListView, so later navigateTo calls update this
    // header's text.
    View headerArea = layoutInflater.inflate(R.layout.garbage_clean_view_header, null);
    this.mHeaderView = ((TextView)headerArea.findViewById(R.id.displayText));
    this.mHeaderView.setText(from);
    baseLayout.addView(headerArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  }

  /**
   * The current sorterType is preselected; SortChoiceListener gets this activity so the choice can
   * update it.
   */
  private void showSortDialog() {
    String[] sortArr = getResources().getStringArray(R.array.sorter);
    AlertDialog ad = new AlertDialog.Builder(appContext).setTitle(
      R.string.manage_file_sort_type_text1)
      .setSingleChoiceItems(sortArr, this.sorterType, 
      new SortChoiceListener(this)).create();
    ad.show();
  }

  /**
   * Appends entries for baseDirectory to mFileEntries; callers clear the list first. An unreadable
   * directory leaves the list unchanged, except "/storage", which always lists the storage roots.
   */
  private void loadDirectory(String baseDirectory) {
    File dir = new File(baseDirectory);
    File[] files = dir.listFiles();
    Logger.logDebug(TAG, "getFileDir sorterType: " + this.sorterType);
    if (files != null)
      Arrays.sort(files, new FileSortComparator(this.sorterType));
    if ((files == null) && (!baseDirectory.equals("/storage")))
      Logger.logDebug(TAG, "getFileDir files == null");
    else
    {
      if (!baseDirectory.equals("/storage"))
      {
        Logger.logDebug(TAG, "getFileDir files != null, files len = " + files.length);
        // Entry that leads back to the parent directory
        FileEntry dotFileEntry = new FileEntry(this);
        dotFileEntry.displayName = getString(R.string.file_select_back);
        dotFileEntry.path = dir.getParent();
        // sourcePath records the directory being left, so onItemClick can scroll back to it after
        // going up.
        dotFileEntry.sourcePath = dir.getAbsolutePath();
        // Type codes: 1 is the back entry, 100 a directory and 10 a file. Only type 10 is opened;
        // every other type is navigated into.
        dotFileEntry.type = 1;
        this.mFileEntries.add(dotFileEntry);
        for (int i = 0; i < files.length; i++)
        {
          File file = files[i];
          // The .android_secure directory is never listed.
          if (!".android_secure".equals(file.getName()))
          {
            FileEntry fileEntry = new FileEntry(this);
            fileEntry.displayName = file.getName();
            fileEntry.path = file.getPath();

            if (file.isDirectory())
            {
              fileEntry.type = 100;
            }
            else
            {
              fileEntry.type = 10;
            }

            this.mFileEntries.add(fileEntry);
          }
        }
      }
      else
      {
        loadStorageRoots();
      }
    }
  }

  /**
   * Adds one entry per storage volume that lists at least one child; empty or unreadable volumes
   * are skipped. The full volume path serves as both the display name and the path.
   */
  private void loadStorageRoots()
  {
    for (String storageRoot : StorageUtils.getStorageVolumes(appContext))
    {
      File dir = new File(storageRoot);
      File[] files = dir.listFiles();
      if ((files != null) && (files.length > 0))
      {
        FileEntry fileEntry = new FileEntry(this);
        fileEntry.displayName = storageRoot;
        fileEntry.path = storageRoot;

        if (new File(storageRoot).isDirectory()) {
          fileEntry.type = 100;
        } else {
          fileEntry.type = 10;
        }
        this.mFileEntries.add(fileEntry);
      }
    }
  }

  /**
   * Any entry that is not a plain file, including the back entry, becomes the new current path.
   */
  final void openSelectedItem()
  {
    Logger.logDebug(TAG, "openItem :" + this.mCurrentPath);

    if (this.mFileEntries.get(mSelectedPosition).type != 10)
    {
      this.mCurrentPath = this.mFileEntries.get(mSelectedPosition).path;
      navigateTo(mCurrentPath);
    }
    else
    {
      openFile(new File(this.mFileEntries.get(mSelectedPosition).path));
    }
  }

  private void openFile(File file)
  {
    // When started with the "file_mgr" extra, this acts as a picker. It returns the file URI with
    // RESULT_OK and closes instead of opening the file.
    if (getIntent().getBooleanExtra("file_mgr", false)) {
      Intent intent = new Intent();
      Uri uri = Uri.fromFile(file);
      intent.setData(uri);
      setResult(RESULT_OK, intent);
      finish();
    } else {
      Intent intent = new Intent();

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction("android.intent.action.VIEW");

      String type = getMimeType(file);

      intent.setDataAndType(Uri.fromFile(file), type);

      startActivity(intent);
    }
  }

  private String getMimeType(File file)
  {
    String fileName = file.getName();
    String end = fileName
      .substring(fileName.lastIndexOf(".") + 1, fileName.length())
      .toLowerCase();

    String type;
    if ((end.equals("m4a")) || (end.equals("mp3")) || (end.equals("mid")) || 
      (end.equals("xmf")) || (end.equals("ogg")) || (end.equals("wav")))
    {
      type = "audio";
    }
    else if ((end.equals("3gp")) || (end.equals("mp4")))
    {
      type = "video";
    }
    else if ((end.equals("jpg")) || (end.equals("gif")) || (end.equals("png")) || 
      (end.equals("jpeg")) || (end.equals("bmp")))
    {
      type = "image";
    }
    else if (end.equals("apk"))
    {
      return "application/vnd.android.package-archive";
    }
    else
    {
      type = "*";
    }

    type = type + "/*";
    return type;
  }

  /**
   * Creates one menu item per context string, each with an itemType equal to its index so it
   * matches the MENU_CONTEXT_* constants.
   */
  private void buildContextMenu()
  {
    List<FileMgrItem> items = new ArrayList();

    String[] menuArray = getResources().getStringArray(
      R.array.file_manager_context_array);

    for (int i = 0; i < menuArray.length; i++)
    {
      FileMgrItem item = new FileMgrItem();
      item.label = menuArray[i];
      item.itemType = i;
      items.add(item);
    }

    showContextMenu(items);
  }

  /**
   * The menu is built once here and shown only on a long press.
   */
  public void showContextMenu(List<FileMgrItem> items)
  {
    this.contextMenu = new FileMgrListMenu(this, items, 
      new ContextMenuListener(this));
    this.contextMenu.update();
  }

  /**
   * op 0 opens an empty field for a new folder, and op 1 starts with the selected entry's name.
   * The title asks for a file name only when renaming a file. The field and op are kept in name
   * and dialog_action for the OK and cancel listeners, which receive this activity.
   */
  private void showRenameDialog(String source, int op)
  {
    this.dialog_action = op;
    LayoutInflater factory = LayoutInflater.from(this);
    View textEntryView = factory.inflate(R.layout.dialog_add_new, null);
    this.name = ((EditText)textEntryView.findViewById(R.id.new_edit));

    this.name.setText(source);

    String tip = getString(R.string.rename_foler_prompt);
    if ((op == 1) && (this.mFileEntries.get(this.mSelectedPosition).type == 10))
      tip = getString(R.string.rename_file_prompt);
    AlertDialog.Builder newDir = new AlertDialog.Builder(appContext);
    newDir.setTitle(tip);
    newDir.setView(textEntryView);
    newDir.setPositiveButton(R.string.ok, new RenameOkListener(this));
    newDir.setNegativeButton(R.string.cancel, 
      new RenameCancelListener(this));
    newDir.create();
    newDir.show();
  }

  /**
   * Reloads the listing for newPath and rebuilds the adapter. If mCurrFileName matches an entry's
   * path, the list scrolls to that entry: returning from /storage/emulated/0/DCIM, with DCIM the
   * fourth entry in the parent, selects index 3. With no match, mScrollPos keeps its previous
   * value, which onItemClick resets to 0.
   */
  void navigateTo(String newPath)
  {
    Logger.logDebug(TAG, "refrence newPath:" + newPath);

    this.mFileEntries.clear();
    loadDirectory(newPath);

    this.mHeaderView.setText(newPath);

    int i = 0;
    for (FileEntry f : this.mFileEntries) {
      if ((TextUtils.isEmpty(this.mCurrFileName)) || (TextUtils.isEmpty(f.path)) || (!this.mCurrFileName.equals(f.path)))
      {
        i++;
      }
      else {
        this.mScrollPos = i;
        break;
      }
    }
    this.mFileListAdapter = new FileListAdapter(this, this,
      this.mFileEntries);
    this.mFileListview.setAdapter(this.mFileListAdapter);

    this.mFileListview.setSelection(this.mScrollPos);
  }

  /**
   * Counts a file as 2, and a directory as 1 plus 1 for each direct file plus the recursive count
   * of each subdirectory. A folder with two files and one subfolder holding one file gives 1 + 2 +
   * (1 + 1) = 5. A missing path gives 0 and an unreadable directory gives 1.
   */
  public int countFiles(String path) {
    int total = 0;
    File f = new File(path);
    if ((f != null) && (f.exists()))
    {
      if (f.isFile())
      {
        total = 2;
      } else {
        File[] files = f.listFiles();
        total = 1;
        for (File file : (files != null ? files : new File[0]))
          if (file.isFile()) {
            total++;
          }
          else {
            if (!file.isDirectory())
              continue;
            total += countFiles(file.getAbsolutePath());
          }
      }
    }
    return total;
  }

  /**
   * Running total of countFiles results for successful deletions in this screen.
   */
  private int deletedCount = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the back key reaches the superclass; every other key returns false.
    boolean ret = false;

    // The running delete total is returned with result 21, which the caller
    // subtracts from its all-files count.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      Intent intent = new Intent();

      intent.putExtra("deletecount", this.deletedCount);

      setResult(21, intent);
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

  /**
   * initListView runs first so mFileEntries exists. The first screen is the storage-root list for
   * "/storage", loaded straight into the list the adapter already holds.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitleRes(R.layout.file_manager, R.string.app_file_manage);
    initState();
    initListView();
    if (this.mFileEntries != null)
      loadStorageRoots();
    buildContextMenu();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onDestroy()
  {
    // A newer instance may already have replaced appContext, so only this instance's own reference
    // is cleared.
    if (appContext == this)
      appContext = null;
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  /**
   * Every dialog id gets the same chooser, listing the context-menu strings and handled by
   * ContextDialogItemListener.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
    builder.setTitle(R.string.select_prompt);
    builder.setItems(R.array.file_manager_context_array, 
      new ContextDialogItemListener(this));

    Dialog dialog = builder.create();

    Logger.logDebug(TAG, "dialog dialog ");

    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item ids are 0 for new folder, 1 for paste and 2 for sort, matching the switch in
    // onOptionsItemSelected.
    MenuItem item = menu.add(0, 0, 0, R.string.menu_new_foler);
    item.setIcon(R.drawable.menu_add_folder);
    item = menu.add(0, 1, 1, R.string.menu_paste_file);
    item.setIcon(R.drawable.menu_paste);
    item = menu.add(0, 2, 2, R.string.manage_file_sort_type_text1);
    item.setIcon(R.drawable.menu_file_sort);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu)
  {
    // Paste, at position 1, is shown only after a cut or copy has been recorded.
    MenuItem item = menu.getItem(1);
    if (this.mOperator != FileMgrActivity$OPERATOR.NONE)
      item.setVisible(true);
    else {
      item.setVisible(false);
    }

    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    super.onOptionsItemSelected(item);
    Logger.logDebug(TAG, "onOptionsItemSelected id: " + item.getItemId());
    int menuItemId = item.getItemId();
    switch (menuItemId)
    {
    default:
      break;
    case 0:
      // New folder and sort act only while external storage is mounted.
      if (StorageUtils.isExternalStorageMounted()) {
        showRenameDialog("", 0);
      }
      break;
    case 1:
      // The destination is the current directory plus the last path segment of the clipboard path.
      // In each branch the clipboard path is passed first and the destination second, and the
      // listing is refreshed only when the FileUtils call returns true. Exceptions are caught and
      // ignored, leaving the listing as it was.
      if ((FileMgrActivity$OPERATOR.NONE != this.mOperator) && (this.mClipboardFile.length() > 0))
      {
        File f = new File(this.mClipboardFile);
        String[] data = this.mClipboardFile.split("/");
        if (f.isDirectory())
        {
          if (FileMgrActivity$OPERATOR.CUT == this.mOperator) {
            File newPath = new File(this.mClipboardFile);
            File oldPath = new File(this.mCurrentPath + "/" + data[(data.length - 1)]);
            try {
              if (FileUtils.moveDirectory(newPath, oldPath))
              {
                navigateTo(this.mCurrentPath);
              }
            } catch (Exception e) {
            }
          } else if (FileMgrActivity$OPERATOR.COPY == this.mOperator)
          {
            File dir1 = new File(this.mClipboardFile);
            File dir2 = new File(this.mCurrentPath + File.separator + data[(data.length - 1)]);
            // A directory copy is skipped when the destination already exists.
            if (!dir2.exists()) {
              try {
                if (FileUtils.copyDirectory(dir1, dir2))
                {
                  navigateTo(this.mCurrentPath);
                }
              } catch (Exception e) {
              }
            }
          }
        }
        else if (FileMgrActivity$OPERATOR.CUT == this.mOperator) {
          File newPath = new File(this.mClipboardFile);
          File oldPath = new File(this.mCurrentPath + "/" + data[(data.length - 1)]);
          try {
            if (FileUtils.moveFile(newPath, oldPath))
            {
              navigateTo(this.mCurrentPath);
            }
          } catch (Exception e) {
          }
        } else if (FileMgrActivity$OPERATOR.COPY == this.mOperator) {
          File newPath = new File(this.mClipboardFile);

          File oldPath = new File(this.mCurrentPath + "/" + data[(data.length - 1)]);
          try
          {
            if (FileUtils.copyFile(newPath, oldPath)) {
              navigateTo(this.mCurrentPath);
            }
          }
          catch (Exception e)
          {
          }
        }
        break;
      }
      break;
    case 2:
      if (StorageUtils.isExternalStorageMounted()) {
        showSortDialog();
      }
      break;
    }
    return true;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int pos, long id)
  {
    // Reset before each tap, so the next navigateTo scrolls to the top unless the back entry sets
    // mCurrFileName below.
    this.mScrollPos = 0;
    this.mCurrFileName = null;
    Logger.logDebug(TAG, "onItemClick position:" + pos);
    Logger.logDebug(TAG, "valueInt :" + this.mFileEntries.get(pos).type);
    if (this.mFileEntries.get(pos).type != 10)
    {
      this.mCurrentPath = this.mFileEntries.get(pos).path;
      Logger.logDebug(TAG, "mCurrentPath :" + this.mCurrentPath);
      // Only the back entry has a sourcePath, so only going up restores the position of the
      // directory just left.
      if (!TextUtils.isEmpty(this.mFileEntries.get(pos).sourcePath)) {
        this.mCurrFileName = this.mFileEntries.get(pos).sourcePath;
        Logger.logDebug(TAG, "currFileName :" + this.mCurrFileName);
      }
      this.navigationCnt += 1;
      navigateTo(this.mCurrentPath);

    }
    else
    {
      this.mSelectedPosition = pos;
      openSelectedItem();
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View v, int position, long id)
  {
    // Outside the root list, position 0 is the back entry, so a long press on it is consumed
    // without showing a menu.
    if ((!this.mCurrentPath.equals("/storage")) && (position == 0)) {
      return true;
    }
    this.mSelectedPosition = position;

    // A long press while the menu is open closes it instead of reopening it.
    if (this.contextMenu != null)
    {
      if (this.contextMenu.isShowing())
        this.contextMenu.dismiss();
      else {
        this.contextMenu.showAtLocation((View) findViewById(R.id.menuLayout), Gravity.BOTTOM, 0, 0);
      }

    }

    return true;
  }

  void performOperation(int id)
  {
    switch (id)
    {
    case MENU_CONTEXT_OPEN:
      openSelectedItem();
      break;
    // Cut and copy only remember the path; nothing moves until paste is chosen from the options
    // menu.
    case MENU_CONTEXT_CUT:
      this.mOperator = FileMgrActivity$OPERATOR.CUT;
      this.mClipboardFile = this.mFileEntries.get(this.mSelectedPosition).path;
      break;
    case MENU_CONTEXT_COPY:
      this.mOperator = FileMgrActivity$OPERATOR.COPY;
      this.mClipboardFile = this.mFileEntries.get(this.mSelectedPosition).path;
      break;
    case MENU_CONTEXT_DEL:
      // The count is taken before deletion because the path no longer exists afterwards. It is
      // added to deletedCount only if deleteFile succeeds.
      int selectCnt = countFiles(this.mFileEntries.get(this.mSelectedPosition).path);

      if (FileUtils.deleteFile(this.mFileEntries.get(this.mSelectedPosition).path)) {
        navigateTo(this.mCurrentPath);
        deletedCount += selectCnt;
      }
      break;
    case MENU_CONTEXT_RENAME:
      // The last path segment becomes the dialog's starting text.
      String[] strs = this.mFileEntries.get(this.mSelectedPosition).path.split("/");
      showRenameDialog(strs[(strs.length - 1)], 1);
      break;
    }

  }
}
