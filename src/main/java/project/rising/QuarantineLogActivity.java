/*
 * Shows the quarantine log read from the database table "QuarantineTable" and lets the user delete
 * or restore each quarantined file, or clear them all. Rows live in mDataArray, which is loaded
 * once in onCreate. Every change removes the database record and the list entry together, and
 * shows the empty text when no entries remain. Tapping a row stores its position in
 * mCurrentListItem and opens a dialog whose choice acts on that stored position. The database is
 * opened in onCreate and closed in onDestroy.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.QuarantineArea;
import project.rising.Function.StoreDb;
import project.rising.Interface.RealWatcherListener;

/**
 * 隔离日志
 *
 */
public class QuarantineLogActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	QuarantineArea mQuarantineArea;
	private ListView mListView;
	private MQuarantineAreaAdapter logAdapter;
	private StoreDb mDb;
	private ArrayList<Common.TData> mDataArray;
	private TextView nullTextView;
	private TextView scan_list_item;
	/**
	 * Stays -1 until a row is tapped; the dialog handler reads it to know which row to act on.
	 */
	private int mCurrentListItem = -1;
	/**
	 * 清除菜单ID
	 */
	private static final int MENU_ITEM_CLEAR = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			mCurrentListItem = savedInstanceState.getInt("mCurrentListItem", -1);
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scan_quar_log_list_view_layout);
        
        mDb = new StoreDb(this);
        mDataArray = new ArrayList<Common.TData>(10);
		// Fills mDataArray in place; no adapter is made if it stays empty.
		mDb.getData("QuarantineTable", mDataArray,false);
		
		mListView = (ListView) findViewById(R.id.scanViewList);
        
        nullTextView = (TextView) findViewById(R.id.nullTextView);
        
        mQuarantineArea = new QuarantineArea();
        scan_list_item=(TextView) findViewById(R.id.scan_list_item);
        scan_list_item.setText(R.string.scan_list_item_5);
        
		// The adapter and click listener exist only when rows were loaded; the clear menu checks
		// the size first, so it never reaches a missing adapter.
		if(mDataArray.size() > 0) {
			
			mListView.setOnItemClickListener(this);
			logAdapter = new MQuarantineAreaAdapter(this, mDataArray);
	    	mListView.setAdapter(logAdapter);
	    	nullTextView.setVisibility(View.GONE);
	    	mListView.setVisibility(View.VISIBLE);
	    }
	    else {
	    	nullTextView.setVisibility(View.VISIBLE);
	    	mListView.setVisibility(View.GONE);
	    }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ITEM_CLEAR, Menu.NONE, R.string.menu_clear).setIcon(R.drawable.menu_clear_icon);
		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch(item.getItemId()) 
		{
		case MENU_ITEM_CLEAR:
			// Asks for confirmation only when there is something to clear; with an empty list the
			// menu item does nothing.
			if(mDataArray.size() > 0) 
				showPromptDialog(getString(R.string.scan_quar_log_clear_dialog_message));
			
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * 清空扫描日志并删除相应隔离区文件
	 */
	private void clearScanLog()
	{
		ArrayList<Common.TData> removed = new ArrayList<Common.TData>();
		for(int i=0; i< mDataArray.size();++i)
		{
			// Here mStringValue_3 holds the quarantined file's path, the same field the delete and
			// restore choices use.
			File file = new File(mDataArray.get(i).mStringValue_3);
			
			// The database record is removed only when the file was actually deleted.
			if(file.delete()) {
				mDb.deleteData("QuarantineTable", mDataArray.get(i));
				removed.add(mDataArray.get(i));
			}
			
		}
		
		// Only the entries whose files were deleted are removed from the list.
		mDataArray.removeAll(removed);
		logAdapter.notifyDataSetChanged();
		
		if(mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	public class MQuarantineAreaAdapter extends BaseAdapter {
		
		class MCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
			
			private RealWatcherListener listener;
			MCheckBoxListener(boolean b,RealWatcherListener listener) {
				this.listener = listener;
			}
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				   
				// Passes the new state to the listener; the boolean given to the constructor is
				// not kept.
				listener.onCheckBoxStateChanged(isChecked);
			}
		}
	    private ArrayList<Common.TData> dataArray;
	    private LayoutInflater factory;
	    private Context context;
	    private ViewHolder holder;
	    
	    public MQuarantineAreaAdapter(Context context,ArrayList<Common.TData> dataArray) {
	        this.dataArray = dataArray;
	        this.context = context;
	        factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
				View v = factory.inflate(R.layout.scan_quar_list_view_layout_item,null);
		    	holder = new ViewHolder();
		    	holder.mTextView1 = (TextView)v.findViewById(R.id.mTextView1);
		    	// The first line shows mStringValue_2 and the second shows mStringValue_1, the
		    	// field that restore also passes along.
		    	holder.mTextView1.setText(dataArray.get(position).mStringValue_2);
		    	
		    	holder.mTextView2 = (TextView)v.findViewById(R.id.mTextView2);
		    	holder.mTextView2.setText(dataArray.get(position).mStringValue_1);
		    	
		    	holder.mTextView3 = (TextView)v.findViewById(R.id.mTextView3);
		    	// Reads the date from mDataArray, which is the same list object handed to this
		    	// adapter in onCreate.
		    	holder.mTextView3.setText(Common.getCurrentTime(mDataArray.get(position).mDate));
		    	v.setBackgroundColor(Color.TRANSPARENT);
		    	v.setTag(holder);
	    	return v;
	    }
	    private class ViewHolder {
	    	TextView mTextView1;
			TextView mTextView2;
			TextView mTextView3;
		}
	    @Override
	    public final int getCount() {return dataArray.size();}
	    @Override
	    public final Object getItem(int position) {return position;}
	    
	    @Override
	    public final long getItemId(int position) {return position;}
	}
	public void onItemClick(AdapterView parent, View v, int position, long id) {
	        	
    	mCurrentListItem = position;
			// The position also serves as the dialog id, and the activity creates one dialog per
			// id and shows it again later, so the handler reads mCurrentListItem instead of
			// capturing the position.
			showDialog(position);
	}
		/**
		 * 构造对话框
		 * @param id Dialog id
		 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle(R.string.select_prompt);
          builder.setItems(R.array.quarantine_manager_context_array,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// Item 0 deletes the file and its record and item 1 restores it; both need
					// external storage mounted, and without it they show a warning and change
					// nothing.
					if(whichButton == 0) {
						
						if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							showWarningDialog(getString(R.string.filedownloader_sdcard_error));
							return ;
						}
						File file = new File(mDataArray.get(mCurrentListItem).mStringValue_3);
						
						// A missing file is skipped, yet the record and the row are still removed.
						if(file.exists())
							file.delete();
						
						mDb.deleteData("QuarantineTable", mDataArray.get(mCurrentListItem));
						// The record is deleted before the row is removed, because both steps read
						// the entry at mCurrentListItem.
						mDataArray.remove(mCurrentListItem);
						logAdapter.notifyDataSetChanged();
						
						if(mDataArray.size() == 0) {
							nullTextView.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
					}
					else if(1 == whichButton) {
						//恢复到原文件夹
						if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							showWarningDialog(getString(R.string.filedownloader_sdcard_error));
							return ;
						}
						
						// The record and row are dropped only when the restore returns 0; any
						// other result leaves the entry listed.
						if(mQuarantineArea.RestoreFileFromQuarantineAreaL(mDataArray.get(mCurrentListItem).mStringValue_3,mDataArray.get(mCurrentListItem).mStringValue_1) == 0) {
							mDb.deleteData("QuarantineTable", mDataArray.get(mCurrentListItem));
							mDataArray.remove(mCurrentListItem);
							logAdapter.notifyDataSetChanged();
							
							if(mDataArray.size() == 0) {
								nullTextView.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						}
					}
				}	
			});
			AlertDialog dialog = builder.create();
		  	// Applies the same custom selector to the item list that the process filter dialog
		  	// uses.
		  	dialog.getListView().setSelector(R.drawable.selector_nomi_list);
			return dialog;
		}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mCurrentListItem", mCurrentListItem);
	}
	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the superclass teardown runs.
		if(mDb != null) {
			mDb.close();
		}
		
		super.onDestroy();
	}
	private void showWarningDialog(String message)
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.warning_title)
			.setMessage(message)
			.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
						
						// Empty handler; the button only dismisses the warning.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
			}).show();
	}	
	/**
	 * 显示清空确认对话框
	 * @param message 提示内容
	 */
	private void showPromptDialog(String message) {
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.dialog_prompt_title)
		.setMessage(message)
		.setPositiveButton(R.string.button_ok, 
				new DialogInterface.OnClickListener() {

					// Clearing runs only after the user confirms; Cancel closes the dialog with no
					// change.
					public void onClick(DialogInterface dialog, int which) {
						clearScanLog();
					}
				})
				.setNegativeButton(R.string.button_cancel, null).show();
	}
}
