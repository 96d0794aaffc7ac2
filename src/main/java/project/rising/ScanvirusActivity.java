/*
 * Builds the virus-scan home screen from fixed rows: one starts a full scan, two open the scan-log
 * and quarantine-log screens, and a checkbox stores the RealWatcher option in StoreDb. Each
 * tappable row has a touch listener that swaps its background and icon to a focused look while
 * pressed and returns false, so the row's separate click listener still runs. onResume refreshes
 * the row counts from the log tables whenever the screen comes back to the front. Scans start
 * through startActivityWithScanType, which hands a type bitmask and a scanType to ScaningActivity;
 * onCreateDialog's options dialog builds that bitmask.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;
import project.rising.Interface.RealWatcherListener;

public class ScanvirusActivity extends BaseActivity implements RealWatcherListener {
	/**
	 * Six string ids; MScanVirusListAdapter.getCount returns this array's length, so that adapter
	 * always reports six rows.
	 */
	private static int[] textArray = new int[] { R.string.scan_list_item_1, R.string.scan_list_item_2, R.string.scan_list_item_3, R.string.scan_list_item_4, R.string.scan_list_item_5, R.string.scan_list_item_6 };
	/**
	 * Bitmask built by the options dialog: item 0 sets bit 1, item 1 sets bit 2 and item 2 sets
	 * bit 4.
	 */
	private int mOptionsScanValue = 0;
	private TextView scanLogTextView;
	private TextView quarTextView;		
	
	private StoreDb mDb;
	private ImageView iconImageView2;
	private ImageView iconImageView4;
	private ImageView iconImageView5;
	private ImageView iconImageView6;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout4;
	private LinearLayout mLinearLayout5;
	private LinearLayout mLinearLayout6;
	private CheckBox mCheckBox;
	
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scanvirus_list_view_layout);

		mDb = new StoreDb(this);
		iconImageView2 = (ImageView)findViewById(R.id.iconImageView2);
		iconImageView4 = (ImageView)findViewById(R.id.iconImageView4);
		iconImageView5 = (ImageView)findViewById(R.id.iconImageView5);
		iconImageView6 = (ImageView)findViewById(R.id.iconImageView6);
		iconImageView2.setBackgroundResource(R.drawable.full_scan_icon);
		iconImageView4.setBackgroundResource(R.drawable.scan_result_icon);
		iconImageView5.setBackgroundResource(R.drawable.quarantine_icon);
		iconImageView6.setBackgroundResource(R.drawable.intall_watcher);
		mCheckBox = (CheckBox)findViewById(R.id.mCheckBox);
		mLinearLayout2 = (LinearLayout)findViewById(R.id.mLinearLayout2);
		mLinearLayout2.setBackgroundResource(R.drawable.list_item_normal_header);
		// DOWN and MOVE show the focused drawables, UP and CANCEL the normal ones. Returning
		// false leaves the event unconsumed, so the click listener set further down still fires.
		mLinearLayout2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.list_item_normal_header);
					iconImageView2.setBackgroundResource(R.drawable.full_scan_icon);
					break;
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_header);
					iconImageView2.setBackgroundResource(R.drawable.full_scan_icon_focus);
				}
				return false;
			}
		});
		mLinearLayout4 = (LinearLayout)findViewById(R.id.mLinearLayout4);
		// The pressed state uses the shared list_item_focus_normal background, but UP restores
		// this row's own normal drawable.
		mLinearLayout4.setBackgroundResource(R.drawable.list_item_body_4_normal);
		mLinearLayout4.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.list_item_body_4_normal);
					iconImageView4.setBackgroundResource(R.drawable.scan_result_icon);
					break;
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView4.setBackgroundResource(R.drawable.scan_result_icon_focus);
				}
				return false;
			}
		});
		mLinearLayout5 = (LinearLayout)findViewById(R.id.mLinearLayout5);
		mLinearLayout5.setBackgroundResource(R.drawable.list_item_body_5_normal);
		mLinearLayout5.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.list_item_body_5_normal);
					iconImageView5.setBackgroundResource(R.drawable.quarantine_icon);
					break;
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView5.setBackgroundResource(R.drawable.quarantine_icon_focus);
				}
				return false;
			}
		});
		mLinearLayout6 = (LinearLayout)findViewById(R.id.mLinearLayout6);
		mLinearLayout6.setBackgroundResource(R.drawable.list_item_body_5_normal);
		mLinearLayout6.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		mLinearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 7 sets all three option bits (1|2|4), the same value the dialog gives with
				// every item checked. This path passes scanType 2, while the dialog passes 3.
				startActivityWithScanType(7, 2);
			}
		});
		mLinearLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ScanvirusActivity.this, ScanLogActivity.class);
				startActivity(intent);
			}
		});
		mLinearLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ScanvirusActivity.this, QuarantineLogActivity.class);
				startActivity(intent);
			}
		});
		mLinearLayout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
			}
		});
		// The stored option is read before the listener is attached, so this first setChecked does
		// not write the value back to the database. Any nonzero stored value counts as checked.
		mCheckBox.setChecked((mDb.getOptionsIntData("RealWatcher") != 0) ? true : false);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes 1 or 0, the same encoding onCheckBoxStateChanged uses.
				mDb.updateOptionsData("RealWatcher", (isChecked) ? 1 : 0);
			}
		});
		
	}
	
	/**
	 * 显示
	 */
	protected void onResume() {
		// 日志记录数
		ArrayList<Common.TData> logList = new ArrayList<Common.TData>(10);
		// Both lists are filled fresh on every resume, so the counts reflect rows deleted in
		// ScanLogActivity or QuarantineLogActivity once the user returns. Only the list sizes are
		// used.
		mDb.getData("VirusScanLogTable", logList, true);
		scanLogTextView = (TextView)findViewById(R.id.scanLogTextView);
		scanLogTextView.setText( "(" + logList.size() + ")" );
		
		// 隔离日志记录数
		ArrayList<Common.TData> quarList = new ArrayList<Common.TData>(10);
		mDb.getData("QuarantineTable", quarList, true);
		quarTextView = (TextView)findViewById(R.id.quarTextView);
		quarTextView.setText( "(" + quarList.size() + ")" );
		
		super.onResume();
	}
	
	/**
	 * 使用Dialog方式显示对话框选择方式
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder build = new AlertDialog.Builder(ScanvirusActivity.this);
		build.setTitle(getString(R.string.select_prompt));
		// 多项选择
		build.setMultiChoiceItems(R.array.scan_options_array, null, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// Checking an item ORs its bit in; unchecking ANDs with a mask that keeps the
				// other three low bits. With value 5 (items 0 and 2 checked), unchecking item 0
				// gives 5 & 0xe = 4.
				switch (which) {
				case 0:
					if (isChecked)
						mOptionsScanValue = mOptionsScanValue | 1;
					else
						mOptionsScanValue = mOptionsScanValue & 0xe;
					break;
				case 1:
					if (isChecked)
						mOptionsScanValue = mOptionsScanValue | 2;
					else
						mOptionsScanValue = mOptionsScanValue & 0xd;
					break;
				case 2:
					if (isChecked)
						mOptionsScanValue = mOptionsScanValue | 4;
					else
						mOptionsScanValue = mOptionsScanValue & 0xb;
					break;
				}
			}
		});
		// 确定
		build.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Passes the accumulated mask with scanType 3; if nothing is checked, a mask of 0
				// is passed unchanged.
				startActivityWithScanType(mOptionsScanValue, 3);
			}
		});
		// 取消
		build.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		return build.create();
	}

	/**
	 * 启动新Activity 并带参数
	 * 
	 * @param type
	 */
	void startActivityWithScanType(int type, int scanType) {
		// Both values travel in one Bundle under the keys "type" and "scanType", which are the
		// names a receiving activity reads them by.
		Intent intent = new Intent();
		intent.setClass(this, ScaningActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("scanType", scanType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 实时防护多选框事件回调, 保存状态
	 */
	@Override
	public void onCheckBoxStateChanged(boolean state) {
		// Stores the same 1/0 encoding as the checkbox listener in onCreate, so either path leaves
		// RealWatcher in the same form.
		mDb.updateOptionsData("RealWatcher", (state) ? 1 : 0);
	}
	
	/**
	 * 提示打开网络对话框
	 * 
	 */
	private void showNetWorkDialog(String prompt) {
		new AlertDialog.Builder(ScanvirusActivity.this)
			.setTitle(R.string.warning_title)
			.setMessage(prompt)
			.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 直接打开网络设置界面
					ScanvirusActivity.this.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
				}
			})
			.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			})
			.show();
	}
	
	/**
	 * 释放
	 */
	@Override
	protected void onDestroy() {
		// Closes the StoreDb opened in onCreate before the superclass teardown runs.
		if (mDb != null) mDb.close();
		super.onDestroy();
	}

	/**
	 * 自定义列表显示
	 * 
	 */
	public class MScanVirusListAdapter extends BaseAdapter {
		private LayoutInflater factory;
		private ViewHolder holder;
		private int[] image;
		private int[] text;
		private boolean isChecked;
		private RealWatcherListener listener;
		
		/**
		 * Keeps one checked state and one listener that are shared by all rows. image and text
		 * must hold at least six entries, because the row count comes from textArray and not from
		 * these arrays.
		 */
		public MScanVirusListAdapter(Context context, int[] image, int[] text, boolean ischeck, RealWatcherListener listener) {
			this.image = image;
			this.text = text;
			this.isChecked = ischeck;
			this.listener = listener;
			factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * 获取数组个数
		 */
		public final int getCount() {
			return textArray.length;
		}

		/**
		 * 获取Item
		 */
		public final Object getItem(int position) {
			return position;
		}

		/**
		 * 获取Item标识ID
		 */
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * 获取View视图
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on every call, ignoring convertView, and gives every row's
			// checkbox the same isChecked value.
			View view = factory.inflate(R.layout.list_view_layout_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.mImageView.setImageResource(image[position]);
			holder.mTextView = (TextView) view.findViewById(R.id.mTextView);
			holder.mTextView.setText(text[position]);
			holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
			// The checked state is set before the listener is attached, so this starting value is
			// not forwarded to the RealWatcherListener.
			holder.mCheckBox.setChecked(isChecked);
			holder.mCheckBox.setVisibility(View.GONE);

			// 实时防护列表项添加多选框
			if (position == 5) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
			}
			holder.mCheckBox.setOnCheckedChangeListener(new MCheckBoxListener(isChecked, listener));
			view.setTag(holder);
			return view;
		}

		/**
		 * 多选框事件监听
		 * 
		 */
		class MCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
			private RealWatcherListener listener;
			
			MCheckBoxListener(boolean isChecked, RealWatcherListener listener) {
				this.listener = listener;
			}

			/**
			 * 选择CheckBox时触发
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Forwards the new state straight to the listener; the isChecked passed to the
				// constructor plays no part here.
				listener.onCheckBoxStateChanged(isChecked);
			}
		}
		
		private class ViewHolder {
			ImageView mImageView;
			TextView mTextView;
			CheckBox mCheckBox;
		}
	}
}
