/*
 * Shows the installed apps in a two-group expandable list, with row data from
 * Common.getInstalledApps. The sortArray table maps each visible group and child position to an
 * index in mDataArray, and every click handler resolves its row through that table. onCreate
 * builds the list view once. onResume reloads the list, rebuilds the table and sets a fresh
 * adapter, because both arrays are replaced. Code sizes arrive later through binder callbacks that
 * write into the entries and redraw the list on the UI thread.
 */
package project.rising;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import project.rising.Adapter.AppManageAdapter;
import project.rising.Function.Common;
import project.rising.Interface.AppManageDeleteListener;

public class AppManageActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, AppManageDeleteListener {
	ExpandableListView mListView;
	AppManageAdapter appAdapter;
	private TextView scan_list_item;

	/**
	 * Each entry's mIntValue_4 picks its group row in sortArray, so it must be 0 or 1, and
	 * mStringValue_2 is treated as a package name.
	 */
	ArrayList<Common.TData2> mDataArray = new ArrayList<Common.TData2>();
	/**
	 * sortArray holds, for each group row, indices into mDataArray; unused slots are -1. Each
	 * time the app list is read, the rows are made one slot longer than the list, so every group
	 * fits and ends with -1.
	 */
	final int ARRAY_ROW_LEN = 2;
	final int ARRAY_COLUM_LEN = 250;
	int[][] sortArray = new int[ARRAY_ROW_LEN][ARRAY_COLUM_LEN];

	int mSelectGroupId = -1;
	int mSelectChildId = -1;
	Context mContext;
	Activity mActivity;

