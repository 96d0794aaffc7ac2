/*
 * Shows the saved virus scan log: onCreate reads the rows of VirusScanLogTable from StoreDb into
 * mDataArray, then either binds them to the list through MScanLogAdapter or shows the empty-state
 * text instead. The options menu's clear item asks for confirmation, and only the dialog's OK
 * button runs clearScanLog, which deletes each row from the database and empties the same list the
 * adapter reads. The StoreDb opened in onCreate stays open for the activity's life and is closed
 * in onDestroy.
 */
package project.rising;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;
import project.rising.Interface.RealWatcherListener;

public class ScanLogActivity extends BaseActivity {
	/**
	 * Rows loaded from VirusScanLogTable; the adapter holds this same list object, so emptying it
	 * here empties what the list shows once notifyDataSetChanged runs.
	 */
	private ArrayList<Common.TData> mDataArray;
	private MScanLogAdapter logAdapter;
	private TextView nullTextView;
	private TextView scan_list_item;
	private StoreDb mDb;
	private ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_log_list_view_layout);
		
		mDb = new StoreDb(this);
		mDataArray = new ArrayList<Common.TData>(10);
		mDb.getData("VirusScanLogTable", mDataArray, false);
		
		mListView = (ListView) findViewById(R.id.scanViewList);
		nullTextView = (TextView) findViewById(R.id.nullTextView);
		scan_list_item = (TextView) findViewById(R.id.scan_list_item);
		scan_list_item.setText(R.string.scan_list_item_4);
		
		// The adapter is created only when at least one row exists, so logAdapter stays null for
		// an empty log; the size check in onOptionsItemSelected keeps clearScanLog from running in
		// that case.
		if (mDataArray.size() > 0) {
			logAdapter = new MScanLogAdapter(this, mDataArray);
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
		// Item id 0 is the id onOptionsItemSelected matches to start the clear flow.
		menu.add(0, 0, 0, R.string.menu_clear).setIcon(R.drawable.menu_clear_icon);
		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			if (mDataArray.size() > 0)
				showPromptDialog(getString(R.string.scan_log_clear_dialog_message));
			break;
		}
		return true;
	}
	
	
	/**
	 * Deletes the rows from the table one by one, then empties the list and refreshes the adapter.
	 * The deletes must come first because the loop reads each row from the list. With three rows,
	 * three deleteData calls run and the list ends at size 0, so the empty text replaces the list.
	 */
	private void clearScanLog() {
		for(int i = 0; i < mDataArray.size(); i++) {
			mDb.deleteData("VirusScanLogTable", mDataArray.get(i));
		}
		mDataArray.removeAll(mDataArray);
		logAdapter.notifyDataSetChanged();
		if (mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 释放
	 */
	@Override
	protected void onDestroy() {
		// The database is closed before the superclass teardown runs, and the null check skips the
		// close if onCreate never assigned mDb.
		if (mDb != null) mDb.close();
		super.onDestroy();
	}
	
	private void showPromptDialog(String prompt) {
		new AlertDialog.Builder(ScanLogActivity.this)
			.setTitle(R.string.dialog_prompt_title)
			.setMessage(prompt)
			.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button clears; cancel leaves both the database and the
					// list untouched.
					clearScanLog();
				}
			})
			.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			})
			.show();
	}
	
	/**
	 * 日志显示列表
	 * 
	 */
	public class MScanLogAdapter extends BaseAdapter {
		private LayoutInflater factory;
		private ViewHolder holder;
		private ArrayList<Common.TData> dataArray;
		private Context context;
		
		public MScanLogAdapter(Context context, ArrayList<Common.TData> array) {
			dataArray = array;
			this.context = context;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * 获取数组个数
		 */
		public final int getCount() {
			return dataArray.size();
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
			// A fresh row view is inflated on every call, and convertView is not reused.
			View view = factory.inflate(R.layout.log_list_view_layout_item, null);
			holder = new ViewHolder();
			// The second line shows mIntValue_1 as the count and the sum of mIntValue_2 and
			// mIntValue_3 as the total, so a row holding 4, 3 and 2 shows a count of 4 and a total
			// of 5.
			int total = dataArray.get(position).mIntValue_2 + dataArray.get(position).mIntValue_3;
			String str = context.getString(R.string.scan_couht_flag) + dataArray.get(position).mIntValue_1 + "; " + context.getString(R.string.scan_kill_flag) + total;
			
			holder.mTextView1 = (TextView) view.findViewById(R.id.mTextView1);
			holder.mTextView1.setText(Common.getCurrentTime(mDataArray.get(position).mDate));
			
			holder.mTextView2 = (TextView) view.findViewById(R.id.mTextView2);
			holder.mTextView2.setText(str);

			view.setBackgroundColor(Color.TRANSPARENT);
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
				listener.onCheckBoxStateChanged(isChecked);
			}
		}
		
		private class ViewHolder {
			TextView mTextView1;
			TextView mTextView2;
		}
	}
}
