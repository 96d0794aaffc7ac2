/*
 * Shows a five-row phone status list (memory, internal storage, SD storage, battery, data
 * traffic), a health rating bar and an optimize button. Every onResume empties the shared row
 * list, rebuilds it in setLayoutContent from Common and StoreDb readings, and registers a battery
 * receiver that rewrites the battery row. onPause unregisters that receiver. Row order is relied
 * on in three places: setLayoutContent, the receiver's fixed index 3, and the position-to-screen
 * mapping in goNextActivity. The optimize button loads a PhoneOptimizeDialog's data on a worker
 * thread behind a progress dialog, then shows it from a main-thread handler; the dialog reports
 * back through OnOptimizeEventL, which recomputes the rating.
 */
package project.rising;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import project.rising.Function.Common;
import project.rising.Function.NetworkFlowDays;
import project.rising.Function.StoreDb;
import project.rising.Interface.PhoneOptimizeListener;

public class ManageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PhoneOptimizeListener {
	private LayoutInflater factory;
	private ListView mListView;
	private MPhoneStateListAdapter mAdapter;
	private View view;
	ScrollView mMainView;
	Button mOptimizeBtn;
	CustomRateBar mPhoneStateRateBar;
	TextView mPhoneStateText;
	BroadcastReceiver mBroadcastReceiver;
	/**
	 * Row list shared with the adapter, whose getView and getItem read this field directly, so it
	 * must be emptied and refilled in place, never replaced by a new list.
	 */
	ArrayList<Common.TData> mDataArray;
	StoreDb mDb;
	ManageActivity mActivity;
	Context mContext;
	/**
	 * Remaining data allowance set by the last setLayoutContent run, after the clamp at zero and,
	 * when at most 1, the multiplication by CONVERSION; it is the value goNextActivity passes to
	 * ShowDataActivity.
	 */
	private float avalid;
	private ProgressDialog mProgressDialog;
	private PhoneOptimizeDialog dlg;
	/**
	 * Used twice to scale the stored GPRS integers down to the figures shown with an MB suffix,
	 * e.g. 30000000 / 1000 / 1000 = 30.
	 */
	private static final float CONVERSION = 1000f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		factory = LayoutInflater.from(this);
		view = factory.inflate(R.layout.phone_manage_list_view_layout_header,
				null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_manage_list_view_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		mContext = this;
		mActivity = this;
		// Opened here and closed in onDestroy; setLayoutContent and getUsedGprs read options and
		// traffic rows from it on every resume.
		mDb = new StoreDb(this);
		mDataArray = new ArrayList<Common.TData>();
		mListView = (ListView) findViewById(R.id.scanViewList);
		mListView.setCacheColorHint(0);
		mAdapter = new MPhoneStateListAdapter(this, mDataArray);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Only builds the receiver; registration waits for onResume, after the rows it writes into
		// exist.
		getBatteryInfo();
		mOptimizeBtn = (Button) findViewById(R.id.button_1);
		mPhoneStateText = (TextView) findViewById(R.id.stateTextView);
		mPhoneStateRateBar = (CustomRateBar) findViewById(R.id.phone_health_state);
		/* 显示手机状态Bar */
		updateRateBarState();
		mOptimizeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dlg must be assigned before loadPhoneSelectDialog runs, because both its worker
				// thread and mProgressHandler use this field.
				dlg = new PhoneOptimizeDialog(mContext, mActivity);
				loadPhoneSelectDialog();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// List rows 0 to 4 become cases 1 to 5, so the cases must follow the row order of
		// setLayoutContent: process, app, file, battery, traffic.
		goNextActivity(position + 1);
	}

	void goNextActivity(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 1:
			intent.setClass(this, ProcessMgrActivity.class);
			break;
		case 2:
			intent.setClass(this, AppManageActivity.class);
			break;
		case 3:
			intent.setClass(this, FileManageActivity.class);
			break;
		case 4:
			intent.setClass(this, BatteryManageActivity.class);
			break;
		case 5:
			intent.setClass(this, ShowDataActivity.class);
			intent.putExtra("avalid", avalid);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDataArray == null) {
			mDataArray = new ArrayList<Common.TData>();
		} else {
			// Removing the list from itself empties it in place, keeping the adapter's reference
			// valid; without this each resume would append another five rows.
			mDataArray.removeAll(mDataArray);
		}
		setLayoutContent();
		mAdapter.notifyDataSetChanged();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Battery change is a sticky broadcast, so registering delivers the current state at once
		// and fills the battery placeholders built just above.
		registerReceiver(mBroadcastReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; the same receiver object is registered again on
		// each resume.
		unregisterReceiver(mBroadcastReceiver);
	}

