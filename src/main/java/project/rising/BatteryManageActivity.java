/*
 * Shows a battery usage breakdown. On creation it asks PowerUsageInfo for fresh stats and notes
 * where the idle, cell, phone, WiFi, Bluetooth and screen entries sit in its usage list, while
 * summing every entry and every app entry. It then builds a row for each screen, cell and idle
 * entry it found, plus an app row that is always added. Each row holds an icon, a percentage of
 * the total and the drain type ordinal, and MBatteryManageAdapter draws it with a progress bar.
 * Tapping a row opens a matching system settings screen, or for the app row passes per-app
 * percentages to ProcessBatteryUsageActivity.
 */
package project.rising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.Common.TData;
import project.rising.Function.PowerUsageInfo;
import project.rising.Function.PowerUsageInfo.DrainType;

public class BatteryManageActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Adapter over the rows from makeDataArray: mId is the icon, mStringValue_1 the title,
	 * mStringValue_2 the percentage text and mIntValue_1 the percentage used for the progress bar.
	 */
	public class MBatteryManageAdapter extends BaseAdapter{
		
		private ArrayList<Common.TData> dataArray;
		private LayoutInflater factory;
		private ViewHolder holder;
		
		public MBatteryManageAdapter(Context context, ArrayList<Common.TData> dataArray){
			this.dataArray = dataArray;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Holds the widgets found in one inflated row; it is stored as that row's tag.
		 */
		private class ViewHolder{
			ImageView mImageView;
			TextView mNameTextView;
			TextView mStateTextView;
			TextView mDetailTextView;
			ProgressBar mStateProgressBar;
		}

		@Override
		public final int getCount(){
			return dataArray.size();
		}

		@Override
		public final Object getItem(int position){
			return mDataArray.get(position);
		}

		@Override
		public final long getItemId(int position){
			return position;
		}

		/**
		 * Inflates a new row on each call and ignores convertView, then fills it from the row at
		 * position; the detail line is always hidden, so a row shows only icon, title, percentage
		 * text and bar.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View view;
			view = factory.inflate(R.layout.battery_manage_list_view_layout_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView)view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.mImageView.setImageResource(mDataArray.get(position).mId);
			holder.mNameTextView = (TextView)view.findViewById(R.id.mNameTextView);
			holder.mNameTextView.setText(mDataArray.get(position).mStringValue_1);
			holder.mStateTextView = (TextView)view.findViewById(R.id.mStateTextView);
			holder.mStateTextView.setText(mDataArray.get(position).mStringValue_2);
			holder.mDetailTextView = (TextView)view.findViewById(R.id.mDetailTextView);
			holder.mDetailTextView.setVisibility(View.GONE);
			holder.mStateProgressBar = (ProgressBar)view.findViewById(R.id.mStateProgressBar);
			holder.mStateProgressBar.setProgress(mDataArray.get(position).mIntValue_1);
			view.setTag(holder);
			return view;
		}
	}
	
	private static final int BATTERY_MANAGE_SCREEN = 10;
	private static final int BATTERY_MANAGE_NETWORK = 20;
	TextView mPromptView;
	ProcessButtonGroup mBtnGroup;
	ListView mListView;
	PowerUsageInfo mPowerUsage = null;
	private MBatteryManageAdapter logAdapter;
	private ArrayList<Common.TData> mDataArray;
	int mProcShowType = 0;
	/**
	 * AppCost Index for Screen
	 */
	int mScreenIndex = -1;
	/**
	 * AppCost Index for Cell
	 */
	int mCellIndex = -1;
	/**
	 * AppCost Index for WIFI
	 */
	int mWifiIndex = -1;
	/**
	 * Appcost Index for BlueTooth
	 */
	int mBTIndex = -1;
	/**
	 * AppCost index for IDLE
	 */
	int mIdelIndex = -1;
	/**
	 * AppCost Index for PHONE
	 */
	int mPhoneIndex = -1;
	/**
	 * AppCost total battery used
	 */
	double mTotalBatteryUsage = 0;
	/**
	 * Sum of the values of every APP entry, used as the divisor for each process's share in
	 * getValidProcess.
	 */
	double mAppBatteryUsage = 0;
	private TextView scan_list_item;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_empty_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		scan_list_item= (TextView)findViewById(R.id.scan_list_item);
		scan_list_item.setText(R.string.battery_mgr_title);
		
		// collectBatteryInfo must run before makeDataArray, because the rows read the indices and
		// sums it fills in.
		mPowerUsage = new PowerUsageInfo(this);
		collectBatteryInfo();
		makeDataArray();
		
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainEmptyLayout);
        
        LinearLayout promptLayout = new LinearLayout(this);
        promptLayout.setBackgroundResource(R.drawable.prompt_header_bg); 
        mPromptView = new TextView(this);
        mPromptView.setBackgroundColor(Color.TRANSPARENT);
        mPromptView.setTextSize(16);
        mPromptView.setText(R.string.battery_usage_title);
        LinearLayout.LayoutParams mPromptViewParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        promptLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mPromptViewParam.setMargins(15, 10, 3, 10);
        promptLayout.addView(mPromptView, mPromptViewParam);
        LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
        mainLayout.addView(promptLayout, paramLayout);
        
        LinearLayout.LayoutParams paramList = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        paramList.bottomMargin = 10;
        paramList.leftMargin= 1;
        paramList.rightMargin = 3;
        mListView = new ListView(this);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.drawable.selector_nomi_list);
        mListView.setDivider(getResources().getDrawable(R.drawable.list_divider)); 
        mainLayout.addView(mListView, paramList);
        // The adapter gets the same list object that makeDataArray filled, so it shows exactly
        // those rows.
        logAdapter = new MBatteryManageAdapter(this, mDataArray);
		mListView.setAdapter(logAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
    public void onItemClick(AdapterView parent, View v, int position, long id){
    	// mIntValue_2 holds the drain type ordinal stored in makeDataArray, and that value picks
    	// the screen to open; a row whose type matches none of these branches does nothing on tap.
    	if(PowerUsageInfo.DrainType.SCREEN.ordinal() == mDataArray.get(position).mIntValue_2){
    		startActivityForResult(new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS), 0);
    	}else if(PowerUsageInfo.DrainType.CELL.ordinal() == mDataArray.get(position).mIntValue_2){
    		startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
    	}else if(PowerUsageInfo.DrainType.IDLE.ordinal() == mDataArray.get(position).mIntValue_2){
        	Intent intent = new Intent(Intent.ACTION_MAIN);
        	// Targets the usage stats screen inside the system settings package by its explicit
        	// component name.
        	intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.UsageStats"));
        	startActivityForResult(intent, 0);
    	}else if(PowerUsageInfo.DrainType.APP.ordinal() == mDataArray.get(position).mIntValue_2){
    		gotoProcBatteryActivity();
    	}
    }

	/**
	 * Fills the index fields and both sums from one refreshed stats pass. An index stays -1 when
	 * its drain type is absent, and a later entry of the same type replaces an earlier one. The
	 * sums are added onto their current values, so a second call adds to the totals already there.
	 */
	void collectBatteryInfo(){
		if (null == mPowerUsage){
			mPowerUsage = new PowerUsageInfo(this);
		}
		mPowerUsage.refreshStats();
		for (int i=0; i<mPowerUsage.mUsageList.size(); i++)
		{
			DrainType drainType = mPowerUsage.getItem(i).drainType;
			switch(drainType)
			{
			case IDLE:
				mIdelIndex = i;
				break;
			case CELL:
				mCellIndex = i;
				break;
			case PHONE:
				mPhoneIndex = i;
				break;
			case WIFI:
				mWifiIndex = i;
				break;
			case BLUETOOTH:
				mBTIndex = i;
				break;
			case SCREEN:
				mScreenIndex = i;
				break;
			// App entries are not indexed one by one; only their summed value is kept here.
			case APP:
				mAppBatteryUsage += (mPowerUsage.getItem(i).value);
				break;
			default:
				break;
			}
			// Every entry counts toward the total, including phone, WiFi and Bluetooth entries
			// that get no row, so the shown percentages can add up to less than 100.
			mTotalBatteryUsage += (mPowerUsage.getItem(i).value);
		}
	}
	
	/**
	 * Builds the rows in the order screen, cell, idle, app. Each percentage is the entry's value
	 * times 100 over the total, truncated by the int cast; for example a screen value of 30 out of
	 * a total of 120 gives 3000 / 120 = 25, shown as the prompt text followed by 25%.
	 */
	void makeDataArray(){
		mDataArray = new ArrayList<TData>();
        if(-1 != mScreenIndex){
	        TData tempData = new TData();
	        tempData.mId = R.drawable.selector_screen_cost_battery_icon;
	        tempData.mStringValue_1 = getString(R.string.battery_screen_usage_title);
	        tempData.mIntValue_1 = (int)(mPowerUsage.getItem(mScreenIndex).value * 100 / mTotalBatteryUsage);
	        tempData.mIntValue_2 = mPowerUsage.getItem(mScreenIndex).drainType.ordinal();
	        tempData.mStringValue_2 = getString(R.string.battery_usage_prompt) + tempData.mIntValue_1 + "%";
	        mDataArray.add(tempData);
        }
        if(-1 != mCellIndex){
	        TData tempData = new TData();
	        tempData.mId = R.drawable.selector_data_cost_battery_icon;
	        tempData.mStringValue_1 = getString(R.string.battery_radio_usage_title);
	        tempData.mIntValue_1 = (int)(mPowerUsage.getItem(mCellIndex).value * 100 / mTotalBatteryUsage);
	        tempData.mIntValue_2 = mPowerUsage.getItem(mCellIndex).drainType.ordinal();
	        tempData.mStringValue_2 = getString(R.string.battery_usage_prompt) + tempData.mIntValue_1 + "%";
	        mDataArray.add(tempData);
        }
        if(-1 != mIdelIndex){
	        TData tempData = new TData();
	        tempData.mId = R.drawable.selector_idle_cost_battery_icon;
	        tempData.mStringValue_1 = getString(R.string.battery_idle_usage_title);
	        tempData.mIntValue_1 = (int)(mPowerUsage.getItem(mIdelIndex).value * 100 / mTotalBatteryUsage);
	        tempData.mIntValue_2 = mPowerUsage.getItem(mIdelIndex).drainType.ordinal();
	        tempData.mStringValue_2 = getString(R.string.battery_usage_prompt) + tempData.mIntValue_1 + "%";
	        mDataArray.add(tempData);
        }
        // The app row is added even when no APP entries were found; its share is then 0.
        TData tempData = new TData();
        tempData.mId = R.drawable.selector_app_cost_battery_icon;
        tempData.mStringValue_1 = getString(R.string.battery_process_usage_title);
        tempData.mIntValue_1 = (int)(mAppBatteryUsage * 100 / mTotalBatteryUsage);
        tempData.mIntValue_2 = PowerUsageInfo.DrainType.APP.ordinal();
        tempData.mStringValue_2 = getString(R.string.battery_usage_prompt) + tempData.mIntValue_1 + "%";
        mDataArray.add(tempData);
	}
	
    /**
     * Sends the filtered per-process list to ProcessBatteryUsageActivity as an extra under the key
     * app_battery.
     */
    void gotoProcBatteryActivity(){
    	Intent intent = new Intent();
    	intent.setClass(this, ProcessBatteryUsageActivity.class);
    	ArrayList<TData> procArray = getValidProcess();
    	intent.putExtra("app_battery", procArray);
    	startActivity(intent);
    }
    
    /**
     * Returns one entry per app with a name, holding its share of the app total rather than of the
     * overall total. For example a value of 5 out of an app sum of 40 gives 12 after truncation.
     */
    ArrayList<TData> getValidProcess(){
    	ArrayList<TData> ret = new ArrayList<TData>();
		for (int i=0; i<mPowerUsage.mUsageList.size(); i++){
			 if (DrainType.APP == (mPowerUsage.getItem(i).drainType)){
				 TData tempData = new TData();
				 tempData.mIntValue_1 = (int)(mPowerUsage.getItem(i).value * 100 / mAppBatteryUsage);
				 tempData.mStringValue_1 = mPowerUsage.getItem(i).name;
				 // Skips apps with a null or empty name and apps whose share truncates to 0, for
				 // instance a value of 0.3 out of 40, which gives 0.75 and then 0.
				 if (null != tempData.mStringValue_1
						 && tempData.mStringValue_1.length() > 0
						 && tempData.mIntValue_1 > 0){
					 ret.add(tempData);
				 }
			 }
		}
    	return ret;
    }

	/**
	 * Sets all four margins of the given LinearLayout to the display width times value; for
	 * example a width of 480 and a value of 0.05 give 24 each. It changes the params object the
	 * layout already holds.
	 */
	void setLayoutMargin(int layoutId, double value){
		Display v = getWindowManager().getDefaultDisplay();
	    int screenWidth = v.getWidth();
		LinearLayout listLayout = (LinearLayout)findViewById(layoutId);
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams)listLayout.getLayoutParams();
	    pa.topMargin=(int)(screenWidth*value);
	    pa.rightMargin=(int)(screenWidth*value);
	    pa.leftMargin=(int)(screenWidth*value);
	    pa.bottomMargin=(int)(screenWidth*value);
	}
}
