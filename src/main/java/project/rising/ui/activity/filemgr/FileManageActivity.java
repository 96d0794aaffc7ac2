/*
 * Shows a file-category screen with rows for all files, pictures, video, music and documents, each
 * with a count from the scan daemon, and opens a list screen when a row is chosen. onCreate starts
 * the scanning animation, records the free-storage percentage and binds RisingDaemonClient with
 * this activity as its ResultListener. When onResult receives -1000, the animation stops, the face
 * level is set from that percentage and the row counts are read from the daemon. Opening a
 * category records it in currentType. The result code 20 or 21 that comes back carries a
 * deletecount, which is subtracted from the matching row's count.
 */
package project.rising.ui.activity.filemgr;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.filemgr.FileScanManager;
import com.module.function.homeoptimize.HomeOptimizeUtil;

import java.io.File;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.service.ResultListener;
import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;
import project.rising.ui.activity.base.BaseFunctionActivity;

public class FileManageActivity extends BaseFunctionActivity
  implements ResultListener
{
  /**
   * allCount and the other count fields hold the numbers shown on the rows. refreshCounts fills
   * them, and onActivityResult reduces them by the number of files deleted in a child screen.
   */
  private int allCount;
  private RisingDaemonClient serviceManager;
  /**
   * Category most recently opened through openFileType; onActivityResult uses it to decide which
   * count a result code 20 reduces.
   */
  private FileMgrTypeListActivity$FileType currentType;
  /**
   * Set when onResult receives the 8888 event.
   */
  private boolean cancelled;
  private int diskCount;
  private int docCount;
  private String destionpath;
  private int musicCount;
  private int picCount;
  private AnimationDrawable scanAnimation;
  /**
   * Free space on external storage as a whole percentage, taken once in onCreate; it is 100 when
   * storage is not mounted.
   */
  private int storagePercent;
  /**
   * Row labels in display order. A row's index here is also its view tag, its position in
   * itemLayouts and the typeIndex openFileType expects, from 0 for all files to 4 for documents.
   */
  private int typeNameIds[] = {
    R.string.all_file_txt, R.string.pic_file_txt, R.string.video_file_txt, R.string.music_file_txt, R.string.document_file_txt
  };
  private int videoCount;

  /**
   * Opens the generic type list for one category, passing the enum ordinal under "fileType" with
   * request code 100 so the result comes back to onActivityResult.
   */
  private void startTypeList(FileMgrTypeListActivity$FileType fileType)
  {
    Intent intent = new Intent(this, FileMgrTypeListActivity.class);
    intent.putExtra("fileType", fileType.ordinal());
    startActivityForResult(intent, 100);
  }

  /**
   * Maps a 0–100 value onto a face level and message in bands of twenty, with inclusive upper
   * bounds: 45 falls in 41–60 and gives LEVEL_5 with many_documents, while 20 still gives LEVEL_2.
   * Values below 0 or above 100 leave the current state unchanged.
   */
  private void updateFaceByCount(int count)
  {
    if ((count >= 0) && (count <= 20))
    {
      setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_2, getString(R.string.few_documents));
    }
    else if ((count > 20) && (count <= 40))
    {
      setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_4, getString(R.string.few_documents));
    }
    else if ((count > 40) && (count <= 60))
    {
      setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_5, getString(R.string.many_documents));
    }
    else if ((count > 60) && (count <= 80))
    {
      setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_6, getString(R.string.many_documents));
    }
    else if ((count > 80) && (count <= 100))
    {
      setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_7, getString(R.string.many_documents));
    }
  }

  /**
   * Dispatches a row tap by index. Index 0 opens the full browser with request code 200, pictures
   * go to MapListActivity instead of the type list, and video, music and documents go through
   * startTypeList. Any index outside 0–5 does nothing. Every case except 0 sets currentType first,
   * so the later result is applied to the right count.
   */
  final void openFileType(int typeIndex)
  {
    switch (typeIndex)
    {
    default:
      return;
    case 0:
      Intent intent = new Intent(this, FileMgrActivity.class);
      startActivityForResult(intent, 200);
      return;
    case 1:
      this.currentType = FileMgrTypeListActivity$FileType.PIC;
      Intent intent2 = new Intent(this, MapListActivity.class);
      intent2.putExtra("fileType", this.currentType.ordinal());
      startActivityForResult(intent2, 100);
      return;
    case 2:
      this.currentType = FileMgrTypeListActivity$FileType.VIDEO;
      startTypeList(FileMgrTypeListActivity$FileType.VIDEO);
      return;
    case 3:
      this.currentType = FileMgrTypeListActivity$FileType.MUSIC;
      startTypeList(FileMgrTypeListActivity$FileType.MUSIC);
      return;
    case 4:
      this.currentType = FileMgrTypeListActivity$FileType.DOC;
      startTypeList(FileMgrTypeListActivity$FileType.DOC);
      return;
    // Case 5 has no statement and leaves the switch, reaching the disk handling below; every other
    // case returns before it.
    case 5:
    }
    this.currentType = FileMgrTypeListActivity$FileType.DISK;
    // With no disk files the empty-state screen is started with startActivity, so no result comes
    // back for it.
    if (this.diskCount == 0)
    {
      startActivity(new Intent(this, UDiskNoFileActivity.class));
      return;
    }
    startTypeList(FileMgrTypeListActivity$FileType.DISK);
  }

  /**
   * Returns available space as a percentage of total external storage, with both values truncated
   * to whole megabytes first: 1000 MB total with 250 MB available gives 100 * 250 / 1000 = 25.
   */
  private int getFreeStoragePercent()
  {
    int i = 100;
    String status = Environment.getExternalStorageState();
    // Any state other than mounted keeps the default of 100.
    if (status.equals("mounted"))
    {
      File file = Environment.getExternalStorageDirectory();
      StatFs statFs = new StatFs(file.getPath());
      long blockCount = statFs.getBlockCount();
      long blockSize = statFs.getBlockSize();
      // The available-block count, not the free-block count, feeds the result below.
      long blocks = statFs.getAvailableBlocks();
      long freeBlocks = statFs.getFreeBlocks();
      long totalSapce = blockCount * blockSize / 1024L / 1024L;
      long freeSpace = blocks * blockSize / 1024L / 1024L;
      i = (int)(100L * freeSpace / totalSapce);
    }
    return i;
  }

  /**
   * Reads each category count from the daemon, keyed by the FileScanManager.FileType ordinal, then
   * writes all five rows as the number followed by the mem_clean_title2 text. The rows must
   * already exist in itemLayouts, which initData builds.
   */
  private void refreshCounts()
  {
    RisingDaemonClient daemonServiceManager = this.serviceManager;
    allCount = RisingDaemonClient.getValue(FileScanManager.FileType.AllFile.ordinal());
    RisingDaemonClient dsm = this.serviceManager;
    picCount = RisingDaemonClient.getValue(FileScanManager.FileType.Picture.ordinal());
    RisingDaemonClient dsmv = this.serviceManager;
    videoCount = RisingDaemonClient.getValue(FileScanManager.FileType.Video.ordinal());
    RisingDaemonClient dsmm = this.serviceManager;
    musicCount = RisingDaemonClient.getValue(FileScanManager.FileType.Music.ordinal());
    RisingDaemonClient dsmd = this.serviceManager;
    docCount = RisingDaemonClient.getValue(FileScanManager.FileType.Document.ordinal());
    ((FileTypeItemView)this.itemLayouts.get(0)).setCountText(String.format("%d%s", this.allCount, getString(R.string.mem_clean_title2)));
    ((FileTypeItemView)this.itemLayouts.get(1)).setCountText(String.format("%d%s", this.picCount, getString(R.string.mem_clean_title2)));
    ((FileTypeItemView)this.itemLayouts.get(2)).setCountText(String.format("%d%s", this.videoCount, getString(R.string.mem_clean_title2)));
    ((FileTypeItemView)this.itemLayouts.get(3)).setCountText(String.format("%d%s", this.musicCount, getString(R.string.mem_clean_title2)));
    ((FileTypeItemView)this.itemLayouts.get(4)).setCountText(String.format("%d%s", this.docCount, getString(R.string.mem_clean_title2)));
  }

  /**
   * The garbage_scanning resource must load as an AnimationDrawable for the cast. The drawable is
   * kept so stopScanAnimation can stop it later.
   */
  public void startScanAnimation() {
    this.stateImage.setImageResource(R.drawable.garbage_scanning);
    this.scanAnimation = ((AnimationDrawable)this.stateImage.getDrawable());
    this.scanAnimation.start();
  }

  /**
   * Callback from the daemon client. 8888 marks the scan as cancelled and stops the client. -1000
   * means the scan finished: the animation stops, the face is set from storagePercent and the
   * counts are loaded. Other events are ignored.
   */
  @Override
  public void onResult(int event) {
    if (8888 == event)
    {
      this.cancelled = true;
      RisingDaemonClient daemonServiceManager = this.serviceManager;
      RisingDaemonClient.stop();
    }
    else if (-1000 == event)
    {
      stopScanAnimation();
      updateFaceByCount(storagePercent);
      refreshCounts();
    }
  }

  public void stopScanAnimation() {
    // Null until startScanAnimation has run.
    if (this.scanAnimation != null)
    {
      this.scanAnimation.stop();
    }
  }

  @Override
  protected void initData() {
    // Builds one clickable row per label and a one-pixel separator between rows, with none after
    // the last. Each row is also appended to itemLayouts in the same order.
    for (int i = 0; i < this.typeNameIds.length; i++)
    {
      FileTypeItemView fileTypeItemView = new FileTypeItemView(this, this);
      fileTypeItemView.setTypeName(this.typeNameIds[i]);
      fileTypeItemView.setTag(i);
      fileTypeItemView.setOnClickListener(new ItemClickListener(this));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      this.funcArea.addView(fileTypeItemView, params);
      this.itemLayouts.add(fileTypeItemView);
      if (i != this.typeNameIds.length - 1)
      {
        ImageView sepitem = new ImageView(this);
        sepitem.setBackgroundResource(R.drawable.list_seprator);
        LinearLayout.LayoutParams sep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        this.funcArea.addView(sepitem, sep);
      }
    }
  }

  @Override
  protected void initViews() {
    this.buttonLayout.setVisibility(View.GONE);
  }

  /**
   * Result code 20 comes from a category list and 21 from the full browser's back key; both carry
   * deletecount and need a non-null intent. With picCount 30 and a PIC result carrying deletecount
   * 4, the pictures row shows 26. Other result codes change nothing here.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    if (20 == resultCode)
    {
      int deletecount = intent.getExtras().getInt("deletecount");
      if (this.currentType == FileMgrTypeListActivity$FileType.PIC)
      {
        this.picCount = (this.picCount - deletecount);
        ((FileTypeItemView)this.itemLayouts.get(1)).setCountText(String.format("%d%s", this.picCount, getString(R.string.mem_clean_title2)));
      }
      else if (this.currentType == FileMgrTypeListActivity$FileType.VIDEO)
      {
        this.videoCount = (this.videoCount - deletecount);
        ((FileTypeItemView)this.itemLayouts.get(2)).setCountText(String.format("%d%s", this.videoCount, getString(R.string.mem_clean_title2)));
      }
      else if (this.currentType == FileMgrTypeListActivity$FileType.MUSIC)
      {
        this.musicCount = (this.musicCount - deletecount);
        ((FileTypeItemView)this.itemLayouts.get(3)).setCountText(String.format("%d%s", this.musicCount, getString(R.string.mem_clean_title2)));
      }
      else if (this.currentType == FileMgrTypeListActivity$FileType.DOC)
      {
        this.docCount = (this.docCount - deletecount);
        ((FileTypeItemView)this.itemLayouts.get(4)).setCountText(String.format("%d%s", this.docCount, getString(R.string.mem_clean_title2)));
      }
      else if (this.currentType == FileMgrTypeListActivity$FileType.DISK)
      {
        this.diskCount = (this.diskCount - deletecount);
        ((FileTypeItemView)this.itemLayouts.get(5)).setCountText(String.format("%d%s", this.docCount, getString(R.string.mem_clean_title2)));
      }
    }
    else if (21 == resultCode)
    {
      // The all-files total is reduced whatever currentType holds.
      Bundle bundle = intent.getExtras();
      int deletedCount = bundle.getInt("deletecount");
      this.allCount = (this.allCount - deletedCount);
      ((FileTypeItemView)this.itemLayouts.get(0)).setCountText(String.format("%d%s", this.allCount, getString(R.string.mem_clean_title2)));
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    super.setMiddleTitleRes(R.string.app_file_manage);
    cancelled = false;
    areaTitle.setText(R.string.file_mgr_func_prompt_txt);
    promptLayout.setBackgroundResource(R.drawable.talk_bg);
    stateText.setText(R.string.statistical_file_type_now);
    // The animation and storagePercent are set up before binding, so a -1000 result finds the
    // percentage ready.
    startScanAnimation();
    storagePercent = getFreeStoragePercent();
    AntiVirusApplication applicationContext = (AntiVirusApplication)context2.getApplicationContext();
    serviceManager = RisingDaemonClient.getInstance();
    // This activity is passed as the ResultListener, so daemon events reach onResult.
    serviceManager.bind(this, DaemonService.class, this);
    destionpath = Environment.getExternalStorageDirectory().getAbsolutePath();
  }
}
