/*
 * Browses the device's storage volumes one directory at a time, in a list or a grid that share one
 * adapter over fileEntries. It starts at the "/storage" root, which lists the storage volumes.
 * Item clicks enter folders, push each path onto breadcrumbPaths and reload through navigateTo,
 * while clicked files are opened or handed back to the calling activity. A long click outside the
 * root starts selection mode, where checkedStates holds one flag per entry by index and the footer
 * buttons act on the checked entries. Cut, copy and delete gather the checked paths into
 * clipboardPaths, name-based actions share one dialog whose kind is kept in dialogMode, and
 * refresh and paste run their tasks on background threads behind a loading indicator.
 */
package project.rising.ui.fragment.filemgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.module.base.file.FileUtils;
import com.module.base.file.StorageUtils;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.FunctionButton;
import project.rising.ui.view.HorizontalListView;
import project.rising.ui.view.ScrollBackListView;

public class FileMgrFragment extends BaseContentFragment implements View.OnClickListener, 
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	
	/**
	 * Root label; clicking it returns to "/storage" and clears the breadcrumb trail.
	 */
	TextView storageLabel;
	private TextView storageShortLabel;
	
	/**
	 * Which of listView and gridView is visible; both are bound to the same fileAdapter.
	 */
	DISPLAYMODE displayMode;
	
	GridView gridView;
	private ScrollBackListView listView;  
	HorizontalListView breadcrumbList;
	
	EditText nameInput;
	FileListAdapter fileAdapter;
	HorizontalListViewAdapter breadcrumbAdapter;
	
	/**
	 * Directory being shown; at "/storage" the storage volumes are listed, and long clicks and
	 * display-mode switching are ignored.
	 */
	String currentPath;
	String previousPath;
	
	/**
	 * selectedPosition comes from item clicks, while selectedIndex below is set from checkedStates
	 * by the footer rename, info and extract actions.
	 */
	int selectedPosition;   
	int selectedIndex;  
	
	private LinearLayout cutButton;
	private LinearLayout copyButton;
	LinearLayout newFolderButton; 
	LinearLayout cancelButton;
	private LinearLayout infoButton;
	private LinearLayout renameButton;
	private LinearLayout extractButton; 
	private LinearLayout deleteButton;
	LinearLayout refreshButton;
	
	private FunctionButton viewModeButton;
	private FunctionButton sortButton;
	private FunctionButton homeButton;
	

	/**
	 * Folders entered by item click, in order; the same list backs breadcrumbAdapter, and it is
	 * empty after a return to the root.
	 */
	ArrayList<String> breadcrumbPaths;

	  
	/**
	 * One flag per entry of fileEntries, matched by index; each long click rebuilds it as all
	 * false.
	 */
	ArrayList<Boolean> checkedStates; 
	
	ArrayList<FileItem> fileEntries;
    
    /**
     * Counts folders entered by item click.
     */
    private int histSize;
    /** 用户选定的操作, 剪切或复制 */
    OPERATOR pendingOperation;
    /** 选定的文件路劲 */
    ArrayList<String> clipboardPaths;  
    
    /**标识对话框的类型 0 新建文件夹, 1 文件信息, 2 重命名文件, 3 解压文件*/
    int dialogMode = -1;

    /** 标识当前排序类型*/
    int sortMode;

    /**
     * True while entries are being checked for the footer actions; updateToolbar and the long
     * click also disable the breadcrumb list while it is set.
     */
    boolean selectionMode;   
    boolean allSelected;

    /*
     * UI components
     */
    
    RelativeLayout emptyView2; 
    LinearLayout emptyHint; 
    HorizontalScrollView pathScroll;
    ImageView displayModeIcon;

    /**
     * When clipboardPaths is non-empty, decides in updateToolbar whether emptyView2 or emptyHint
     * is shown.
     */
    boolean pasting;

    int lastState;
    /**
     * targetPath names an entry to find after a reload; navigateTo stores its index in
     * scrollPosition, and item clicks reset both.
     */
    private String targetPath;
    private int scrollPosition;
    

    
    
	
	/**
	 * These listeners and handlers are built with this fragment when it is constructed, before any
	 * view exists.
	 */
	private View.OnKeyListener keyListener=new FileMgrKeyListener(this);

	
	 public Handler uiHandler= new OperationResultHandler(this);
	 
	 Handler workHandler=new FileMgrResultHandler(this);

	
	
    /**
     *  根据当前状态更新视图
     */ 
    @SuppressLint("ResourceAsColor")
	final void updateToolbar() {
        // In selection mode the path bar is shown and the header offers select all and cancel;
        // otherwise the visible bar depends on the clipboard and the pasting flag, and the header
        // shows a refresh icon.
        if (selectionMode) {
            emptyView2.setVisibility(View.GONE);
            pathScroll.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            fileAdapter.notifyDataSetChanged();
            breadcrumbList.setEnabled(false);
            
            headerView.setMenuColor(getResources().getColor(R.color.filemgr_menu));
            headerView.addMenuButton(getString(R.string.file_manage_selectall), new SelectAllAction(this));
            headerView.addMenuButton(getString(R.string.filemgr_cancel), new ClearListAction(this));
        } else{
        	// Three outcomes: a filled clipboard while pasting shows emptyView2, a filled
        	// clipboard while not pasting shows emptyHint, and an empty clipboard shows
        	// emptyView2; the path bar is hidden in all three.
        	if(clipboardPaths.size()>0) {
        		if(pasting) {
        			emptyView2.setVisibility(View.VISIBLE);
        			pathScroll.setVisibility(View.GONE);
        			emptyHint.setVisibility(View.GONE);

        		}else {
        			emptyView2.setVisibility(View.GONE);
        			pathScroll.setVisibility(View.GONE);
        			emptyHint.setVisibility(View.VISIBLE);
        		}
        	}
        	else{
        	emptyView2.setVisibility(View.VISIBLE);
        	pathScroll.setVisibility(View.GONE);
        	emptyHint.setVisibility(View.GONE);
        	}  
           
            	breadcrumbList.setEnabled(true);	
           
            headerView.setMenuText("");
            headerView.setMenuIcon(R.drawable.refresh_btn, new RefreshAction(this));
        }
    }
          
    
    /** 根据勾选状态更新全选文字和操作按钮*/
   void updateActionButtons(int position){
    	//刷选出所有没有勾选的数据
    	boolean selectAll = false;
    	// selectAll turns true at the first unchecked flag, meaning not everything is checked, so
    	// the header offers select all; with no flags at all the loop finds nothing and
    	// allSelected becomes true.
    	for (int i = 0; i < checkedStates.size(); i++) 
    	{
    		if (!checkedStates.get(i))
    		{
    			selectAll = true;
    			break;
    		}
		}
    	int count =0;
    	if(selectAll)
    	{
    		allSelected = false;
    		
    		headerView.setMenuButtonText(getString(R.string.file_manage_selectall));
    	}
    	else
    	{
    		allSelected = true;
    		
    		headerView.setMenuButtonText(getString(R.string.check_all));
    	}
    	// Counts the checked flags; for example [true, false, true] gives 2, which takes the last
    	// branch.
    	for (int i = 0; i < checkedStates.size(); i++) 
		{
			if(checkedStates.get(i))
			{
				count++;
			}
		}
    	// With exactly one checked entry the zip test looks at the clicked position; "Backup.ZIP"
    	// lowercases to end in ".zip", so extract replaces rename. Any other count, zero included,
    	// hides info and extract.
    	if(count == 1)
    	{
			if (fileEntries.get(position).path.toLowerCase().endsWith(".zip")) 
			{
				copyButton.setVisibility(View.VISIBLE);
				infoButton.setVisibility(View.VISIBLE);
				cutButton.setVisibility(View.VISIBLE);
				renameButton.setVisibility(View.GONE);
				extractButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			} 
			else
			{
				 copyButton.setVisibility(View.VISIBLE);
				 infoButton.setVisibility(View.VISIBLE);
				 cutButton.setVisibility(View.VISIBLE);
				 renameButton.setVisibility(View.VISIBLE);
				 extractButton.setVisibility(View.GONE);
				 deleteButton.setVisibility(View.VISIBLE);
				
			}
    	}else 
    	{
    		copyButton.setVisibility(View.VISIBLE);
			infoButton.setVisibility(View.GONE);
			cutButton.setVisibility(View.VISIBLE);
			renameButton.setVisibility(View.VISIBLE);
			extractButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			
		} 
	}
    
    
    
     /**
      * Deletes children depth first and stops at the first child that fails, returning false and
      * leaving the rest in place; a null listing goes straight to deleting the entry itself, whose
      * result is returned.
      */
     boolean deleteRecursive(File file) {
	        boolean success = true;
	        if (file.isDirectory()) {
	            String[] children = file.list();
	            if (children != null) {
	                for (int loop = 0; loop < children.length; loop++) {
	                    success = deleteRecursive(new File(file, children[loop]));
	                    if (!success) {
	                        return false;
	                    }
	                }
	            }
	        }
	        return file.delete();
	    }


	
	 /**
	  * Adds one entry per storage volume whose listing is non-null and non-empty, using its full
	  * path as the name; volumes that are empty or cannot be listed are left out.
	  */
	 private void loadStorageRoots() { 
		 for(String path:StorageUtils.getStorageVolumes(context)) {
		 File  file=new File(path);
			File[] files=file.listFiles();
	        if (files != null && files.length > 0) {
	        	 FileItem item=new FileItem(this);
				 item.name=path;
		         item.path=path;
		         // 100: 文件夹, 10: 文件
		         item.type=(new File(path)).isDirectory() ? 100 : 10;
		         fileEntries.add(item);

		    }
			
		 }
    }
	/**
	 * When the launching intent has "file_mgr" set to true, the file's Uri goes back as RESULT_OK
	 * and the activity finishes; otherwise the file is opened with ACTION_VIEW and the MIME type
	 * from FileUtils.
	 */
	private void openFile(File file) {
       
    	if(getActivity().getIntent().getBooleanExtra("file_mgr", false))
    	{
    		Intent intent = new Intent();
    		intent.setData(Uri.fromFile(file));
    		getActivity().setResult(Activity.RESULT_OK, intent);
    		getActivity().finish();
    	}
    	else
    	{
    	Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = FileUtils.getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file),type);
		startActivity(intent);
    	}
		
	}
	/**
	 * dialogMode and nameInput are kept in fields, so they can be reached from the confirm and
	 * cancel listeners, which receive this fragment.
	 */
	private void showNameDialog(String name,int mode){

    	dialogMode = mode;
    	LayoutInflater factory = LayoutInflater.from(context);
        View textEntryView = factory.inflate(R.layout.edit_text_layout, null);
        nameInput = (EditText) textEntryView.findViewById(R.id.edit);
        
        // Mode 3 drops the last four characters, so "photos.zip" is offered as "photos"; the
        // extract action passes only names ending in ".zip".
        if(mode==3)
        {
        	nameInput.setText(name.substring(0, name.length()-4));
        }else {
        	nameInput.setText(name);
        }
        String title = getString(R.string.filemgr_create_new_folder);
        
        // Except for a new folder, the title depends on selectedPosition, which may not be the
        // entry being renamed or inspected; mode 2 then overrides it.
        if(mode!=0 && fileEntries.get(selectedPosition).type==10){
        title = getString(R.string.rename);
        }
        if(mode==2)
        {
        	title = getString(R.string.filemgr_info);
        }
	
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(textEntryView);
        builder.setPositiveButton(R.string.ok, new FileMgrConfirmListener(this));    
        builder.setNegativeButton(R.string.cancel, new FileMgrCancelListener(this));
        builder.create();
        builder.show();

	}

    /**
     * 初始化组件变量
     */
	private void initViews() {
		// Starts at the "/storage" root, matching the volume list that onActivityCreated loads
		// afterwards.
		pendingOperation=OPERATOR.NONE;
		currentPath="/storage";
		storageLabel=(TextView) contentView.findViewById(R.id.storage);
		storageLabel.setFocusable(true);
		storageLabel.setOnKeyListener(keyListener);
		storageLabel.setFocusableInTouchMode(true);
		storageLabel.setOnClickListener(this);
		emptyView2 =(RelativeLayout) contentView.findViewById(R.id.empty_view_2); 
		emptyHint= (LinearLayout) contentView.findViewById(R.id.empty_line);
		displayModeIcon=(ImageView) contentView.findViewById(R.id.file_mode);
		displayModeIcon.setImageResource(R.drawable.icon_gridmode);
		refreshButton = (LinearLayout) contentView.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		viewModeButton= (FunctionButton) contentView.findViewById(R.id.file_mode_button); 
		viewModeButton.setOnClickListener(this); 
		newFolderButton=(LinearLayout) contentView.findViewById(R.id.new_folder);
		newFolderButton.setOnClickListener(this);
		cancelButton= (LinearLayout) contentView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		homeButton=(FunctionButton) contentView.findViewById(R.id.refresh_button);
		homeButton.setOnClickListener(this);
		sortButton=(FunctionButton)contentView.findViewById(R.id.sort_button);
		sortButton.setOnClickListener(this);
		pathScroll= (HorizontalScrollView) contentView.findViewById(R.id.path_scroll);
		pathScroll.setVisibility(View.GONE);
		copyButton = (LinearLayout) contentView.findViewById(R.id.footer_copy);
		copyButton.setOnClickListener(this);
		cutButton=(LinearLayout) contentView.findViewById(R.id.footer_cut);
		cutButton.setOnClickListener(this);
		infoButton=(LinearLayout) contentView.findViewById(R.id.footer_info);
		infoButton.setOnClickListener(this);
		renameButton=(LinearLayout) contentView.findViewById(R.id.footer_rename);
		renameButton.setOnClickListener(this);
		extractButton= (LinearLayout) contentView.findViewById(R.id.footer_extract);
		extractButton.setOnClickListener(this);
		deleteButton= (LinearLayout) contentView.findViewById(R.id.footer_delete);
		deleteButton.setOnClickListener(this);
		}
	
	  /**
	   * Appends to fileEntries without clearing it; callers clear first. An unreadable path adds
	   * nothing, except "/storage", which always lists the storage volumes.
	   */
	  private void loadDirectory(String path) {
        //refresh file entries
    	
    	File file = new File(path);
        File[] files = file.listFiles();
        //排序
        
        if(files!=null){
        // Sorting uses the current sortMode, so a changed sort order applies from the next load.
        Arrays.sort(files, new FileSortComparator(sortMode));
        }
        
        FileItem item;
       
        // "/storage" is handled even when it cannot be listed, by adding the storage volumes
        // instead of its raw children.
        if(files!=null || path.equals("/storage")){
        if(!path.equals("/storage")){
		for (int i = 0; i < files.length; i++) {
		File f = files[i];

		// Entries named ".android_secure" are hidden.
		if(!".android_secure".equals(f.getName()))
		{
			item = new FileItem(this);
			item.name = f.getName();
			item.path = f.getPath();
			item.type = f.isDirectory() ? 100 : 10;
			fileEntries.add(item);
		}
	}
        } else{
        	loadStorageRoots();
        }
        }
        
        
      
    }

	
	/**
	 * Both work methods show the loading indicator first and then run their task on a new thread,
	 * keeping file work off the UI thread.
	 */
	final void pasteSelected() {
	        showLoading(R.string.processing);
	        new Thread(new SizeCalcTask(this)).start();
	}
	private void refreshFiles() {
		showLoading(R.string.processing);
		new Thread(new FileOperationTask(this)).start();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(R.layout.filemgr_main_layout, R.string.filemgr_title);
		
		
		// Collections and flags are set before initViews and initListViews, because the breadcrumb
		// adapter keeps a reference to breadcrumbPaths and updateToolbar reads clipboardPaths.
		displayMode=DISPLAYMODE.LISTMODE;
		checkedStates = new ArrayList<Boolean>();
		clipboardPaths= new ArrayList<String>();
		selectionMode=false;
		allSelected=false;
		breadcrumbPaths=new ArrayList<String>();
		
		initViews();
		initListViews();
		// loadStorageRoots fills fileEntries, which initListViews creates only when external
		// storage is mounted.
		if (fileEntries != null)
			loadStorageRoots();
		updateToolbar();

		
	}
	
	/**
	 * Without mounted external storage, no lists or adapters are set up, fileEntries stays null
	 * and the short label shows a centred no-card message.
	 */
	private void initListViews(){
    
		LinearLayout l=(LinearLayout) contentView.findViewById(R.id.path_layout);
        
        if(storageShortLabel==null) {
        	 storageShortLabel=(TextView) contentView.findViewById(R.id.storage_short);
        }

		
        breadcrumbList = (HorizontalListView) contentView.findViewById(R.id.path);
		
        
        if(StorageUtils.isExternalStorageMounted())
        {
        	storageShortLabel.setText("/storage");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.bottomMargin = 10;
			layoutParams.leftMargin = 1;
			layoutParams.rightMargin = 3;

			/*
			 * Initialize UI components var
			 */
			fileEntries = new ArrayList<FileItem>();
			fileAdapter = new FileListAdapter(this,context,fileEntries);
			
			listView = (ScrollBackListView) contentView.findViewById(R.id.file_list);
			listView.setCacheColorHint(0);
			listView.setFadingEdgeLength(0);
			listView.setDividerHeight((int) getResources().getDimension(R.dimen.save_list_divider_height)); 
			listView.setAdapter(fileAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			gridView = (GridView) contentView.findViewById(R.id.grid_view);
			
            gridView.setAdapter(fileAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);

           

			breadcrumbAdapter = new HorizontalListViewAdapter(this, context, breadcrumbPaths);
			breadcrumbList.bindAdapter(breadcrumbAdapter);
			breadcrumbList.setOnItemClickListener(new FileMgrPathClickListener(this));
			
			
			// Only the view for the current displayMode stays visible; both share fileAdapter, so
			// switching modes needs no new data.
			if(displayMode==DISPLAYMODE.LISTMODE) {
				gridView.setVisibility(View.GONE);
			}else {
				listView.setVisibility(View.GONE);
			}
        }else {
			storageShortLabel.setVisibility(View.VISIBLE);
			storageShortLabel.setText(R.string.tip_no_storage_card);
			storageShortLabel.setGravity(Gravity.CENTER);
			storageShortLabel.setTextSize(20);
			storageShortLabel.setSingleLine(true);
			storageShortLabel.setTextColor(getResources().getColor(R.color.light_white_80_percent));
			
			storageShortLabel.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			storageShortLabel.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
       
		}
     
	}
	/**获取所有选择的文件*/
	final File[] getSelectedFiles() {
        // Index i of checkedStates maps to index i of fileEntries, so the files come back in
        // display order; with nothing checked the array is empty.
        ArrayList<File> list = new ArrayList<File>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                list.add(new File(fileEntries.get(i).path));
            }
        }
        File[] arr = new File[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }

	
	/** 展示排序对话框*/
	private void showSortDialog(){
		// sortMode pre-checks the current choice in the single-choice list.
		String [] sortItems = getResources().getStringArray(R.array.sort_items);
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(R.string.sort_method).
	    		setSingleChoiceItems(sortItems, sortMode, new FileMgrSortListener(this)).
	    		create().
	    		show();  
	}
	
	/**
	 * Folders are opened in place through navigateTo without adding a breadcrumb entry; files go
	 * to openFile.
	 */
	private void openItem(){
		Logger.logInfo("FileMgrActivity", "openItem :"+currentPath);
		if (fileEntries.get(selectedPosition).type != 10) {
				currentPath = fileEntries.get(selectedPosition).path;
				navigateTo(currentPath);
		} else {
			openFile(new File(fileEntries.get(selectedPosition).path));
		}
		
				
	}
	
	/**
	 * Reloads entries for newPath into the list the adapter holds, then looks for targetPath; if
	 * targetPath is empty or not among the entries, scrollPosition keeps its previous value.
	 */
	void navigateTo(String newPath){
		Logger.logInfo("FileMgrActivity", "refrence newPath:"+newPath);
		fileEntries.clear();
		loadDirectory(newPath);
		// Find target file position 
        int i = 0;
        for (FileItem fi : fileEntries) {
            if (!TextUtils.isEmpty(targetPath) && !TextUtils.isEmpty(fi.path) && targetPath.equals(fi.path)) {
                scrollPosition = i;
                break;
            }
            i++;
        }
		
		fileAdapter.setItems(fileEntries);
		if(displayMode==DISPLAYMODE.LISTMODE)
		{
			fileAdapter.notifyDataSetChanged();
		}else {
			fileAdapter.notifyDataSetChanged();
		}
	
		
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.storage:

			// The reload below changes the entries under the checked indexes, so selection ends first.
			selectionMode=false;
			updateToolbar();
			currentPath="/storage";
			breadcrumbPaths.clear();
			navigateTo(currentPath);
			breadcrumbAdapter.notifyDataSetChanged();
			break;
		// Refresh leaves selection mode first, then reloads on a background thread.
		case R.id.refresh:
			selectionMode=false;
			updateToolbar();
			refreshFiles();
			fileAdapter.notifyDataSetChanged();
			break; 
		// The home button opens the new-folder dialog only when storage is mounted and
		// breadcrumbPaths is non-empty.
		case R.id.refresh_button:
			if(StorageUtils.isExternalStorageMounted())
			{
				if(breadcrumbPaths.size() >0)
				{
					showNameDialog("",0);
				}
			}
			break;
		// Ignored at the root; the icon shows the mode a further click would switch to, and the
		// reload refreshes the view that is now visible.
		case R.id.file_mode_button:
			if (!currentPath.equals("/storage")) {
				if (displayMode == DISPLAYMODE.LISTMODE) {
					displayMode = DISPLAYMODE.GRIDMODE;
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
		            displayModeIcon.setImageResource(R.drawable.icon_listmode);
				} else {
					displayMode = DISPLAYMODE.LISTMODE;
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					displayModeIcon.setImageResource(R.drawable.icon_gridmode);
				}
				navigateTo(currentPath);
			}
			break;
		case R.id.new_folder:
			if(breadcrumbPaths.size() >0)
			{
				showNameDialog("",0);
			}	
			
			break;
		case R.id.sort_button:
			showSortDialog();//显示排序方式对话框
			break;
		// Cancel also empties clipboardPaths, which drops any pending cut or copy.
		case R.id.cancel:
			selectionMode=false;
			clipboardPaths.clear();
			updateToolbar();
			fileAdapter.notifyDataSetChanged();
			break;
		case R.id.footer_cut:
			 // Cut and copy record the operation and replace clipboardPaths with the checked paths
			 // in display order. They leave selection mode only if at least one path was taken,
			 // and pendingOperation is set even when nothing was checked.
			 pendingOperation = OPERATOR.CUT;
            // Save selected file path into Clipboard
	        clipboardPaths.clear();
			for (int i = 0; i < checkedStates.size(); i++)
			{
				if (true == checkedStates.get(i)) {
					clipboardPaths.add(fileEntries.get(i).path);
				}
			}
			if (clipboardPaths.size() > 0) {
				selectionMode = false;
				updateToolbar();
				fileAdapter.notifyDataSetChanged();
			}
			
			break;
		case R.id.footer_copy:
			pendingOperation= OPERATOR.COPY;
			clipboardPaths.clear();
			for (int i = 0; i < checkedStates.size(); i++)
			{
				if (true == checkedStates.get(i)) {
					clipboardPaths.add(fileEntries.get(i).path);
				}
			}
			if (clipboardPaths.size() > 0) {
				selectionMode = false;
				updateToolbar();
				fileAdapter.notifyDataSetChanged();
			}
			break;
		// Rename uses the first checked entry and opens the dialog in mode 2.
		case R.id.footer_rename:
			selectedIndex = 0;
			boolean select=false;
			for (int i = 0; i < checkedStates.size(); i++)
			{
				if(checkedStates.get(i))
				{
					selectedIndex=i;
					select=true;
					break;
				}
			}
			if(select)
			{
			showNameDialog(fileEntries.get(selectedIndex).name,2);
			}

			
			break;
		// Info needs exactly one checked entry and shows the last path segment, e.g.
		// "/storage/sdcard0/a/b.txt" gives "b.txt".
		case R.id.footer_info:
			
			selectedIndex = 0;
			int count = 0;
			for (int i = 0; i < checkedStates.size(); i++)
			{
				if(checkedStates.get(i))
				{
					count++;
					selectedIndex=i;				
				}
			}
			if(count==1)
			{
				String[] str = fileEntries.get(selectedIndex).path.split("/");
				showNameDialog(str[str.length-1],1);
			}
		
			break;
		// Delete reuses clipboardPaths for the checked paths, replacing any pending cut or copy
		// list, and asks for confirmation before ConfirmDeleteListener runs.
		case R.id.footer_delete:
			int selectCount = 0;
			for (int i = 0; i < checkedStates.size(); i++)
			{
				if(checkedStates.get(i))
				{
					selectCount++;
				}
			}
			if(selectCount > 0){
				clipboardPaths.clear();
				for (int i = 0; i < checkedStates.size(); i++)
				{
					if(true==checkedStates.get(i))
					{
						clipboardPaths.add(fileEntries.get(i).path);
					}

				}
				CustomDialogBuilder builder=new CustomDialogBuilder(context);
				builder.setTitle(getResources().getString(R.string.appmgr_title)).setMessage(getResources().getString(R.string.prompt_delete)).
                setNegativeButton(R.string.cancel, new CancelDialogListener(this)).setPositiveButton(R.string.ok,
                new ConfirmDeleteListener(this));
				builder.create().show();
			}
			break;
		// Extract needs exactly one checked entry whose name ends in ".zip", in any letter case.
		case R.id.footer_extract:
			 selectedIndex = 0;
			 int selected = 0;
			for (int i = 0; i < checkedStates.size(); i++)
			{
				if(checkedStates.get(i))
				{
					selected++;
					selectedIndex=i;
				}
			}
			if(selected==1){
				if (fileEntries.get(selectedIndex).name.toLowerCase().endsWith(".zip")) {
					showNameDialog(fileEntries.get(selectedIndex).name,3);
				}
			}
			break;
			
			
			
		default:
			break;  
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Each click clears the scroll target. In selection mode it toggles the entry's flag;
	 * otherwise a folder is entered and pushed onto the breadcrumb, which then scrolls to its end,
	 * and a file is opened.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        scrollPosition = 0;
        targetPath = null;
		if(selectionMode)
		{
			checkedStates.set(position, !checkedStates.get(position));
			updateActionButtons(position);
			fileAdapter.notifyDataSetChanged();
		}else {
			if (fileEntries.get(position).type != 10) {
	        currentPath=fileEntries.get(position).path; 
	        breadcrumbPaths.add(currentPath); 
	        breadcrumbAdapter.notifyDataSetChanged();
	        histSize++;
			navigateTo(currentPath);
			breadcrumbList.scrollToEnd();
			} else {
				selectedPosition=position;
				openItem();
			}
		}
	}
	/**
	 * Returns true in every case, consuming the long click. Outside the root it starts selection
	 * with one false flag per current entry, keeping checkedStates aligned with fileEntries.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		if(!currentPath.equals("/storage"))
		{
		selectedPosition=position;
		selectionMode= true;
		checkedStates.clear();
		for (int i = 0; i < fileEntries.size(); i++) {
			checkedStates.add(false);
		}
		updateToolbar();
		breadcrumbList.setEnabled(false);
		}
		return true;
	}

	@Override
	public void onPause() { 
		super.onPause();
	}

	@Override
	public void onResume() {  
		super.onResume();
	}
	
}
