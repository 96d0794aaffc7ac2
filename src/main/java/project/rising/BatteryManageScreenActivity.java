/*
 * Reads four system display settings and shows them as a list of rows: rotation lock, animation
 * scale, screen brightness and screen-off timeout. onCreate fills mDataArray through
 * fecthScreenInfo and only then attaches the adapter. The adapter picks each row's widgets by
 * position 0 to 3, so the order in which rows are added is what ties a setting to its layout. If a
 * setting is missing, filling stops at that point and only the rows added so far are shown.
 */
package project.rising;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;

public class BatteryManageScreenActivity extends BaseActivity{
	Context mContext;
	private ListView mListView;
	/**
	 * Shared with the adapter, which holds this same list rather than a copy of its contents.
	 */
	ArrayList<Common.TData> mDataArray;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_list_view_layout);
		
		mListView = (ListView)findViewById(R.id.mListView);
		mDataArray = new ArrayList<Common.TData>();
		
		// Runs before setAdapter and nothing calls notifyDataSetChanged, so every row has to be in
		// the list by the time the adapter is attached.
		this.fecthScreenInfo();
		mListView.setAdapter(new MBatteryListAdapter(this,mDataArray));
	}
	
	private void fecthScreenInfo(){
		try{
			// getInt without a default throws SettingNotFoundException when the setting is absent,
			// which skips all the remaining reads and rows.
			int mScreenBrightness = Settings.System.getInt(getContentResolver(), 
					Settings.System.SCREEN_BRIGHTNESS);
			
			System.out.println("SCREEN_BRIGHTNESS: "+mScreenBrightness);
			
			int mScreenOffTimeout = Settings.System.getInt(getContentResolver(), 
					Settings.System.SCREEN_OFF_TIMEOUT);
			
			System.out.println("SCREEN_OFF_TIMEOUT: "+mScreenOffTimeout);
			
			int mAccelerometerRotation = Settings.System.getInt(getContentResolver(), 
					Settings.System.ACCELEROMETER_ROTATION);
			System.out.println("ACCELEROMETER_ROTATION: "+mAccelerometerRotation);
			
			//窗口动画比例
			float mWindowAnimationScale = Settings.System.getFloat(getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE);
			//过渡动画比例
			float mTransitionAnimationScale = Settings.System.getFloat(getContentResolver(), Settings.System.TRANSITION_ANIMATION_SCALE);
			System.out.println("window_animation_scale: "+mWindowAnimationScale);
			System.out.println("transition_animation_scale: "+mTransitionAnimationScale);
			
			// TData2 objects go into a TData list, so TData2 is a subtype of TData. For this row,
			// mIntValue_1 holds the rotation flag that the adapter turns into the checkbox state.
			Common.TData2 temp1 = new Common.TData2();
			temp1.mStringValue_1 = getString(R.string.battery_screen_accelerometer_rotation);
			temp1.mStringValue_2 = getString(R.string.battery_screen_accelerometer_rotation_summary);
			temp1.mIntValue_1 = mAccelerometerRotation;
			mDataArray.add(temp1);
			
			Common.TData2 temp2 = new Common.TData2();
			temp2.mStringValue_1 = getString(R.string.battery_screen_animation_scale);
			// Only three scale pairs get a summary. For example, window 1 with transition 0 picks
			// summary2, while a pair such as 0.5 and 0.5 leaves mStringValue_2 null, so the
			// adapter hides the second text line.
			if(mWindowAnimationScale == 0f && mTransitionAnimationScale == 0f)
				temp2.mStringValue_2 = getString(R.string.battery_screen_animation_scale_summary1);
			else if(mWindowAnimationScale == 1f && mTransitionAnimationScale == 0f)
				temp2.mStringValue_2 = getString(R.string.battery_screen_animation_scale_summary2);
			else if(mWindowAnimationScale == 1f && mTransitionAnimationScale == 1f)
				temp2.mStringValue_2 = getString(R.string.battery_screen_animation_scale_summary3);
			mDataArray.add(temp2);
			
			Common.TData2 temp3 = new Common.TData2();
			temp3.mStringValue_1 = getString(R.string.battery_screen_screen_brightness);
			// The raw brightness value, which the adapter draws as progress against a maximum of
			// 255.
			temp3.mIntValue_1 = mScreenBrightness;
			mDataArray.add(temp3);
			//每分钟为60000毫秒,如果不足1分钟，则为秒
			Common.TData2 temp4 = new Common.TData2();
			temp4.mStringValue_1 = getString(R.string.battery_screen_screen_off_timeout);
			// Integer division on milliseconds. 30000 gives 0 minutes and falls through to 30
			// seconds, while 90000 shows 1 minute because the remainder is dropped.
			if((mScreenOffTimeout/60000) > 0)
				temp4.mStringValue_2 = (mScreenOffTimeout/60000)+getString(R.string.minute);
			else
				temp4.mStringValue_2 = (mScreenOffTimeout/1000)+getString(R.string.seconds);
			mDataArray.add(temp4);
		}catch (Settings.SettingNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds each row from the shared list and configures its progress bar and checkbox by list
	 * position.
	 */
	public class MBatteryListAdapter extends BaseAdapter
	{
		private LayoutInflater factory;
		private ArrayList<Common.TData> dataArray;
		private ViewHolder holder;
		public MBatteryListAdapter(Context context, ArrayList<Common.TData> mArray)
		{
			dataArray = mArray;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view on every call and ignores convertView. The holder field
			// therefore only ever refers to the most recent row.
			View mView = factory.inflate(R.layout.battery_list_view_layout_item, null);
			holder = new ViewHolder();
			holder.text1 = (TextView)mView.findViewById(R.id.text1);
			holder.text1.setText(dataArray.get(position).mStringValue_1);
			
			holder.text2 = (TextView)mView.findViewById(R.id.text2);
			// A null or empty summary hides text2 with INVISIBLE, so it still takes up its space
			// in the row.
			if(dataArray.get(position).mStringValue_2 == null || 
					"".equals(dataArray.get(position).mStringValue_2)){
				holder.text2.setVisibility(View.INVISIBLE);
			}else
				holder.text2.setText(dataArray.get(position).mStringValue_2);
				
			holder.mStateProgressBar = (ProgressBar)mView.findViewById(R.id.mStateProgressBar);
			holder.mCheckBox = (CheckBox)mView.findViewById(R.id.mCheckBox);
			
			// The cases follow the order in which fecthScreenInfo adds rows. A position above 3
			// would get no widget setup at all.
			switch(position){
			//accelerometer_rotation 开关rotation
			case 0:
				holder.mStateProgressBar.setVisibility(View.INVISIBLE);
				holder.mCheckBox.setVisibility(View.VISIBLE);
				if(dataArray.get(position).mIntValue_1 == 0)
					holder.mCheckBox.setChecked(false);
				else
					holder.mCheckBox.setChecked(true);
				// The checkbox only shows the setting. Making it neither clickable nor focusable
				// lets taps and focus go to the row instead.
				holder.mCheckBox.setClickable(false);
				holder.mCheckBox.setFocusable(false);
				break;
			//动画比例
			case 1:
				holder.mStateProgressBar.setVisibility(View.INVISIBLE);
				holder.mCheckBox.setVisibility(View.GONE);
				break;
			//屏幕亮度
			case 2:
				holder.mStateProgressBar.setVisibility(View.VISIBLE);
				// SCREEN_BRIGHTNESS ranges from 0 to 255, so the bar fills in proportion to the
				// stored value.
				holder.mStateProgressBar.setMax(255);
				holder.mStateProgressBar.setProgress(dataArray.get(position).mIntValue_1);
				holder.mCheckBox.setVisibility(View.GONE);
				holder.text2.setVisibility(View.GONE);
				// The cast requires text1's parent in the item layout to be a LinearLayout. With
				// text2 gone, text1 gets 10 px of margin above and below.
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.text1.getLayoutParams();
				ll.topMargin = 10;
				ll.bottomMargin = 10;
				break;
			//亮屏超时
			case 3:
				holder.mStateProgressBar.setVisibility(View.INVISIBLE);
				holder.mCheckBox.setVisibility(View.GONE);
				break;
			}
	
			mView.setTag(holder);
			return mView;
		}

		@Override
		public final int getCount() {
			return dataArray.size();
		}

		@Override
		public final Object getItem(int position) {
			// Reads the activity's mDataArray rather than dataArray. These are the same list here,
			// because onCreate passes that list to the constructor.
			return mDataArray.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		private class ViewHolder
		{
			TextView text1;
		    TextView text2;
		    ProgressBar mStateProgressBar;
		    CheckBox mCheckBox;
		}
	}
}