	void getBatteryInfo() {
		mBroadcastReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
					// Only level, voltage and temperature are kept; the other reads discard their
					// results.
					intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
					intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
					int level = intent.getIntExtra(
							BatteryManager.EXTRA_LEVEL, 0);
					intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
					intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
					intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
					int voltage = intent.getIntExtra(
							BatteryManager.EXTRA_VOLTAGE, 0);
					int temperature = intent.getIntExtra(
							BatteryManager.EXTRA_TEMPERATURE, 0);
					intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
					// Index 3 is the battery row, the fourth row added by setLayoutContent.
					if (mDataArray.get(3) != null) {
						mDataArray.get(3).mIntValue_1 = level;
						mDataArray.get(3).mStringValue_2 = context.getString(R.string.remain_battery_title)
								+ ":" + level + "%";
						mDataArray.get(3).mStringValue_3 = context.getString(R.string.voltage_title)+":"+voltage+"mV"+"   "
								+context.getString(R.string.temperature_title)+":"+String.valueOf(temperature/10.00f)+"°C";
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	void updateRateBarState() {
		// Rating starts at 5 and loses 0.5 for Bluetooth on, 0.5 for Wi-Fi on and 0.5 per full
		// five running processes; both radios on with 12 processes gives 5 - 0.5 - 0.5 - 1.0 =
		// 3.0.
		float barState = 5.0f;
		if (Common.getBlueTeethState()) {
			barState = (float) (barState - 0.5);
		}
		if (Common.getWifiState(this)) {
			barState = (float) (barState - 0.5);
		}
		int count = Common.getRunningProcessCount(this, 0);
		int dec = 0;
		// Integer division, so 4 processes deduct nothing and 12 deduct two steps; nothing here
		// keeps the rate from going below zero.
		dec = count / 5;
		barState = (float) (barState - dec * 0.5);
		mPhoneStateRateBar.setRate(barState);
		// Strictly above 3.5 counts as good, so exactly 3.5 shows the weaker text.
		if (barState > 3.5) {
			mPhoneStateText.setText(R.string.phone_state_good_text);
		} else {
			mPhoneStateText.setText(R.string.phone_state_less_text);
		}
	}

	@Override
	public void OnOptimizeEventL(int event) {
		updateRateBarState();
	}

	void scrollViewToStart() {
		mMainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		// The handler is assigned before the thread starts because run reads mMainHandler without
		// a null check.
		OptimizePhoneThread thread = new OptimizePhoneThread();
		thread.start();
	}

	private Handler mMainHandler;

	public class OptimizePhoneThread extends Thread {
		ArrayList<Common.TRunningApp> mRunningAppArray;
		CheckBox[] mMainCheckBox;
		ArrayList<CheckBox> mRunAppCheckArray;

		@Override
		public void run() {
			try {
				sleep(100);
			} catch (Exception e) {
			}
			Message toMain = mMainHandler.obtainMessage();
			toMain.obj = 0;
			mMainHandler.sendMessage(toMain);
		}
	}

	@Override
	protected void onDestroy() {
		if (mDb != null) {
			mDb.close();
		}
		super.onDestroy();
	}

	void setLayoutMargin(int layoutId, double value) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // 屏幕宽（像素，如：480px）
		LinearLayout mListLayout = (LinearLayout) findViewById(layoutId);
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) mListLayout
				.getLayoutParams();
		// Every margin is the same fraction of screen width; a 480 px width with value 0.02 gives
		// 9 px on each side.
		pa.topMargin = (int) (width * value);
		pa.rightMargin = (int) (width * value);
		pa.leftMargin = (int) (width * value);
		pa.bottomMargin = (int) (width * value);
	}

