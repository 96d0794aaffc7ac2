/*
 * Shows the airplane mode and WiFi settings as two read-only check rows. On creation
 * fecthScreenInfo reads both values from Settings.System and adds a row for each, and
 * MBatteryListAdapter draws them. Because it picks each row's layout by position, the order of the
 * two adds matters.
 */
package project.rising;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common.TData;
import project.rising.Function.Common.TData2;

public class BatteryManageNetworkActivity extends BaseActivity{
	
	/**
	 * Adapter for the network rows; mStringValue_1 is the title, mStringValue_2 an optional
	 * summary and mIntValue_1 the setting value shown by the check box.
	 */
	public class MBatteryListAdapter extends BaseAdapter{

		private ArrayList<TData> dataArray;
		private LayoutInflater factory;
		private ViewHolder holder;
		
		private class ViewHolder{
			TextView text1;
			TextView text2;
			ProgressBar mStateProgressBar;
			CheckBox mCheckBox;
		}
		
		public MBatteryListAdapter(Context context, ArrayList<TData> dataArray){
			this.dataArray = dataArray;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		 * Inflates a new row on each call and sets the title, then hides the summary or fills it
		 * in. The widgets that follow are set up according to the row's position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View view;
			view = factory.inflate(R.layout.battery_list_view_layout_item, null);
			holder = new ViewHolder();
			holder.text1 = (TextView)view.findViewById(R.id.text1);
			holder.text1.setText(dataArray.get(position).mStringValue_1);
			holder.text2 = (TextView)view.findViewById(R.id.text2);
			
			// INVISIBLE hides an empty or null summary but keeps its space in the layout.
			if ((null == dataArray.get(position).mStringValue_2)
					|| "".equals(dataArray.get(position).mStringValue_2)){
				holder.text2.setVisibility(View.INVISIBLE);
			}else{
				holder.text2.setText(dataArray.get(position).mStringValue_2);
			}
			
			holder.mStateProgressBar = (ProgressBar) view.findViewById(R.id.mStateProgressBar);
			holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
			// Row 0 is the airplane mode row and row 1 the WiFi row, matching the order
			// fecthScreenInfo adds them. Any later position would keep the layout's default widget
			// state.
			switch(position){
			case 0:
				holder.mStateProgressBar.setVisibility(View.INVISIBLE);
				holder.mCheckBox.setVisibility(View.VISIBLE);
				// Any nonzero setting value shows as checked, and 0 as unchecked.
				if (0 == dataArray.get(position).mIntValue_1){
					holder.mCheckBox.setChecked(false);
				}else{
					holder.mCheckBox.setChecked(true);
				}
				// The check box cannot be clicked or focused, so it only mirrors the setting, and
				// taps go to the list row.
				holder.mCheckBox.setClickable(false);
				holder.mCheckBox.setFocusable(false);
				// The airplane mode row never shows a summary line, even if one is set.
				holder.text2.setVisibility(View.GONE);
				break;
			case 1:
				holder.mStateProgressBar.setVisibility(View.INVISIBLE);
				holder.mCheckBox.setVisibility(View.VISIBLE);
				if (0 == dataArray.get(position).mIntValue_1){
					holder.mCheckBox.setChecked(false);
				}else{
					holder.mCheckBox.setChecked(true);
				}
				holder.mCheckBox.setClickable(false);
				holder.mCheckBox.setFocusable(false);
				break;
			}
			view.setTag(holder);
			return view;
		}
	}
	
	Context mContext;
	ArrayList<TData> mDataArray;
	private ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.battery_list_view_layout);
		mListView = (ListView)findViewById(R.id.mListView);
		mDataArray = new ArrayList<TData>();
		fecthScreenInfo();
		mListView.setAdapter(new MBatteryListAdapter(this, mDataArray));
	}

	/**
	 * Both settings are read before any row is added. If either is missing, the exception skips
	 * both adds and the list stays empty.
	 */
	private void fecthScreenInfo(){
		try {
			int mAirplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
			System.out.println("AIRPLANE_MODE_ON: " + mAirplaneMode);
			int mWifiEnabled = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_ON);
			System.out.println("WIFI_ON: " + mWifiEnabled);
			TData2 temp = new TData2();
			temp.mStringValue_1 = getString(R.string.battery_network_airplane_mode_on);
			// Stores the raw setting value; the adapter reads it only as zero or nonzero.
			temp.mIntValue_1 = mAirplaneMode;
			mDataArray.add(temp);
			TData2 temp_2 = new TData2();
			temp_2.mStringValue_1 = getString(R.string.battery_network_wifi_on);
			temp_2.mStringValue_2 = getString(R.string.battery_network_wifi_on_summary);
			temp_2.mIntValue_1 = mWifiEnabled;
			mDataArray.add(temp_2);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
}
