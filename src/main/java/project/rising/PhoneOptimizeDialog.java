/*
 * Shows a bottom-anchored dialog where the user picks what to turn off: Wi-Fi, Bluetooth and
 * running apps. It then carries out those steps on a worker thread while a progress dialog counts
 * them. fecthData() must run before setDisplay(), because the checkbox setup walks the running-app
 * list it loads. The optimize button dismisses this dialog, counts the chosen steps as the
 * progress maximum and starts OptimizePhoneThread. The thread blocks in get() after each status
 * message it posts to mMainHandler, and the handler shows that message and then calls put() to
 * release it. A final "success" message closes the progress dialog and notifies the listener.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import project.rising.Adapter.OptimizeProcessAdapter;
import project.rising.Function.Common;
import project.rising.Interface.PhoneOptimizeListener;
import project.rising.util.Tools;

public class PhoneOptimizeDialog extends Dialog{	
	Window window = null;	
	/**
	 * Positions are fixed: 0 is the Wi-Fi box, 1 the Bluetooth box and 2 the close-apps box, and
	 * both the click handler and the worker thread read them by these indexes.
	 */
	CheckBox[] mMainCheckBox = new CheckBox[3];	
	ArrayList<Common.TData> mOptimizeLogArray;
	OptimizeProcessAdapter mOptimizeAdapter;
	ArrayList<Common.TRunningApp> mRunningAppArray;
	ArrayList<CheckBoxImageTextView> mRunAppCheckArray;
	ListView mProcessingListView;
	Button mOptimizeBtn;
	LinearLayout mMainLayout;
	ImageButton mExpandCloseBtn;
	ProgressDialog mProgressDialog;
	boolean mExpandState = false;
	private Handler mMainHandler;
	/**
	 * Number of steps chosen at click time, used as the progress dialog maximum.
	 */
	int mKillCount = 0;
	PhoneOptimizeListener mListener;
	Context mContext;
		
	public PhoneOptimizeDialog(Context context,
			PhoneOptimizeListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * Every view comes from findViewById, so setContentView must already have run. Builds one row
	 * per running app once and wires the expander and optimize buttons.
	 */
	void initilizeCheckBox()
	{
		mMainLayout = (LinearLayout)findViewById(R.id.mainCheckGroup);;
		mOptimizeBtn = (Button)findViewById(R.id.optimizeBtn);
		mRunAppCheckArray = new  ArrayList<CheckBoxImageTextView>();
		//prepare  check box array
		for(int i=0;i<mRunningAppArray.size();i++){
			CheckBoxImageTextView tempBox = new CheckBoxImageTextView(mContext,mRunningAppArray.get(i).mIcon,mRunningAppArray.get(i).mAppName);
			// The row for this app's own package is left unchecked and disabled and is not added
			// to mRunAppCheckArray, so it is never shown or counted.
			if(mRunningAppArray.get(i).mPackageName.equals(mContext.getPackageName())){
				tempBox.getCheckBox().setChecked(false);
				tempBox.getCheckBox().setEnabled(false);				
			}								
			else{
				// Non-system processes start checked; system processes start unchecked but can
				// still be chosen.
				if(!mRunningAppArray.get(i).mIsSystemProc)
					tempBox.getCheckBox().setChecked(true);
				mRunAppCheckArray.add(tempBox);				
			}
		}
		mMainCheckBox[0] = (CheckBox)findViewById(R.id.closeWifiCb);
		mMainCheckBox[1] = (CheckBox)findViewById(R.id.closeBtCb);
		mMainCheckBox[2] = (CheckBox)findViewById(R.id.closeAppCb);
		
		// The Wi-Fi and Bluetooth boxes start checked only when that radio is currently on; the
		// close-apps box always starts checked.
		if(Tools.isWifiEnabled(getContext())){
			mMainCheckBox[0].setChecked(true);
		}
		if(Tools.isBluetoothEnabled()){
			mMainCheckBox[1].setChecked(true);
		}
		mMainCheckBox[2].setChecked(true);
		
		mExpandCloseBtn = (ImageButton)findViewById(R.id.expandCloseApp);
		mExpandCloseBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {								
				//expand				
				if(mExpandState == false){
					mExpandState = true;
					mExpandCloseBtn.setBackgroundResource(R.drawable.expander_ic_maximized);
					// Each expand attaches the stored rows again with fresh params and a 20-pixel
					// left indent, so the rows built in initilizeCheckBox are reused rather than
					// recreated.
					for(int i=0;i<mRunAppCheckArray.size();i++){
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						param.setMargins(20, 0, 0, 0);
						mMainLayout.addView(mRunAppCheckArray.get(i), param);						
					}
				}
				//fold
				else{
					mExpandState = false;
					mExpandCloseBtn.setBackgroundResource(R.drawable.expander_ic_minimized);
					if(mRunningAppArray != null){
						if(mRunningAppArray.size()-1>= 0){
							// Removes mRunningAppArray.size()-1 children starting at index 3; the
							// size check skips the call for an empty list, where the count would
							// be -1.
							mMainLayout.removeViews(3, mRunningAppArray.size()-1);
						}
					}					
				}
			}
		});
		
		mOptimizeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
				// Counting example: Wi-Fi and Bluetooth checked plus three checked app rows under
				// a checked close-apps box gives 5, the progress maximum. When the close-apps box
				// is unchecked, the app rows are ignored entirely.
				mKillCount = 0;
				if(mMainCheckBox[2].isChecked()){
					for(CheckBoxImageTextView cb:mRunAppCheckArray){
						if(cb.getCheckBox().isChecked()){
							mKillCount++;
						}
					}
				}
				if(mMainCheckBox[0].isChecked()) 	mKillCount++;
				if(mMainCheckBox[1].isChecked()){
					mKillCount++;
					// Bluetooth is switched off here on the UI thread; the worker only posts a
					// status message for it.
					Common.closeBlueTeeth();
				}				
				// With nothing chosen, no progress dialog or worker starts and the listener is
				// never called.
				if(mKillCount > 0)
				{
					showProgressDlg(mKillCount);
					optimizePhone();
				}								
			}
		});			
	}
	
	public void fecthData()
	{
		mRunningAppArray = Common.getRunningApp(mContext);		
	}
	
	/**
	 * The layout must be set before views are looked up, and the window attributes are applied
	 * before show.
	 */
	public void setDisplay()
	{
		setContentView(R.layout.phone_optimize_scroll_page);
		initilizeCheckBox();
		setProperty();
		setTitle(getContext().getString(R.string.optimize_title_text));
		show();
	}
	
	public void setProperty()
	{
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With bottom gravity, y lifts the window up from the bottom edge, and FILL_PARENT width
        // spans the screen.
        wl.y = 180;
        wl.alpha = 1.0f;        
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.FILL_PARENT;        
        window.setAttributes(wl);
	}
	
	private void showProcessDlg(){
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View textEntryView = factory.inflate(R.layout.list_view_layout, null);
		mProcessingListView = (ListView)findViewById(R.id.scanViewList);
		mOptimizeAdapter = new OptimizeProcessAdapter(mContext,mOptimizeLogArray);
		mProcessingListView.setAdapter(mOptimizeAdapter);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.optimize_running_text);		
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}						
		});
		builder.create();
		builder.show();
		
		for(int i=0;i<10;i++)
		{
			Common.TData tempData = new Common.TData();
			tempData.mIntValue_1 = R.drawable.app_lite_icon;
			tempData.mStringValue_1 = "test"+i;
			mOptimizeLogArray.add(tempData);
			mOptimizeAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Non-cancelable, so the user cannot close it while steps run; each handler message advances
	 * it by one toward max.
	 */
	void showProgressDlg(int max)
	{
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setTitle(getContext().getString(R.string.optimize_running_text));
		mProgressDialog.setMessage("");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(max);		
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();			
	}
	
	/**
	 * The handler is created on the calling thread, normally the UI thread from the button click.
	 * It must exist before the thread starts, because run() posts to it at once.
	 */
	void optimizePhone()
	{
		mMainHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Keeps only the text after the last colon, or the whole text when there is none:
				// "success" stays "success", and "Foo:bar" becomes "bar".
				String throwable = msg.obj.toString().substring(msg.obj.toString().lastIndexOf(":")+1);							
				throwable.trim();											
				// Final message: no put() follows, because the worker does not wait after sending
				// it.
				if(throwable.equals("success")){
					mProgressDialog.setMessage(mContext.getString(R.string.optimize_end_text));
					mProgressDialog.incrementProgressBy(1);
					mProgressDialog.dismiss();					  						
					mListener.OnOptimizeEventL(0);
				}																						
				else{
					// A step report: show it, advance the bar, then release the worker blocked in
					// get().
					mProgressDialog.setMessage(throwable);
					mProgressDialog.incrementProgressBy(1);
					put(1);					
				}																																	
		   }														
		};
		
		ArrayList<Common.TRunningApp> rowApps = new ArrayList<Common.TRunningApp>();
		for(Common.TRunningApp app:mRunningAppArray){
			if(!app.mPackageName.equals(mContext.getPackageName()))
				rowApps.add(app);
		}
		OptimizePhoneThread thread = new OptimizePhoneThread(mMainCheckBox,mRunAppCheckArray,rowApps);
		thread.start();
	}
	
	/**
	 * Runs the chosen steps in the order Wi-Fi, Bluetooth, apps. For each step it posts one
	 * message, waits in get() until the handler has shown it, then pauses 200 ms.
	 */
	public class OptimizePhoneThread extends Thread{
		CheckBox[] mMainCheckBox;
		ArrayList<CheckBoxImageTextView> mRunAppCheckArray;
		ArrayList<Common.TRunningApp> mRunningAppArray; 
			
		public OptimizePhoneThread(CheckBox[] checkBox,ArrayList<CheckBoxImageTextView> runAppCheckArray,  ArrayList<Common.TRunningApp> runningAppArray)
		{
			mMainCheckBox = checkBox;
			mRunAppCheckArray = runAppCheckArray;
			mRunningAppArray = runningAppArray;
		}
		
		public void run(){	
			Message toMain;
			if(mMainCheckBox[0].isChecked()){
				Common.closeWifi(mContext);				
				// Every send in run() is followed by get(), which blocks this thread until the
				// handler calls put().
				toMain = mMainHandler.obtainMessage();							
				toMain.obj = mContext.getString(R.string.optimize_phone_close_wifi);				
				mMainHandler.sendMessage(toMain);
				get();
				try{
					sleep(200);
				}
				catch(Exception e){}
			}							
			if(mMainCheckBox[1].isChecked()){				
				toMain = mMainHandler.obtainMessage();							
				toMain.obj = mContext.getString(R.string.optimize_phone_close_bt);				
				mMainHandler.sendMessage(toMain);
				get();
				try{
					sleep(200);
				}
				catch(Exception e){}
			}							
			if(mMainCheckBox[2].isChecked()){
				for(int i=0;i<mRunAppCheckArray.size();i++){					
					if(mRunAppCheckArray.get(i).getCheckBox().isChecked())
					{
						// Skips this app's own package, so the process showing the dialog is not
						// killed.
						if(!mRunningAppArray.get(i).mPackageName.equals(mContext.getPackageName()))
						{
							//kill process														
							Common.killProcess(mContext,mRunningAppArray.get(i).mPackageName);
							
							//notification
							toMain = mMainHandler.obtainMessage();							
							toMain.obj = new StringBuilder().append(mRunningAppArray.get(i).mAppName).append(mContext.getString(R.string.optimize_phone_close_app)).toString();				
							mMainHandler.sendMessage(toMain);
							get();
							try{
								sleep(200);
							}
							catch(Exception e){}
						}
					}
				}				
			}
			// Sent after every step, so the handler closes the progress dialog and reports code 0
			// to the listener.
			toMain = mMainHandler.obtainMessage();							
			toMain.obj = "success";		
			mMainHandler.sendMessage(toMain);		
		}
	}
	
	/**
	 * One-slot handshake flag shared by the worker and the UI thread; get and put both lock on
	 * this dialog instance.
	 */
	private boolean available = false;
	   
   /**
    * Called by the worker: waits until put has set the flag, then clears it and wakes a waiting
    * put, so each put releases exactly one get.
    */
   public synchronized void get() {
       while (available == false) {
           try {
               wait();
           } catch (InterruptedException e) { }
       }
       available = false;
       notifyAll();
   }
   /**
    * Called from the handler on the UI thread: waits while the flag is still set, then sets it and
    * wakes the waiting worker.
    */
   public synchronized void put(int value) {
       while (available == true) {
           try {
               wait();
           } catch (InterruptedException e) { }
       }       
       available = true;      
       notifyAll();
   }
}