	void setLayoutContent() {
		// Rows are appended in a fixed order that goNextActivity and the battery receiver depend
		// on; mIntValue_1 drives each progress bar as a percentage.
		Common.TData2 temp1 = new Common.TData2();
		temp1.mId = R.drawable.selector_process_manage_icon;
		temp1.mStringValue_1 = getString(R.string.process_mgr_title);
		long useRAM = Common.getAvaildMemory(this);
		long phoneRAM = Common.getPhoneRAMSize();
		// useRAM holds Common.getAvaildMemory, so this is the used share: 256 MB available of 1024
		// MB gives (1024 - 256) * 100 / 1024 = 75.
		temp1.mIntValue_1 = (int) ((phoneRAM - useRAM) * 100 / phoneRAM);
		temp1.mStringValue_2 = getString(R.string.use_value_title) + ":"
				+ String.valueOf(temp1.mIntValue_1) + "%";
		temp1.mStringValue_3 = getString(R.string.avaliable_value_title) + ":"
				+ useRAM / 1024 / 1024 + "/" + phoneRAM / 1024 / 1024 + "(MB)";
		mDataArray.add(temp1);
		Common.TData2 temp11 = new Common.TData2();
		temp11.mId = R.drawable.selector_install_app_manage_icon;
		temp11.mStringValue_1 = getString(R.string.applicatin_mgr_title);
		long phoneMemoryAvalid = Common.getAvailableInternalMemorySize();
		long phoneMemoryTotal = Common.getTotalInternalMemorySize();
		temp11.mIntValue_1 = (int) ((phoneMemoryTotal - phoneMemoryAvalid)
				* 100 / phoneMemoryTotal);
		temp11.mStringValue_2 = getString(R.string.use_value_title) + ":"
				+ String.valueOf(temp11.mIntValue_1) + "%";
		temp11.mStringValue_3 = getString(R.string.avaliable_phone_title) + ":"
				+ phoneMemoryAvalid / 1024 / 1024 + "/" + phoneMemoryTotal
				/ 1024 / 1024 + "(MB)";
		mDataArray.add(temp11);

		Common.TData2 temp12 = new Common.TData2();
		temp12.mId = R.drawable.selector_file_manage_icon;
		temp12.mStringValue_1 = getString(R.string.file_mgr_title);
		long sdAvalid = Common.getAvailableExternalMemorySize();
		long sdTotal = Common.getTotalExternalMemorySize();
		// A zero SD total skips the division, leaving the percentage at whatever TData2 starts
		// with.
		if (sdTotal != 0) {
			temp12.mIntValue_1 = (int) ((sdTotal - sdAvalid) * 100 / sdTotal);
		}
		temp12.mStringValue_2 = getString(R.string.use_value_title) + ":"
				+ String.valueOf(temp12.mIntValue_1) + "%";
		temp12.mStringValue_3 = getString(R.string.avaliable_sdcard_title)
				+ ":" + sdAvalid / 1024 / 1024 + "/" + sdTotal / 1024 / 1024
				+ "(MB)";
		mDataArray.add(temp12);

		Common.TData2 temp13 = new Common.TData2();
		temp13.mId = R.drawable.selector_battery_manage_icon;
		temp13.mStringValue_1 = getString(R.string.battery_mgr_title);
		// Placeholders only; the battery receiver fills these fields once it fires.
		temp13.mIntValue_1 = 0;
		temp13.mStringValue_2 = "";
		temp13.mStringValue_3 = "";
		mDataArray.add(temp13);

		Common.TData2 temp14 = new Common.TData2();
		temp14.mId = R.drawable.selector_net_traffic_watcher;
		temp14.mStringValue_1 = getString(R.string.gprs_mgr_title);
		final int gprsUsage = mDb.getOptionsIntData("GPRSUsage");
		final int gprsTotal = mDb.getOptionsIntData("GPRSTotal");
		// Day of month the traffic period restarts on; getUsedGprs sums usage from that day
		// onward.
		int end_day = mDb.getOptionsIntData("BalanceDate");
		float gprsMonthValue = 0f;
		gprsMonthValue = getUsedGprs(end_day);
		float total = Common.getRuleFloat(gprsTotal/CONVERSION/CONVERSION, 2);
		float adjustData = Common.getRuleFloat(gprsUsage/CONVERSION/CONVERSION, 2);
		// Remaining allowance is total minus counted monthly usage minus the stored adjustment,
		// e.g. 30 - 12 - 3 = 15, shown as 50% used; a negative result is clamped to 0.
		avalid = total - gprsMonthValue - adjustData;
		if (avalid < 0) {
			avalid = 0;
		}
		// With total 0 and avalid clamped to 0, 0f * 100 / 0f is NaN, the int cast gives 0, and
		// the bar reads 100.
		if (avalid <= total) {
			temp14.mIntValue_1 = 100 - (int) (avalid * 100 / total);
		} else {
			temp14.mIntValue_1 = 100;
		}
		temp14.mStringValue_2 = getString(R.string.use_value_title) + ":"
				+ String.valueOf(temp14.mIntValue_1) + "%";
		if (avalid > 1) {
			temp14.mStringValue_3 = getString(R.string.avaliable_value_title)
					+ ":" + avalid + "(MB)";
		} else {
			// Values of 1 or less are multiplied by CONVERSION, rounded through getRuleFloat and
			// labelled KB, and this rewritten value is what goNextActivity later sends.
			avalid = Common.getRuleFloat(avalid*CONVERSION, 2);
			temp14.mStringValue_3 = getString(R.string.avaliable_value_title)
					+ ":" + avalid + "KB";
		}
		mDataArray.add(temp14);
	}

