/*
 * Shows a phone-status screen: one memory summary row, then for each running app with a name a
 * header row and an AppTaskListView of its details. refrenceView rebuilds everything from scratch
 * and runs both on create and from the single options-menu item. Tapping an entry decodes the
 * view's tag to find the app and asks for confirmation, unless the app is this one.
 */
package project.rising;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import project.rising.Adapter.AppTaskAdapter;
import project.rising.Function.Common;
import project.rising.Function.ScanEngine;

public class PhoneStateActivity extends BaseActivity implements View.OnClickListener{
	ArrayList<Common.TData2> mDataArray;
	private ListView mListView;
	/**
	 * Tag of the last tapped task entry, or -1 after the prompt is cancelled.
	 */
	int mSeletctItemIndex = -1;
	ArrayList<Common.TRunningApp> mRunningProcess;
	
	/**
	 * textArray and imageSourceArray are parallel; only index 0, the memory entry, is read here.
	 */
	private static int[] textArray = {
		R.string.memory_title,		
		R.string.software_title,
		R.string.net_value_title,
		R.string.file_title,
		R.string.battery_title};	
	
	private static int[] imageSourceArray = {
		  R.drawable.quick_scan_icon,
		  R.drawable.full_scan_icon,
		  R.drawable.options_scan_icon,
		  R.drawable.scan_result_icon,
		  R.drawable.quarantine_icon };	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.scroll_view_page);
		
		refrenceView();	
	}

	@Override
	public void onClick(View v) {
		// The tag is parsed as an integer and divided by 100 to pick the app, so a tag of 305
		// selects mRunningProcess entry 3. A non-numeric tag throws NumberFormatException.
		mSeletctItemIndex = Integer.parseInt(v.getTag().toString());		
		if(!mRunningProcess.get(mSeletctItemIndex/100).mPackageName.equals(getPackageName()))
			showPromptDialog(mRunningProcess.get(mSeletctItemIndex/100).mPackageName);		
	}
	
	Common.TData2 initMemoryDataArray()
	{
		long totalMemory = Common.getTotalInternalMemorySize();
		long avaliable = Common.getAvailableInternalMemorySize();
		Common.TData2 memoryData = new Common.TData2();
		memoryData.mId = imageSourceArray[0];
		// Used percentage computed in long arithmetic before the int cast: 1000 MB total with 250
		// MB free gives 750*100/1000 = 75. A total of zero would throw ArithmeticException.
		memoryData.mIntValue_1 = (int) ((totalMemory - avaliable)*100/totalMemory);
		memoryData.mStringValue_1 = getString(textArray[0]);
		memoryData.mStringValue_2 = new StringBuilder().append(getString(R.string.use_value_title)).append(memoryData.mIntValue_1).append("%").toString();
		// Dividing by 1048576 (1024*1024) turns the byte counts into whole megabytes, truncated.
		memoryData.mStringValue_3 = new StringBuilder().append(getString(R.string.avaliable_value_title)).append(":").append(avaliable/1048576).append("/").append(totalMemory/1048576).append("(MB)    ")
										.append(getString(R.string.scan_process_flag)).append(":").append(ScanEngine.getRunningProcessCount(this)).toString();
		memoryData.mIntValue_4 = 103;
		return memoryData;
	}
	
	
	
	void showPromptDialog(String processName)
	{
		new AlertDialog.Builder(PhoneStateActivity.this)
		.setTitle(R.string.warning_title)
		.setMessage(new StringBuilder().append(getString(R.string.stop_prompt)).append(" ").append(processName).append(" ").append(getString(R.string.scan_process_flag)).append(getString(R.string.stop_process_warnning)).toString())
		.setPositiveButton(R.string.button_ok, new android.content.DialogInterface.OnClickListener() {
		
			// OK leaves mSeletctItemIndex set; only Cancel resets it to -1.
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setNegativeButton(R.string.button_cancel,new android.content.DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) {
				mSeletctItemIndex = -1;
			}
		}).show();
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Adding by title resource alone gives the item id 0, which is the case onOptionsItemSelected
	// checks.
	menu.add(R.string.refrence_prompt);	
    return super.onCreateOptionsMenu(menu);
  } 
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	super.onOptionsItemSelected(item); 
	// Handle item selection
	switch (item.getItemId()) {
		case 0:										
			refrenceView();
			break;
	}
    // Returns true for every item, reporting each selection as handled.
    return true;
   } 	
    
    void refrenceView()
    {
    	LinearLayout layout = ((LinearLayout)findViewById(R.id.layout));
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
		// Clearing first keeps a menu refresh from stacking a second copy of every row.
		layout.removeAllViews();
		//memory information
		Common.TData2 memoryData = initMemoryDataArray();
		StateListItem listItemView = new StateListItem(
				this,
				memoryData.mId,
				memoryData.mStringValue_1,
				memoryData.mStringValue_2,
				memoryData.mStringValue_3,
				memoryData.mIntValue_1);				
		layout.addView(listItemView, p);
		
		//running process information		
	    mRunningProcess = Common.getRunningApp(this);
		// mRunningProcess is reloaded on each rebuild, so indexes decoded in onClick refer to the
		// current list.
		for (int i = 0; i < mRunningProcess.size(); i++) {
			// Entries with no app name get no rows. The i passed to AppTaskAdapter is still the
			// position in the full mRunningProcess list, not a count of shown entries.
			if(mRunningProcess.get(i).mAppName != null)
			{
				Log.i("app", mRunningProcess.get(i).mAppName);
				Common.TData2 tempData = new Common.TData2();
				tempData.mIntValue_1 = 0;
				tempData.mIntValue_4 = 102; 
				tempData.mStringValue_1 = mRunningProcess.get(i).mAppName;
				tempData.mIcon = mRunningProcess.get(i).mIcon;
				PhoneStateSingleGraphicsListItem singleListItemView = new PhoneStateSingleGraphicsListItem(this,tempData.mIcon,tempData.mStringValue_1);
				layout.addView(singleListItemView, p);				
				AppTaskListView view = new AppTaskListView(this);
				// This activity is the click listener for every task list.
				view.setOnClickListener(this);
				view.setAdapter(new AppTaskAdapter(this,mRunningProcess.get(i).mDataArray,i));				
				layout.addView(view, p);
			}
		}		    	
    }
}
