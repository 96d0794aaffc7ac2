/*
 * A file browser rooted at /sdcard. getFileDir fills mDataArray with an optional back row, then
 * the entries from FileTool.getDirs, then those from FileTool.getFiles. In each Common.TData row,
 * mIntValue_1 marks the kind (1 back, 100 directory, 10 file) and mStringValue_2 holds the path.
 * Taps either move to another folder through refrence, which rebuilds the list and adapter, or
 * open a file with an ACTION_VIEW intent. A long press opens a context dialog that opens, cuts,
 * copies, deletes or renames the row, and the options menu adds folders and pastes. mCurrentPath,
 * mCurrentListItem, mCopyFile and mCopyFor carry state between these steps.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.util.FileTool;

public class FileManageActivity extends BaseActivity
implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{
	/**
	 * The top of browsing: getFileDir adds no back row here, so onItemLongClick accepts position 0
	 * only at this path.
	 */
	private static final String rootPath = "/sdcard";
	
	ArrayList<Common.TData> mDataArray;
	
	MFileManageAdapter mListAdapter;
	ListView mListView;
	TextView mPromptView;
	
	private String mCurrentPath;
	/**
	 * The absolute path of the folder just left through a back row; refrence looks for a row with
	 * this path and scrolls to it.
	 */
	private String currFileName;
	/**
	 * The path recorded by cut or copy; it is read only when paste runs.
	 */
	private String mCopyFile;
	/**
	 * NONE until the context dialog picks CUT or COPY; it decides whether the paste menu item is
	 * shown.
	 */
	private OPERATOR mCopyFor;
	/**
	 * Index into mDataArray of the row last long-pressed or tapped as a file; the context dialog,
	 * openItem and rename all read it.
	 */
	private int mCurrentListItem;
	/**
	 * The row that refrence scrolls to after rebuilding the list.
	 */
	private int currPosition;
	enum OPERATOR { NONE, CUT,COPY,PASTE };

    private EditText myEditText_add_new;
    //0-new 1-rename
    private int mCurrentInputFor = -1;
    private TextView scan_list_item;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.manage_empty_layout);
        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainEmptyLayout);
        
        mPromptView = new TextView(this);
        
		mCurrentPath = rootPath;
		// Restores the folder and selected row after the activity is recreated, with rootPath as
		// the fallback folder.
		if(savedInstanceState != null) {
			mCurrentPath = savedInstanceState.getString("mCurrentPath", rootPath);
			mCurrentListItem = savedInstanceState.getInt("mCurrentListItem");
		}
    	mCopyFor = OPERATOR.NONE;
        scan_list_item = (TextView)findViewById(R.id.scan_list_item);
        scan_list_item.setText(R.string.file_mgr_title);
            
        // Without external storage, only the centered prompt is shown, and mListView, mListAdapter
        // and mDataArray stay null.
        if (Common.externalMemoryAvailable())
        {    		
        	// addPromptView replaces mPromptView with the header text view, so refrence's setText
        	// updates this header.
        	addPromptView(mainLayout,mCurrentPath);
        	
        	LayoutParams paramList = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);;
        	paramList.bottomMargin = 10;
        	paramList.leftMargin = 1;
        	paramList.rightMargin = 3;
        	
            mListView = new ListView(this);
        	mListView.setCacheColorHint(0);
            mListView.setFadingEdgeLength(0);
            mListView.setDividerHeight(0);
            mListView.setSelector(R.drawable.selector_nomi_list);
            mListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
            mainLayout.addView(mListView,paramList);

            
        	mDataArray = new ArrayList<Common.TData>();
        	getFileDir(mCurrentPath);
        	mListAdapter = new MFileManageAdapter(this,mDataArray);
        	mListView.setAdapter(mListAdapter);
        	mListView.setOnItemClickListener(this);
        	mListView.setOnItemLongClickListener(this);
        }
        else
        {
			mPromptView.setText(R.string.no_sdcard_prompt);
			mPromptView.setGravity(Gravity.CENTER);
			mPromptView.setTextSize(20);
			mPromptView.setTextColor(Color.WHITE);
			
            LayoutParams param = new LayoutParams(
            		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);;
            mainLayout.addView(mPromptView,param);
        }
    }
        
    void addPromptView(LinearLayout layout,String text)
    {
        LinearLayout promptLayout = new LinearLayout(this);
        promptLayout.setBackgroundResource(R.drawable.prompt_header_bg);
        
        mPromptView = new TextView(this);
        mPromptView.setText(text);
        mPromptView.setTextSize(16);
        mPromptView.setTextColor(Color.WHITE);
        mPromptView.setBackgroundColor(0);
        LayoutParams mPromptViewParam = new LayoutParams(
        		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        promptLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mPromptViewParam.setMargins(15, 10, 3, 10);
        promptLayout.addView(mPromptView,mPromptViewParam);
        
        // The header height is twice the prompt's text size in pixels.
        LayoutParams param = new LayoutParams(
        		LayoutParams.FILL_PARENT,(int)(mPromptView.getTextSize()*2));
        layout.addView(promptLayout,param);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	menu.add(0, 0, 0, R.string.menu_new_foler).setIcon(R.drawable.menu_add_folder);
    	menu.add(0, 1, 1, R.string.menu_paste_file).setIcon(R.drawable.menu_paste);

    	setMenuBackground();
    	return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onMenuOpened(int featureId, Menu menu)
    {
    	// Index 1 is the paste item added in onCreateOptionsMenu; it is visible only after a cut
    	// or copy has been chosen.
    	MenuItem mi = menu.getItem(1);
    	if(mCopyFor!=OPERATOR.NONE)
    		mi.setVisible(true);
    	else
    		mi.setVisible(false);
    	return super.onMenuOpened(featureId, menu);
    }    

    public boolean onOptionsItemSelected(MenuItem item)
    {
    	super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
        	case 0: 
        		// Menu id 0 opens the input dialog empty, in new-folder mode.
        		showInputDlg("",0);
        		break;
        	case 1:
        		// The target is the current folder plus the last path segment of the source. For
        		// "/sdcard/a/b.txt" that is mCurrentPath + "/b.txt". A directory copy is skipped
        		// when the target exists, a file copy is not checked. On an exception the error is
        		// shown and the list refreshes. mCopyFor is never reset, so paste stays
        		// offered afterwards.
        		if(OPERATOR.NONE!=mCopyFor)
        		{
        			// mCopyFile is assigned whenever mCopyFor leaves NONE, so it is non-null here.
        			if(mCopyFile.length()>0)
        			{
            			File file = new File(mCopyFile);
            			String[] fileNameArray = mCopyFile.split("/");
            			if(file.isDirectory())
            			{
                			if(OPERATOR.CUT==mCopyFor)
                    		{
                    			File srcFile = new File(mCopyFile);
                    			File destFile = new File(mCurrentPath+"/"+
                    					fileNameArray[fileNameArray.length-1]);
                    			try
                    			{
                    				// The list is rebuilt only when the move reports success; a
                    				// false result leaves the old list on screen.
                    				if( Common.moveFilesTo(srcFile, destFile))
                    					refrence(mCurrentPath);
                    			}catch(Exception e){pasteFailed(e);};
                    		}
                			else if(OPERATOR.COPY==mCopyFor)
                    		{
                    			File srcFile = new File(mCopyFile);
                    			File destFile = new File(mCurrentPath+"/"+
                    					fileNameArray[fileNameArray.length-1]);
                    			if(destFile.exists()==false)
                    			{
                    				try
                            		{
                                		if(Common.copyFilesTo(srcFile, destFile))
                                			refrence(mCurrentPath);
                    				}catch(Exception e){pasteFailed(e);};
                    			}                    			
                    		}
            			}
            			else
            			{
                			if(OPERATOR.CUT==mCopyFor)
                    		{
                    			File srcFile = new File(mCopyFile);
                    			File destFile = new File(mCurrentPath+"/"+
                    					fileNameArray[fileNameArray.length-1]);
                    			try
                    			{
                    				if(Common.moveFileTo(srcFile, destFile))
                    					refrence(mCurrentPath);
                    			}catch(Exception e){pasteFailed(e);};
                    		}
                			else if(OPERATOR.COPY==mCopyFor)
                    		{
                    			File srcFile = new File(mCopyFile);
                    			File destFile = new File(mCurrentPath+"/"+
                    					fileNameArray[fileNameArray.length-1]);
                    			try
                        		{
                            		if(Common.copyFileTo(srcFile, destFile))
                            			refrence(mCurrentPath);
                    			}catch(Exception e){pasteFailed(e);};
                    		}
            			}
        			}
        		}
        		break;
        	default:
        		break;
        }
        
        return true;
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPath", mCurrentPath);
		outState.putInt("mCurrentListItem", mCurrentListItem);
	}
	
	/**
	 * Shows the exception's text, then rebuilds the list so that any partial result of the paste
	 * is visible.
	 */
	private void pasteFailed(Exception e)
	{
		Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		refrence(mCurrentPath);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id)
	{	
		// Clearing these makes opening a plain directory start at the top; only a back row sets
		// currFileName again.
		currPosition = 0;
		currFileName = null;
		
		// Back and directory rows both navigate to mStringValue_2. Only back rows carry
		// mStringValue_3, so going up selects the folder just left. For example, the back row in
		// /sdcard/a/b leads to /sdcard/a and selects the row whose path equals /sdcard/a/b.
		if(mDataArray.get(position).mIntValue_1!=10)
		{
			mCurrentPath = mDataArray.get(position).mStringValue_2;
			if(!TextUtils.isEmpty(mDataArray.get(position).mStringValue_3))
				currFileName = mDataArray.get(position).mStringValue_3;
			
			refrence(mCurrentPath);
		}
		else
		{
			mCurrentListItem = position;
			openItem();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id)
	{
		// Outside the root, position 0 is the back row and is ignored. Returning true consumes the
		// long press so that onItemClick does not also run.
		if(mCurrentPath.equals(rootPath))
		{
			mCurrentListItem = position;
			showDialog(position);//show context menu
		}
		else
		{
			if(position!=0)
			{
				mCurrentListItem = position;
				showDialog(position);//show context menu
			}
		}
		
		return true;
	}
	
	/**
	 * Appends rows without clearing mDataArray, so callers other than the first fill must empty it
	 * first, as refrence does. The back row stores the parent as its target and the current
	 * absolute path in mStringValue_3, e.g. /sdcard/music gives target /sdcard.
	 */
	private void getFileDir(String filePath)
	{
		File f = new File(filePath);
		
		if(!filePath.equals(rootPath))
		{
			Common.TData tempData = new Common.TData();
			tempData.mStringValue_1 = 
					getString(R.string.file_select_back);
			tempData.mStringValue_2 = f.getParent();
			tempData.mStringValue_3 = f.getAbsolutePath();
			tempData.mIntValue_1 = 1;
			mDataArray.add(tempData);
		}
        File[] files = FileTool.getDirs(f.getAbsolutePath(),FileTool.comparator);        
        // A null result from FileTool adds no rows.
        if(files!=null)
		{
        	for(int i=0;i<files.length;i++)
            {
            	Common.TData tempData = new Common.TData();
        		File file = files[i];
        		tempData.mStringValue_1 = file.getName();
            	tempData.mStringValue_2 = file.getPath();
            	// Each row's kind comes from isDirectory() and not from which FileTool call
            	// returned it.
            	tempData.mIntValue_1 = file.isDirectory()?100:10;
            	mDataArray.add(tempData);
            }
		}
        
        files = FileTool.getFiles(f.getAbsolutePath(),FileTool.comparator);
        if(files!=null)
    	{
        	for(int i=0;i<files.length;i++)
            {
            	Common.TData tempData = new Common.TData();
        		File file = files[i];
        		tempData.mStringValue_1 = file.getName();
            	tempData.mStringValue_2 = file.getPath();
            	tempData.mIntValue_1 = file.isDirectory()?100:10;
            	mDataArray.add(tempData);
            }
    	}
	}
	
	/**
	 * flag 0 creates a folder and flag 1 renames the row at mCurrentListItem; mCurrentInputFor
	 * carries the flag into the OK handler.
	 */
	private void showInputDlg(String content,int flag) 
	{
		mCurrentInputFor = flag;
		View textEntryView = LayoutInflater.from(this)
				.inflate(R.layout.dialog_add_new,null);
		
		myEditText_add_new = (EditText) textEntryView.findViewById(R.id.new_edit);
		myEditText_add_new.setText(content);
		String title = getString(R.string.rename_foler_prompt);
		// For a rename the title comes from the selected row's type.
		if(flag==1 && mDataArray.get(mCurrentListItem).mIntValue_1==10)
			title = getString(R.string.rename_file_prompt);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton)
					{
						if(mCurrentInputFor==0)							
						{
							// Both modes build the target from the current folder and the typed
							// name, e.g. "x" in /sdcard/a gives /sdcard/a/x.
							String newPath = mCurrentPath+"/"+
									myEditText_add_new.getText().toString();
							if(Common.createNewFolder(newPath))
								refrence(mCurrentPath);
						}
						else
						{
							String newPath = mCurrentPath+"/"+
									myEditText_add_new.getText().toString();
							if(Common.renameSDFile(
									mDataArray.get(mCurrentListItem).mStringValue_2,newPath))
								refrence(mCurrentPath);
						}
						// OK and Cancel both return the mode to -1.
						mCurrentInputFor = -1;
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton)
					{
						mCurrentInputFor = -1;
					}
				});
		builder.create();
		builder.show();
	}
	
	/**
	 * Callers set mCurrentPath themselves; this only rebuilds mDataArray for newPath and points
	 * the header, adapter and scroll position at it.
	 */
	void refrence(String newPath)
	{
		// Removing the list from itself empties it; the same list object is passed to the new
		// adapter.
		mDataArray.removeAll(mDataArray);
		currPosition = 0;
		getFileDir(newPath);
		int i=0;
		for(Common.TData mTData : mDataArray)
		{
			// With no currFileName, or no row whose path matches it, currPosition stays 0 and the
			// list opens at the top.
			if(!TextUtils.isEmpty(currFileName))
				if(!TextUtils.isEmpty(mTData.mStringValue_2))
					if(currFileName.equals(mTData.mStringValue_2))
					{
						currPosition = i;
						break;
					}
			
			i++;
		}
		
		mPromptView.setText(newPath);
		mListAdapter = new MFileManageAdapter(this,mDataArray);
		mListView.setAdapter(mListAdapter);
		mListView.setSelection(currPosition);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// One dialog serves every id because the handler reads mCurrentListItem when an item is
		// tapped, not when the dialog is built.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);
		builder.setItems(R.array.file_manager_context_array, 
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				switch (whichButton)
				{
				case 0:
					openItem();
					break;
				// Cut and copy only record the source path and mode; nothing moves until paste
				// runs from the options menu.
				case 1:
					mCopyFor = OPERATOR.CUT;
					mCopyFile = mDataArray.get(mCurrentListItem).mStringValue_2;
					break;
				case 2:
					mCopyFor = OPERATOR.COPY;
					mCopyFile = mDataArray.get(mCurrentListItem).mStringValue_2;
					break;
				case 3:
					// The same delete call is used for files and directories, and the list is
					// rebuilt only when it returns true.
					if(Common.delSDDir(
							mDataArray.get(mCurrentListItem).mStringValue_2))
						refrence(mCurrentPath);
					break;
				case 4:
					// The last path segment becomes the initial text, e.g. "/sdcard/a/b.txt" gives
					// "b.txt".
					String[] fileName = 
							mDataArray.get(mCurrentListItem).mStringValue_2.split("/");
					showInputDlg(fileName[fileName.length-1],1);
					break;
				default:
					break;
				}
			}
		});
    
		AlertDialog dialog = builder.create();
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);
		return dialog;
	}
	
	//launch the item
	void openItem()
	{
		// Back and directory rows move into their path; file rows (kind 10) are handed to
		// openFile.
		if(mDataArray.get(mCurrentListItem).mIntValue_1!=10)
		{
			mCurrentPath = mDataArray.get(mCurrentListItem).mStringValue_2;
			refrence(mCurrentPath);
		}
		else
		{
			File file = new File(mDataArray.get(mCurrentListItem).mStringValue_2);
			openFile(file);
		}
	}
	
	/**
	 * The MIME type comes from the file name's extension. When no activity can handle the intent,
	 * the exception is caught and nothing is shown.
	 */
	private void openFile(File f)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		
		String type = getMIMEType(f);

		intent.setDataAndType(Uri.fromFile(f), type);
		try
		{
			startActivity(intent);
		}catch(ActivityNotFoundException e){};
	}
    
    private String getMIMEType(File f)
    {   
    	String type="*";
    	String fName = f.getName();  
    	String end = fName.substring(fName.lastIndexOf(".")+1, fName.length()).toLowerCase(); 
    	
    	if(end.equals("m4a") || end.equals("mp3") || end.equals("mid") || 
    			end.equals("xmf") || end.equals("ogg") || end.equals("wav"))
    	{
    		type = "audio";
    	}
    	else if(end.equals("3gp") || end.equals("mp4"))
    	{
    		type = "video";
    	}
    	else if(end.equals("jpg") || end.equals("gif") || end.equals("png") || 
    			end.equals("jpeg")|| end.equals("bmp"))
    	{
    		type = "image";
    	}
    	else if(end.equals("apk"))
    	{
    		return "application/vnd.android.package-archive";
    	}
    	
    	type += "/";
    	type +="*";
    	return type;
    } 
    
	/**
	 * getView inflates a new row on every call, ignoring convertView, and the shared holder field
	 * keeps only the last row's views. getItem and getItemId both return the position itself.
	 */
	public class MFileManageAdapter extends BaseAdapter
	{
		private LayoutInflater factory;
	    /**
	     * The order must match the index chosen in getView: folder, file, back.
	     */
	    private final int[] imageArray = {R.drawable.selector_folder_custom,
	    								R.drawable.selector_file_manage_file_icon,
	    								R.drawable.selector_file_manage_back_icon};
	    private ArrayList<Common.TData> dataArray;
	    private ViewHolder holder;
	    
	    private class ViewHolder{
	    	ImageView mImageView;
	    	TextView  mTextView;
	    	CheckBox mCheckBox;
	    }
        
	    public MFileManageAdapter( Context context,ArrayList<Common.TData> dataArray )
	    {
	    	this.dataArray = dataArray;
	    	factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    public final int getCount()
	    {
	    	return dataArray.size();
	    }
	
	   	public View getView( int position, View convertView, ViewGroup parent)
	   	{
	   		// Kinds other than 100, 10 and 1 keep index 0 and show the folder icon.
	   		int imageIndex = 0;
	   		switch(dataArray.get(position).mIntValue_1)
	   		{
	   		case 100:
	   			imageIndex = 0;
	   			break;
	   		case 10:
	   			imageIndex = 1;
	   			break;
	   		case 1:
	   			imageIndex = 2;
	   			break;
	   		}
	   		convertView = factory.inflate(R.layout.list_view_layout_item, null); 		   		
	   		holder = new ViewHolder();
	   		holder.mImageView = (ImageView)convertView.findViewById(R.id.mImageView);
	   		holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	   		holder.mImageView.setImageResource(imageArray[imageIndex]);	 
	   		holder.mTextView = (TextView)convertView.findViewById(R.id.mTextView);
	   		holder.mTextView.setText(dataArray.get(position).mStringValue_1);
	   		holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.mCheckBox);
	   		// The check box takes no space.
	   		holder.mCheckBox.setVisibility(View.GONE); 
	   		convertView.setTag(holder);
	   		
	   		return convertView;
	   	}
	   
	   	public final Object getItem(int position)
	   	{
	   		return position;
	   	}
	
	   	public final long getItemId(int position)
	   	{
	   		return position;
	   	}
	}
}