	/**
	 * Sums daily GPRS values since the most recent end_day, using per-month rows looked up by a
	 * yyyyMM key.
	 */
	private float getUsedGprs(int end_day) {
		float gprsMonthValue = 0f;
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMM");
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// On or after end_day, e.g. end_day 10 on the 25th, only this month's rows with day 10 or
		// later are counted.
		if (end_day <= day) {
			Date date = calendar.getTime();
			String monthDate = sdf2.format(date);
			ArrayList<NetworkFlowDays> monthList2 = mDb
					.fetchNetworkFlowDaysTableByRegDate(monthDate);
			for (int j = 0; j < monthList2.size(); j++) {
				NetworkFlowDays networkFlowDays = monthList2.get(j);
				// end_day - 1 < day is the same as day >= end_day.
				if (end_day - 1 < networkFlowDays.getDay()) {
					gprsMonthValue += networkFlowDays.getDataGprsValue();
				}
			}
		} else {
			// Before end_day, e.g. the 5th with end_day 10, the previous month's days from
			// 10 plus every day of this month are counted; stepping back and forward can clamp the
			// day, but only the month is formatted.
			calendar.add(Calendar.MONTH, -1);
			Date date = calendar.getTime();
			String monthDate = sdf2.format(date);
			ArrayList<NetworkFlowDays> monthList2 = mDb
					.fetchNetworkFlowDaysTableByRegDate(monthDate);
			for (int j = 0; j < monthList2.size(); j++) {
				NetworkFlowDays networkFlowDays = monthList2.get(j);
				if (end_day - 1 < networkFlowDays.getDay()) {
					gprsMonthValue += networkFlowDays.getDataGprsValue();
				}
			}
			calendar.add(Calendar.MONTH, 1);
			date = calendar.getTime();
			monthDate = sdf2.format(date);
			monthList2 = mDb.fetchNetworkFlowDaysTableByRegDate(monthDate);
			for (int j = 0; j < monthList2.size(); j++) {
				NetworkFlowDays networkFlowDays = monthList2.get(j);
				gprsMonthValue += networkFlowDays.getDataGprsValue();
			}
		}
		return gprsMonthValue;
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there; it always
	 * dismisses the progress dialog first, and message 10 shows the loaded optimize dialog.
	 */
	private final Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 10:
				if (dlg != null) {
					dlg.setDisplay();
				}
				break;
			}
		}
	};

	/**
	 * Shows the progress dialog, fetches dialog data off the main thread, then posts 10 so display
	 * happens on the main thread.
	 */
	private void loadPhoneSelectDialog() {
		loading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				dlg.fecthData();
				mProgressHandler.sendEmptyMessage(10);
			}
		}).start();
	}

	private void loading() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(
				R.string.progressbar));
		mProgressDialog.setIndeterminate(true);
		// The user may cancel the spinner; the handler's dismiss still runs when loading ends.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	/**
	 * Adapter over the row list; each row shows icon, title, usage text, detail text and a
	 * percentage bar.
	 */
	public class MPhoneStateListAdapter extends BaseAdapter {
		private LayoutInflater factory;
		private ArrayList<Common.TData> dataArray;
		private ViewHolder holder;

		public MPhoneStateListAdapter(Context context, ArrayList<Common.TData> dataArray) {
			this.dataArray = dataArray;
			factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is never reused.
			View view = factory.inflate(
					R.layout.phone_manage_list_view_layout_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Reads the activity's mDataArray rather than dataArray; both name the same list only
			// while that field is never reassigned.
			holder.mImageView.setImageResource(mDataArray.get(position).mId);
			holder.mNameTextView = (TextView) view
					.findViewById(R.id.mNameTextView);
			holder.mNameTextView.setText(mDataArray.get(position).mStringValue_1);
			holder.mStateTextView = (TextView) view
					.findViewById(R.id.mStateTextView);
			holder.mStateTextView.setText(mDataArray.get(position).mStringValue_2);
			holder.mDetailTextView = (TextView) view
					.findViewById(R.id.mDetailTextView);
			holder.mDetailTextView.setText(mDataArray.get(position).mStringValue_3);
			holder.mStateProgressBar = (ProgressBar) view
					.findViewById(R.id.mStateProgressBar);
			holder.mStateProgressBar.setProgress(mDataArray.get(position).mIntValue_1);
			view.setTag(holder);
			return view;
		}

		/**
		 * Holds the looked-up child widgets, attached to each row view as its tag.
		 */
		private class ViewHolder {
			ImageView mImageView;
			TextView mNameTextView;
			TextView mStateTextView;
			TextView mDetailTextView;
			ProgressBar mStateProgressBar;
		}

		public final int getCount() {
			return dataArray.size();
		}

		public final Object getItem(int position) {
			return mDataArray.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}
	}
}