	int mGetPackageSizeIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_empty_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);

		mDataArray = Common.getInstalledApps(this, true,getPackageName());
		sortArray = new int[ARRAY_ROW_LEN][mDataArray.size() + 1];
		for (int i = 0; i < ARRAY_ROW_LEN; i++) {
			for (int j = 0; j < sortArray[i].length; j++) {
				sortArray[i][j] = -1;
			}
		}
		// Appends each list index to its group's row at the slot getIntArrayValidLength reports.
		// With groups 0, 1, 0 the rows become [0, 2, -1, -1] and [1, -1, -1, -1], keeping list
		// order within each group.
		for (int i = 0; i < mDataArray.size(); i++) {
			sortArray[mDataArray.get(i).mIntValue_4][Common
					.getIntArrayValidLength(sortArray[mDataArray.get(i).mIntValue_4])] = i;
		}

		scan_list_item = (TextView) findViewById(R.id.scan_list_item);
		scan_list_item.setText(R.string.applicatin_mgr_title);
		mContext = this.getBaseContext();
		mActivity = this;
		// The size callbacks reach appAdapter through runOnUiThread, and the UI thread is busy
		// with this onCreate, so they run only after addListView below has created the adapter.
		getPackageSizeInfo(mContext);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainEmptyLayout);
		addListView(mainLayout);
	}

	/**
	 * Rebuilds from scratch on each resume, so an app removed or added while the activity was
	 * hidden is reflected. onCreate has already set mListView, which this method needs.
	 */
	@Override
	protected void onResume() {
		mDataArray = Common.getInstalledApps(this, true,getPackageName());
		sortArray = new int[ARRAY_ROW_LEN][mDataArray.size() + 1];
		for (int i = 0; i < ARRAY_ROW_LEN; i++) {
			for (int j = 0; j < sortArray[i].length; j++) {
				sortArray[i][j] = -1;
			}
		}
		for (int i = 0; i < mDataArray.size(); i++) {
			sortArray[mDataArray.get(i).mIntValue_4][Common
					.getIntArrayValidLength(sortArray[mDataArray.get(i).mIntValue_4])] = i;
		}
		mContext = this.getBaseContext();
		mActivity = this;
		getPackageSizeInfo(mContext);

		Display display = getWindowManager().getDefaultDisplay();
		// A new adapter is needed because the old one still holds the previous mDataArray and
		// sortArray objects.
		appAdapter = new AppManageAdapter(this, mDataArray, display.getWidth(),
				sortArray, this);
		mListView.setAdapter(appAdapter);
		mListView.expandGroup(0);
		
		System.out.println("onResume");
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);
		builder.setItems(R.array.useful_phone_context_array,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							break;
						}
					}
				});

		AlertDialog dialog = builder.create();
		return dialog;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Stored so the dialog's click listener, which runs later, can find the same row.
		mSelectGroupId = groupPosition;
		mSelectChildId = childPosition;
		showAppOpreationDialog();
		// Returning true marks the click as consumed.
		return true;
	}

	@Override
	public void OnDeleteBtnClick(int groupId, int childId) {
		// The adapter reports visible positions, so the row is translated through sortArray before
		// the list lookup.
		String name = mDataArray.get(sortArray[groupId][childId]).mStringValue_2;
		Common.uninstallApp(this, name);
	}

	void showAppOpreationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mDataArray.get(sortArray[mSelectGroupId][mSelectChildId]).mStringValue_1);
		builder.setIcon(mDataArray.get(sortArray[mSelectGroupId][mSelectChildId]).mIcon);
		builder.setItems(R.array.app_manage_context_array,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Launching is skipped when the chosen entry is this app itself.
							if(mDataArray.get(sortArray[mSelectGroupId][mSelectChildId]).mStringValue_2.equals(getPackageName()))
							{
								break;
							}
							Common
									.startApp(
											mContext,
											mDataArray
													.get(
															sortArray[mSelectGroupId][mSelectChildId])
													.mStringValue_2);
							break;
						case 1:
							Common
									.getAppInfo(
											mActivity,
											mDataArray
													.get(
															sortArray[mSelectGroupId][mSelectChildId])
													.mStringValue_2);
							break;
						case 2:
							Common
									.createShortCut(
											mContext,
											mDataArray
													.get(sortArray[mSelectGroupId][mSelectChildId]));
							break;

						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);
		dialog.show();
	}

	/**
	 * Queries the code size of every app in group 0 through PackageManager.getPackageSizeInfo,
	 * reached by reflection. The answers come later; each is stored on the UI thread, which then
	 * redraws the list.
	 */
	void getPackageSizeInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			// Only group 0 is queried, so entries in group 1 keep whatever size they were loaded
			// with.
			for (int j = 0; j < Common.getIntArrayValidLength(sortArray[0]); j++) {
				int i = sortArray[0][j];
				// Each callback writes into its own entry, so no query waits for the one before.
				final Common.TData2 entry = mDataArray.get(i);
				getPackageSizeInfo.invoke(pm,
						entry.mStringValue_2,
						new IPackageStatsObserver.Stub() {
							@Override
							public void onGetStatsCompleted(
									PackageStats pStats, boolean succeeded)
									throws RemoteException {
								// The long codeSize is narrowed to int before it is stored.
								final int size = (int) pStats.codeSize;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										entry.mIntValue_3 = size;
										appAdapter.notifyDataSetChanged();
									}
								});
							}
						});
			}
		} catch (Exception e) {
			Log.i("rising", e.toString());
		}
	}

	/**
	 * One-slot handshake flag shared by get() and put(). At most one signal can be pending.
	 */
	private boolean available = false;

	/**
	 * Blocks until put() has signalled, then clears the flag.
	 */
	public synchronized void get() {
		while (available == false) {
			try {
				// Interrupts are ignored, and the loop simply waits again until the flag changes.
				wait();
			} catch (InterruptedException e) {
			}
		}
		available = false;
		// Wakes a put() that is waiting for the slot to empty.
		notifyAll();
	}

	/**
	 * Signals get(); waits if a previous signal has not yet been consumed.
	 */
	public synchronized void put(int i) {
		while (available == true) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		available = true;
		// Wakes a get() that is waiting for a signal.
		notifyAll();
	}

	void addListView(LinearLayout layout) {

		LinearLayout.LayoutParams paramList = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 makes the list take whatever height the layout has left.
		paramList.weight = 1;
		paramList.topMargin = 13;
		paramList.bottomMargin = 13;
		paramList.leftMargin = 1;
		paramList.rightMargin = 3;
		mListView = new ExpandableListView(this);
		mListView.setOnChildClickListener(this);
		// A cache colour hint of 0 keeps the list background transparent while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.drawable.selector_nomi_list);
		mListView.setDivider(this.getResources().getDrawable(
				R.drawable.list_divider));
		mListView.setChildDivider(this.getResources().getDrawable(
				R.drawable.list_divider));
		Display display = getWindowManager().getDefaultDisplay();
		appAdapter = new AppManageAdapter(this, mDataArray, display.getWidth(),
				sortArray, this);
		mListView.setAdapter(appAdapter);
		// Group 0 starts expanded. Group 1 opens only when tapped, because the group indicator is
		// hidden below.
		mListView.expandGroup(0);
		mListView.setGroupIndicator(null);
		layout.addView(mListView, paramList);
	}

	/**
	 * Sets all four margins of the given layout to the same fraction of the screen width. For
	 * example, a width of 480 and a param of 0.02 give 9.6, which truncates to 9 pixels on each
	 * side.
	 */
	void setLayoutMargin(int layoutId, double param) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		LinearLayout listLayout = (LinearLayout) findViewById(layoutId);
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) listLayout
				.getLayoutParams();
		pa.topMargin = (int) (width * param);
		pa.rightMargin = (int) (width * param);
		pa.leftMargin = (int) (width * param);
		pa.bottomMargin = (int) (width * param);
	}
}
