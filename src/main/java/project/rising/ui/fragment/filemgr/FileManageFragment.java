/*
 * Shows a file manager screen with five category rows (all files, pictures, video, music,
 * documents) and the external storage usage. Setup sets placeholder text and binds the daemon
 * client with this fragment as its ResultListener. Its onResult callback then fills in the space
 * figures and the per-type counts. Tapping a row opens FunctionListActivity for that category.
 * When that activity returns with result code 20 or 21, the shown count is reduced by the number
 * of deleted files.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;

import com.module.function.filemgr.FileScanManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import project.rising.R;
import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;
import project.rising.service.ResultListener;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

public class FileManageFragment extends BaseFunctionFragment implements ResultListener{
	
	private int deletedDiskCount;
	/**
	 * Row order follows itemTitleIds; index 0 to 4 match allFileCount, pictureCount, videoCount,
	 * musicCount and documentCount, and the other methods address rows by these indexes.
	 */
	private ArrayList<ItemLayout> listItems;
	private int[] itemTitleIds = {R.string.filemgr_titlebar_all_files, R.string.filemgr_titlebar_image_files,
			R.string.filemgr_titlebar_video_files, R.string.filemgr_titlebar_voice_files, R.string.filemgr_titlebar_document_files};
	
	/**
	 * Holds the category of the row last opened, so onActivityResult knows which count a result
	 * code 20 applies to; row 0 leaves it unchanged.
	 */
	private FileMgrTypeListFragment$FileType currentFileType;
	
	
	private boolean isLoading;
	boolean isSpaceLoaded;
	private int freeSpacePercent;
	/**
	 * Saved in onActivityCreated from the external storage root.
	 */
	private String sdcardPath;
	private RisingDaemonClient serviceManager;
	
	private int allFileCount;
	private int pictureCount;
	private int videoCount;
	private int musicCount;
	private int documentCount;
	Handler mainHandler = new FileManageHandler(this);
	private Handler delayedHandler = new FileManageMessageHandler(this);
	
	/**
	 * 
	 * void startFileTypeActivity(启动文件类型功能列表Activity)
	 */
	private void startFileTypeActivity(Intent intent, FileMgrTypeListFragment$FileType type)
	{
		intent.putExtra("fileType", type.ordinal());
		startActivityForResult(intent, 100);
	}
	
	/**
	 * Both sizes are first cut down to whole megabytes and then divided, so the result is
	 * truncated. For example, with 4096-byte blocks, 1,000,000 total blocks and 250,000 available
	 * gives 976 MB of 3906 MB, so 97600 / 3906 = 24. Returns 100 when storage is not mounted.
	 */
	private int getFreeSpacePercent(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath()); 
			
			long blockSize = stat.getBlockSize();  
			long totalBlocks = stat.getBlockCount();
	    	long availableBlocks = stat.getAvailableBlocks();  
	    	long realFreeBlocks = stat.getFreeBlocks();  
	    	                return (int) ((availableBlocks * blockSize / DivUnit / DivUnit * 100)/ (blockSize * totalBlocks / DivUnit / DivUnit));
		}
      return 100;
	}
	
	/**
	 * Total external storage size in megabytes, or 0 when storage is not mounted.
	 */
	private long getTotalSize(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath()); 
			long blockSize = stat.getBlockSize();  
			long totalBlocks = stat.getBlockCount();
	    	return     (blockSize * totalBlocks / DivUnit / DivUnit);
		}
      return 0;
	}
	
	/**
	 * Reads each count from the daemon client, using the FileScanManager.FileType ordinal as the
	 * key, and writes it onto the matching row as the number followed by the file unit string.
	 * listItems must already hold five rows.
	 */
	private void updateFileCounts(){
		allFileCount = serviceManager.getValue(FileScanManager.FileType.AllFile.ordinal());
		pictureCount = serviceManager.getValue(FileScanManager.FileType.Picture.ordinal());
		videoCount = serviceManager.getValue(FileScanManager.FileType.Video.ordinal());
		musicCount = serviceManager.getValue(FileScanManager.FileType.Music.ordinal());
		documentCount = serviceManager.getValue(FileScanManager.FileType.Document.ordinal());
		listItems.get(0).setTextMark(String.format("%d%s", allFileCount, getString(R.string.file_manager_file_unit)));
		listItems.get(1).setTextMark(String.format("%d%s", pictureCount, getString(R.string.file_manager_file_unit)));
		listItems.get(2).setTextMark(String.format("%d%s", videoCount, getString(R.string.file_manager_file_unit)));
		listItems.get(3).setTextMark(String.format("%d%s", musicCount, getString(R.string.file_manager_file_unit)));
		listItems.get(4).setTextMark(String.format("%d%s", documentCount, getString(R.string.file_manager_file_unit)));
	
	}
	
	/**
	 * Dividing by this twice turns a byte count into megabytes.
	 */
	private static final int DivUnit = 1024;
	
	/**
	 * Available external storage in whole megabytes: available blocks times block size, divided by
	 * 1024 twice. For example, 250,000 blocks of 4096 bytes gives 976. Returns 0 when no card is
	 * mounted.
	 */
	public long getAvailableSize()
	{
		long SIZE = 0;
		
		//判断是否存在SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if(sdCardExist)
		{
			//获取SD卡根目录
			File sdCardDir = Environment.getExternalStorageDirectory();
	
			//获取sd的文件夹大小
			StatFs fs = new StatFs(sdCardDir.getPath());
			//获取文件夹封锁大小
			long blockSize = fs.getBlockSize();
			
			//获得存储空间的剩余可用大小
			long blockNum = fs.getAvailableBlocks();
			
			SIZE = (blockSize *blockNum / DivUnit / DivUnit);
	
		}
		
		return SIZE;
	}
	
	@Override
	public void onResult(int result) {
		// Result 8888 only stops the daemon client. Result -1000 loads the space figures and the
		// counts, and any other value is ignored.
		if(8888 == result){
			serviceManager.stop();

		}
		else if(-1000 == result){
			long v = getAvailableSize();
			long total = getTotalSize();
			DecimalFormat decimalFormat = new DecimalFormat("###.00");
			// From here on, the space values on the button come from real storage data and no
			// longer from the loading placeholder.
			isSpaceLoaded = true;
			// The figures are in megabytes. At 1024 MB or less, the plain MB value is shown with
			// the low-space text, for example 976 gives "976.00". Above that, the value is divided
			// by 1024.0 into gigabytes, for example 2048 gives "2.00".
			if (v <= 1024) {
				setButtonText(
				getString(R.string.file_manager_no_enough_space),
				String.format(
				getString(R.string.file_manager_available_space_only_value),
				decimalFormat
				.format(v)));
				// Only on the low-space path, message 1 is posted to delayedHandler after 500 ms.
				delayedHandler.sendEmptyMessageDelayed(1, 500);
			} else {
				// The used amount is total minus available, both in MB and then shown divided by
				// 1024.
				setButtonText(
				String.format(
				getString(R.string.file_manager_available_space),
				decimalFormat.format(v / 1024.0d)),
				String.format(
				getString(R.string.file_manager_used_total),
				decimalFormat.format(total / 1024.0d),
				decimalFormat.format((total - v) / 1024.0d)));
			}
			updateFileCounts();
		}
	}
	
	/**
	 * childPosition is the row index within the single expand group. Each case puts its own
	 * FunctionListType value in the bundle. Row 0 uses request code 200, and rows 1 to 4 also pass
	 * the "fileType" ordinal with request code 100.
	 */
	public void onItemClick(View v, int groupPosition, int childPosition) {
		
		Intent intent = new Intent(activity, FunctionListActivity.class);

		Bundle bundle = new Bundle();
		switch (childPosition) {
		case 0:
			bundle.putInt(
			"FunctionListType", 214 );
			intent.putExtras(bundle);
			startActivityForResult(intent, 200);
			break;

		case 1:
			currentFileType = FileMgrTypeListFragment$FileType.PIC;
			bundle.putInt(
			"FunctionListType",
			213);
			intent.putExtras(bundle);
			// Does the same as startFileTypeActivity, written inline.
			intent.putExtra("fileType", currentFileType.ordinal());
			startActivityForResult(intent, 100);
			break;

		case 2:
			currentFileType = FileMgrTypeListFragment$FileType.VIDEO;
			bundle.putInt(
			"FunctionListType",
			212);
			intent.putExtras(bundle);
			startFileTypeActivity(intent, FileMgrTypeListFragment$FileType.VIDEO);
			break;
		case 3:
			currentFileType = FileMgrTypeListFragment$FileType.MUSIC;
			bundle.putInt(
			"FunctionListType",
			210);
			intent.putExtras(bundle);
			startFileTypeActivity(intent, FileMgrTypeListFragment$FileType.MUSIC);
			break;
		case 4:
			bundle.putInt(
			"FunctionListType",
			211);
			intent.putExtras(bundle);
			currentFileType = FileMgrTypeListFragment$FileType.DOC;
			startFileTypeActivity(intent, FileMgrTypeListFragment$FileType.DOC);
			break;
		}
	}
	
	@Override
	public void loadData() {
		// Rebuilds the row list each time, so any earlier row objects are dropped.
		listItems = new ArrayList<ItemLayout>();

		for(int i=0; i<itemTitleIds.length; i++)
		{
			// One arrow-style row per title, in itemTitleIds order, so the row indexes match the
			// count fields.
			ItemLayoutCreator itemCreator = new ItemLayoutCreator(activity, ExpandItemView.class, new FuncItem(getString(itemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW));
			listItems.add(itemCreator.createLayout());
		}
	

		// All five rows go into one expand group, and the listener receives this fragment for its
		// click handling.
		addExpandGroup(activity, null, 1, listItems, new FileManageListener(this));
		// Each row shows the loading text until updateFileCounts replaces it after the -1000
		// result.
		listItems.get(0).setTextMark(getResources().getString(R.string.rising_loading));
		listItems.get(1).setTextMark(getResources().getString(R.string.rising_loading));
		listItems.get(2).setTextMark(getResources().getString(R.string.rising_loading));
		listItems.get(3).setTextMark(getResources().getString(R.string.rising_loading));
		listItems.get(4).setTextMark(getResources().getString(R.string.rising_loading));
	}
	
	@Override
	public void refreshUi() {
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.filemgr_titlebar_file_manage);
		// The order of steps matters here. The placeholder text is shown first, then message 1
		// goes to mainHandler, and then the client is bound with this as listener. The counts and
		// space figures arrive later through onResult.
		setFunctionType(R.drawable.main_btn_filemgr_gray);
		isLoading = false;
		setButtonText(
		getString(R.string.statistical_file_type_now_one),
		getString(R.string.file_manager_available_space_loading));
		mainHandler.sendEmptyMessage(1);
		// Read once here; nothing in this class reads it again.
		freeSpacePercent = getFreeSpacePercent();
		serviceManager =RisingDaemonClient.getInstance();
		serviceManager.bind(activity, DaemonService.class, this);
		sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();		

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*当删除程序文件，图片，视频等文件后需要更新显示*/
        if(20 == resultCode)
		{
		/*删除程序文件，图片等文件数量，需要通过文件类型更新相应的文件类型的数量*/	
		int deletecount = data.getExtras().getInt("deletecount");
		// The deleted count is subtracted from the count of the category last opened, and that row
		// is redrawn. For example, 10 pictures with deletecount 3 shows "7" plus the unit.
		if (currentFileType==FileMgrTypeListFragment$FileType.PIC) 
		{
			pictureCount =pictureCount-deletecount;
			listItems.get(1).setTextMark(String.format("%d%s", pictureCount, getString(R.string.file_manager_file_unit)));
		
		} else if (currentFileType==FileMgrTypeListFragment$FileType.VIDEO) 
		{
			videoCount =videoCount-deletecount;
			listItems.get(2).setTextMark(String.format("%d%s", videoCount, getString(R.string.file_manager_file_unit)));

		} else if (currentFileType==FileMgrTypeListFragment$FileType.MUSIC) 
		{
			

			musicCount =musicCount-deletecount;
			listItems.get(3).setTextMark(String.format("%d%s", musicCount, getString(R.string.file_manager_file_unit)));
		
		} else if (currentFileType==FileMgrTypeListFragment$FileType.DOC) {
			documentCount =documentCount-deletecount;
			listItems.get(4).setTextMark(String.format("%d%s", documentCount, getString(R.string.file_manager_file_unit)));
	
		} else if (currentFileType==FileMgrTypeListFragment$FileType.DISK) {
			deletedDiskCount =deletedDiskCount-deletecount;
			listItems.get(5).setTextMark(String.format("%d%s", documentCount, getString(R.string.file_manager_file_unit)));
		
		}
		}
		else if(21 == resultCode)
		{
			// Result 21 comes from the all-files list, so only allFileCount and row 0 are reduced.
			int deletecount = data.getExtras().getInt("deletecount");
			allFileCount =allFileCount-deletecount;
			listItems.get(0).setTextMark(String.format("%d%s", allFileCount, getString(R.string.file_manager_file_unit)));
		}
		// Passed on to the base class after the counts are updated, for any handling it does.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
