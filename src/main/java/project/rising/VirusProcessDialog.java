/*
 * Shows detected threats in a near-full-screen dialog list and handles the action for each entry.
 * setDisplay must be called to build the list, size the window and show it. The
 * VirusProcessAdapter receives this dialog as its IProcessVirus handler, and a tap on a row shows
 * that row's details. A process entry starts an app uninstall and records its index in
 * deleteLocation, whereas a file entry is moved to quarantine, logged in the database and removed
 * from the list once the user confirms the warning.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import project.rising.Adapter.VirusProcessAdapter;
import project.rising.Function.Common;
import project.rising.Function.QuarantineArea;
import project.rising.Function.StoreDb;
import project.rising.Interface.IProcessVirus;

public class VirusProcessDialog extends Dialog implements AdapterView.OnItemClickListener, IProcessVirus{

	public VirusProcessDialog(Context context, List<Common.TVirusInfo> virusArray, StoreDb db, String title) {
		super(context);
		this.context = context;
		mDataArray = virusArray;
		this.mTitle = title;
		mDb = db;
	}
	
	private Window window = null;
	private ListView mListView;
	Context context;
	List<Common.TVirusInfo> mDataArray;
	VirusProcessAdapter mAdapter;
    String mTitle;
    StoreDb mDb;
    private int deleteLocation;
	public void setDisplay()
    {
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		mListView = new ListView(getContext());
		mListView.setCacheColorHint(0x00000000);
		mListView.setDividerHeight(0);
		mListView.setSelector(getContext().getResources().getDrawable(R.drawable.selector_nomi_list));
	    mListView.setOnItemClickListener(this);
	    
	    setTitle(mTitle);
	    
	    Display display = getWindow().getWindowManager().getDefaultDisplay();
	    
	    mAdapter = new VirusProcessAdapter(getContext(), mDataArray,this,display.getWidth());
	    mListView.setAdapter(mAdapter);
	    
	    // The list is 30 pixels narrower than the display; for example, it is 450 wide on a
	    // 480-pixel screen.
	    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(display.getWidth() - 30,LinearLayout.LayoutParams.WRAP_CONTENT);
	    
	    mainLayout.addView(mListView, param);
	    
	    setContentView(mainLayout);
	    
	    setProperty();
	    
	    show();
    }
	public void setProperty()
    {
	    window = getWindow();
	    WindowManager.LayoutParams wl = window.getAttributes();   
	    wl.x = 0;   
	    // With bottom gravity, y lifts the window 180 pixels above the bottom edge; the height is
	    // 95% of the display, for example 760 on an 800-pixel screen.
	    wl.y = 180;   
	    wl.alpha = 1.0f;   
	    wl.gravity = Gravity.BOTTOM;   
	    Display display = window.getWindowManager().getDefaultDisplay(); 
		wl.width = display.getWidth();
	    double d = display.getHeight();
	    wl.height = (int)(d*0.95); 
	    
	    window.setAttributes(wl);
    }
	
	public void onProcessVirus(int pos) {
		switch(mDataArray.get(pos).mVirusType){
		case EProcessType:
			// Kept for callers of getDeleteLocation; this branch itself removes no row from the
			// list.
			this.deleteLocation = pos;
			Common.uninstallApp(getContext(), mDataArray.get(pos).mSourceName);
			break;
		case EFileType:
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				position = -1;
				showWarningDialog(getContext().getString(R.string.filedownloader_sdcard_error));
			}
			else{
				QuarantineArea qa = new QuarantineArea();
				// When the move returns null, nothing is stored and no dialog appears, so the row
				// stays in the list.
				String newFile = qa.MoveFileToQuarantineAreaL(mDataArray.get(pos).mSourceName);
				if(newFile != null){
					Common.TData tempData = new Common.TData();
					tempData.mStringValue_1 = mDataArray.get(pos).mSourceName;
					tempData.mStringValue_2 = mDataArray.get(pos).mVirusName;
					tempData.mStringValue_3 = newFile;
					// The quarantine record holds the original path, the virus name, the new path
					// and the current time in milliseconds.
					Calendar c = Calendar.getInstance(TimeZone.getDefault());
					tempData.mDate = c.getTimeInMillis();
					mDb.insertData("QuarantineTable",tempData);
					// Sets the field read by the warning's OK handler, which removes this row
					// after confirmation.
					position = pos;
					showWarningDialog(context.getString(R.string.full_scan_fileyype_quarantine_add));
				}
			}
			break;
		}
	}
	/**
	 * Shared between onProcessVirus and the warning dialog's OK handler; onItemClick's parameter
	 * of the same name shadows it and never changes it.
	 */
	int position;

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String prompt = getContext().getString(R.string.scan_install_virus_found_prompt);
		String type = null;
		switch(mDataArray.get(position).mVirusType){
		case EProcessType:
			type = getContext().getString(R.string.virus_type_process);
			break;
		case EFileType:
			type = getContext().getString(R.string.virus_type_file);
			break;
		}
		// The detail text lists the type, the virus name and the source path, one per line.
		String content = getContext().getString(R.string.scan_install_virus_found_type_prompt) 
		+ ": " + type + "\n"
		+ getContext().getString(R.string.scan_install_virus_found_name_prompt) 
		+ ": " + mDataArray.get(position).mVirusName + "\n"
		+ getContext().getString(R.string.scan_install_virus_found_path_prompt) + ": " 
		+ mDataArray.get(position).mSourceName;
		
		Common.showMessage(getContext(),prompt,content);
	}
	public VirusProcessAdapter getmAdapter() {
		return mAdapter;
	}
	/**
	 * Every confirmation removes the entry at position when it is a valid index; the storage error
	 * warning sets position to -1 first, so no row is removed then.
	 */
	private void showWarningDialog(String prompt)
	{
		// The listener reads position when OK is pressed, not when the dialog is built.
		new AlertDialog.Builder(context)
		.setTitle(R.string.warning_title)
		.setMessage(prompt)
		.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			
			 public void onClick(DialogInterface dialog, int which) { 
				 if(position >= 0 && position < mDataArray.size()){
					 mDataArray.remove(position);
					 mAdapter.notifyDataSetChanged(); 
				 }
			}	
		}).show();
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public int getDeleteLocation() {
		return deleteLocation;
	}
	public void setDeleteLocation(int deleteLocation) {
		this.deleteLocation = deleteLocation;
	}
	public List<Common.TVirusInfo> getmDataArray() {
		return mDataArray;
	}
	public void setmDataArray(List<Common.TVirusInfo> mDataArray) {
		this.mDataArray = mDataArray;
	}
	public void setmAdapter(VirusProcessAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
	
}
