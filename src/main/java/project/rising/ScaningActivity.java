/*
 * Runs a virus-scan screen. onCreate reads scan flags from the intent, sizes the progress bar from
 * estimated file, process, app and package counts, and starts the engine, which reports back
 * through ScanEventL and scanEventCloundy. ScanEventL parses each semicolon-separated event,
 * records hits in mScanResultArray, moves the bar and appends the scanned name to a scrolling
 * list; a FINISHED event stops the clock and shows either a no-virus prompt or a
 * VirusProcessDialog. The cloud path is driven by the runnable r, which posts to handler2 every
 * 200 ms until the bar fills or the cloud data is an error. A one-second Timer updates the elapsed
 * time, and pause/contunied share the lock object so the timer task blocks while paused.
 */
package project.rising;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import project.rising.Function.CloudyCommon.DownloadData;
import project.rising.Function.CloudyCommon.DownloadData.VirusData;
import project.rising.Function.CloudyCommon.UploadData;
import project.rising.Function.CloudyCommon.UploadData.PackageData;
import project.rising.Function.Common;
import project.rising.Function.Common.TData;
import project.rising.Function.Common.TVirusInfo;
import project.rising.Function.Common.TVirusInfo.TVirusType;
import project.rising.Function.ScanEngine;
import project.rising.Function.StoreDb;
import project.rising.Interface.ScanEventListener;
import project.rising.util.Tools;

/**
 * Passed as both arguments of the ScanEngine constructor, so the overridden ScanEventL and
 * scanEventCloundy callbacks receive the engine's progress.
 */
public class ScaningActivity extends BaseActivity implements ScanEventListener {
	private static final String TAG = "project.rising.ScaningActivity";
	private ScanEngine mScanEngine;
	private TextView mTimeView;
	// 扫描累计时间
	private int MSG = 1;
	/**
	 * Raised once per handler message, so once per timer tick.
	 */
	private int scanSecond = 0;
	// 扫描计数
	private int scanCount = 0;
	/**
	 * When both this and scanFileWorm are still zero at FINISHED, the no-virus prompt is shown
	 * instead of the dialog.
	 */
	private int scanProcessWorm = 0; // 进程病毒命中数
	private int scanFileWorm = 0; // 文件病毒命中数
	private TextView mScanCountView;
	// 扫描类型
	private int mScanType;
	private TextView mPathFlagView;
	private TextView mPathViwe;
	private Button mStopButton;
	private Button mPauseButton;
	// 扫描结果数组
	List<TVirusInfo> mScanResultArray;
	// 计时器
	private Timer timer;
	// 扫描滚动条
	private ScrollView mScrollView;
	private LinearLayout mScanContentView;
	private ProgressBar scanProcessBar;
	// 扫描类型
	private TextView scan_list_item;
	// 数据库
	private StoreDb mDb;
	// 病毒处理UI
	private VirusProcessDialog virusProcessDialog;
	// 总共病毒个数
	private int virusCount;
	// 扫描类型
	private int scanType;
	// 总共需处理文件个数
	private int mScanTotalCount = 0;
	// 进程文件数
	private int processFileCount;
	// 安装的应用程序
	private int installFileCount;
	// 指定目录扫描文件总数
	private int estimatedFileCount;
	// 扫描分隔线
	private LinearLayout mLinearLayout1, mLinearLayout2;
	// sdcard文件总数
	private int sdcardFileCount;

	/**
	 * Replaced by scanEventCloundy with the parsed upload list; handler2 reads the entry at the
	 * bar's current progress.
	 */
	private List<PackageData> mPackageArray = new ArrayList<PackageData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scaning);

		// mScanType holds bit flags tested against the ScanEngine.SCAN constants and passed to
		// StartScan; scanType only picks the list label and whether stop/back writes a log row.
		Bundle bunde = getIntent().getExtras();
		mScanType = bunde.getInt("type");
		scanType = bunde.getInt("scanType");

		// 扫描时间条
		mTimeView = (TextView) findViewById(R.id.timeTextView);
		mTimeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTimeView.setTextColor(getResources().getColor(R.color.apptextcolor));
		mTimeView.setText(getString(R.string.scan_time_flag).toString() + " : ");

		// 扫描计数
		mScanCountView = (TextView) findViewById(R.id.scanCountTextView);
		mScanCountView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mScanCountView.setTextColor(getResources().getColor(R.color.apptextcolor));
		mScanCountView.setText(getString(R.string.scan_couht_flag).toString() + " : ");

		// 路径标记
		mPathFlagView = (TextView) findViewById(R.id.pathTextFlagView);
		mPathFlagView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mPathFlagView.setTextColor(getResources().getColor(R.color.apptextcolor));

		mPathViwe = (TextView) findViewById(R.id.pathTextView);
		mPathViwe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		mPathViwe.setTextColor(getResources().getColor(R.color.apptextcolor));

		mDb = new StoreDb(this);
		timer = new Timer();
		// First tick fires at once, then every second; timerTask may block in lock() while paused,
		// which freezes the clock.
		timer.schedule(timerTask, 0, 1000);

		mScanEngine = new ScanEngine(this, this, R.raw.db, R.raw.info);
		mScanEngine.StartScan(mScanType);

		mScanResultArray = new ArrayList<TVirusInfo>();

		scanProcessBar = (ProgressBar) findViewById(R.id.progressBar);
		scanProcessBar.setIndeterminate(false);

		scan_list_item = (TextView) findViewById(R.id.scan_list_item);
		mPauseButton = (Button) findViewById(R.id.myButton2);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
		mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
		// Other scanType values keep the label from the layout; only 3 also hides the first
		// separator.
		if (scanType == 1) {
			scan_list_item.setText(R.string.scan_list_item_1);

		} else if (scanType == 2) {

			scan_list_item.setText(R.string.scan_list_item_2);
		} else if (scanType == 3) {
			scan_list_item.setText(R.string.scan_list_item_7);
			mLinearLayout1.setVisibility(View.GONE);
		}

		// 文件扫描：文件的扫描不是依据进程的个数扫描的
		if ((mScanType & ScanEngine.SCANMEMORY) > 0) {

			// 后台线程统计sdcard下文件总数
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Until this returns, sdcardFileCount stays 0, and every FILE event advances
					// the bar.
					sdcardFileCount = ScanEngine.getSDFileCount(Environment.getExternalStorageDirectory().getPath());
				}
			}).start();

			// 估算指定目录文件数
			estimatedFileCount = Tools.estimatedFileCount();
			// Each enabled flag adds its count; for example 100 estimated files, 20 processes and
			// 30 apps give a bar maximum of 150.
			mScanTotalCount += estimatedFileCount;

		}
		// 进程扫描
		if ((mScanType & ScanEngine.SCANPROCESS) > 0) {
			processFileCount = ScanEngine.getRunningProcessCount(this);
			mScanTotalCount += processFileCount;
		}
		// 已安装应用扫描
		if ((mScanType & ScanEngine.SCANINSTALLED) > 0) {
			installFileCount = Common.getInstalledAppsCount(this, false);
			mScanTotalCount += installFileCount;
		}
		// 安装包扫描
		if ((mScanType & ScanEngine.SCANCLOUNDY) > 0) {
			List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
			mScanTotalCount += packs.size();
		}
		// setProcessState adds one step per event against this maximum.
		scanProcessBar.setMax(mScanTotalCount);
		// 扫描进程滚动面板
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		// Returning true consumes every touch, so the list moves only through the scrollBy calls
		// below.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}

		});
		mScanContentView = (LinearLayout) findViewById(R.id.scanContentView);

		mStopButton = (Button) findViewById(R.id.myButton1);
		mStopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only scanType 2 logs on stop; killProcess then ends the whole process, so
				// nothing queued after finish runs.
				if (scanType == 2) {
					// 将扫描结果写入数据库
					storeRecordToDb();
				}
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		mPauseButton.setText(R.string.scan_pause_btn_title);

		mPauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pause state is kept twice: the engine's own mState decides the branch, and this
				// activity's pause/contunied gate the clock.
				if (PAUSE.equals(mScanEngine.mState)) {
					mScanEngine.contunied();
					contunied();
					mPauseButton.setText(R.string.scan_pause_btn_title);
				} else {
					mScanEngine.pause();
					pause();
					mPauseButton.setText(R.string.scan_contunied_btn_title);
				}

			}
		});
	}

	@Override
	public void ScanEventL(String aEvent) {

		// 将扫描的文件和进程计数
		scanCount++;
		String str = getString(R.string.scan_couht_flag).toString() + " : "
				+ String.format("%d", scanCount);
		mScanCountView.setText(str);

		// 得到扫描事件
		String[] scanStr = aEvent.split(";");
		if (scanStr[0].equals("PROCESS")) {
			// 显示扫描标记
			mPathFlagView.setText(getString(R.string.scan_path_flag).toString()
					+ " : " + getString(R.string.scan_process_flag).toString());

			// 进程
			if (scanStr.length > 2) {

				scanProcessWorm++;

				// 扫描过程中添加到扫描病毒数组，进程扫描病毒可能有多个
				TVirusInfo virusInfo = new TVirusInfo();
				virusInfo.mVirusType = TVirusInfo.TVirusType.EProcessType;
				virusInfo.mSourceName = scanStr[1];
				virusInfo.mVirusName = scanStr[2];
				mScanResultArray.add(virusInfo);
			}
			setProcessState();
		} else if (scanStr[0].equals("INSTALLED")) {
			// 显示扫描标记
			mPathFlagView.setText(getString(R.string.scan_path_flag).toString()
					+ " : " + getString(R.string.scan_service_flag).toString());
			// 后台服务
			if (scanStr.length > 2) {

				scanProcessWorm++;

				// 防止重复计数
				boolean bFound = false;
				for (int i = 0; i < mScanResultArray.size(); i++) {
					if (scanStr[2].equals(mScanResultArray.get(i).mVirusName)
							&& scanStr[1].equals(mScanResultArray.get(i).mSourceName)) {
						bFound = true;
						break;
					}
				}
				if (!bFound) {
					// 扫描过程中添加到扫描病毒数组，进程扫描病毒可能有多个
					TVirusInfo virusInfo = new TVirusInfo();
					virusInfo.mVirusType = TVirusInfo.TVirusType.EProcessType;
					virusInfo.mSourceName = scanStr[1];
					virusInfo.mVirusName = scanStr[2];
					mScanResultArray.add(virusInfo);
				}
			}
			setProcessState();
		} else if (scanStr[0].equals("FILE")) {
			// 显示扫描标记
			mPathFlagView.setText(getString(R.string.scan_path_flag).toString()
					+ " : " + getString(R.string.scan_dir_flag).toString());

			// 文件
			if (scanStr.length > 2) {
				scanFileWorm++;

				// 扫描过程中添加到扫描病毒数组
				TVirusInfo virusInfo = new TVirusInfo();
				virusInfo.mVirusType = TVirusInfo.TVirusType.EFileType;
				virusInfo.mSourceName = scanStr[1];
				virusInfo.mVirusName = scanStr[2];
				mScanResultArray.add(virusInfo);

			}

			// With a real sdcard count, the bar advances only up to 75% of the total and only
			// while sdcard files exceed the file steps so far; for a total of 200 the cap is
			// 200*75/100 = 150, so progress 150 still moves and 151 stops.
			if (sdcardFileCount > 0) {
				// 控制sdcard下全部文件扫描最极端情况只扫描前75%
				if (scanProcessBar.getProgress() <= mScanTotalCount * 75 / 100) {
					int scollProcess = scanProcessBar.getProgress() - processFileCount - installFileCount;
					if (sdcardFileCount > scollProcess) {
						setProcessState();
					}
				}

			} else {
				setProcessState();
			}

		} else if (scanStr[0].equals("FINISHED")) {
			Log.i(TAG, "FINISHED");
			// 结束扫描
			mPathFlagView.setText(getString(R.string.scan_path_flag).toString()
					+ " : " + getString(R.string.scan_finished_flag).toString());
			timer.cancel();

			// 扫描进度为100%
			scanProcessBar.setProgress(mScanTotalCount);

			mPathViwe.setText("100%");
			mStopButton.setText(R.string.button_backl);
			mLinearLayout1.setVisibility(View.GONE);

			if (scanProcessWorm == 0 && scanFileWorm == 0) {
				showWarningDialog(getString(R.string.not_found_virus_overall_prompt));
			} else {

				// %S upper-cases both strings; the count is the list size, which can be smaller
				// than scanProcessWorm + scanFileWorm because of the INSTALLED de-duplication.
				String title = String.format("%S %d %S", getString(R.string.scan_kill_virus_prompt_4),
						mScanResultArray.size(), getString(R.string.scan_kill_virus_prompt_5));
				virusProcessDialog = new VirusProcessDialog(this, mScanResultArray, mDb, title);
				virusProcessDialog.setDisplay();
			}

			// Returning skips adding a list row for the FINISHED event.
			return;
		}
		// 显示当前结果
		TextView contentTextView = new TextView(this);

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.leftMargin = 20;
		ll.rightMargin = 20;
		ll.topMargin = 5;
		ll.bottomMargin = 5;
		contentTextView.setLayoutParams(ll);
		contentTextView.setText(scanStr[1]);
		// 14号字体
		contentTextView.setTextSize(14);
		contentTextView.setSingleLine(true);
		contentTextView.setEllipsize(TextUtils.TruncateAt.END);
		contentTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
		// The first event's row is added directly; later rows are added only in the else-if below.
		if (scanCount == 1)
			mScanContentView.addView(contentTextView);

		// 可滚动的最大偏移
		int off = mScanContentView.getMeasuredHeight() - mScrollView.getHeight();

		// 第一个子view
		View view = mScanContentView.getChildAt(0);
		if (mScrollView.getScrollY() >= mScanContentView.getMeasuredHeight()) {

			mScrollView.scrollBy(0, mScanContentView.getMeasuredHeight() + view.getMeasuredHeight());

		}

		// When the view sits exactly at off no row is added; otherwise it scrolls by the content
		// height and appends the row.
		if (mScrollView.getScrollY() == off) {
			Thread.currentThread().interrupt();
		} else if (scanCount > 1) {
			mScrollView.scrollBy(0, mScanContentView.getMeasuredHeight());
			mScanContentView.addView(contentTextView);
		}

	}

	@Override
	protected void onDestroy() {
		// contunied wakes a timer task blocked in lock(), and removeCallbacks stops r from
		// re-posting itself.
		timer.cancel();
		contunied();
		handler2.removeCallbacks(r);
		if (mDb != null) {
			mDb.close();
		}
		super.onDestroy();
	}

	/**
	 * Same message as timerTask but without waiting on lock(), so the cloud-scan clock started in
	 * showMessage ignores pause.
	 */
	private TimerTask cloundyTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = MSG;
			handler.sendMessage(message);
		}

	};

	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// 暂停时等待
			try {
				// The InterruptedException is only printed, and the tick is still sent.
				lock();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = MSG;
			handler.sendMessage(message);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Formats minutes and seconds; for example scanSecond 125 shows "02 : 05".
				scanSecond++;
				String str = getString(R.string.scan_time_flag).toString()
						+ " : "
						+ String.format("%02d : %02d", (scanSecond / 60),
								scanSecond % 60);
				mTimeView.setText(str);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			System.out.println("handleMessage");
			// Each tick either stops on a cloud error, holds at 98% until data arrives, handles
			// the result once the bar is full, or advances one step.
			if ("CLOUNDY_ERROR".equals(mScanEngine.getCloundyData())) {
				timer.cancel();
				handler2.removeCallbacks(r);
				mStopButton.setText(R.string.button_backl);
				showWarningDialog(getString(R.string.cloundy_scan_net_error));
			} else {
				// 进度条达到98%且云端尚未返回结果时停在此处
				if ((scanProcessBar.getProgress() == ((mScanTotalCount * 98) / 100))
						&& mScanEngine.getCloundyData() == null) {

				} else {
					if (scanProcessBar.getProgress() == mScanTotalCount) {
						mStopButton.setText(R.string.button_backl);
						timer.cancel();
						handler2.removeCallbacks(r);

						// A "found" state builds the uninstall list; any other state or unparsable
						// data logs the run and shows the not-found prompt.
						DownloadData dd = DownloadData.ParseData(mScanEngine.getCloundyData());
						if (dd != null && "found".equals(dd.getmState())) {
							// The server's count goes to the log row, while the dialog title uses
							// the number of parsed entries.
							virusCount = dd.getmCount();
							// 保存扫描结果
							storeCloundyRecordToDb();
							List<TVirusInfo> mDataArray = new ArrayList<TVirusInfo>();
							int size = dd.getmVirusArray().size();
							VirusData vd;
							TVirusInfo ti;
							for (int i = 0; i < size; i++) {
								vd = dd.getmVirusArray().get(i);
								ti = new TVirusInfo();
								// Cloud hits are typed as process entries and keyed by package
								// name, so onResume can look them up as installed packages.
								ti.mVirusType = TVirusType.EProcessType;
								ti.mSourceName = vd.getmPackageName();
								ti.mVirusName = vd.getmVirusName();
								mDataArray.add(ti);
							}
							String title = String.format("%S %d %S",
									getString(R.string.scan_kill_virus_prompt_4), size,
									getString(R.string.scan_kill_virus_prompt_5));
							VirusProcessDialog dlg = new VirusProcessDialog(ScaningActivity.this, mDataArray,
									mDb, title);
							// 弹出卸载对话框
							dlg.setDisplay();
						} else {
							// 保存扫描结果
							storeCloundyRecordToDb();
							showWarningDialog(getString(R.string.cloundy_scan_finished_flag) + ","
									+ getString(R.string.cloundy_not_found_virus_prompt));
						}
					} else {
						if (mPackageArray.size() > 0) {
							// 显示云扫描进度
							TextView contentTextView = new TextView(ScaningActivity.this);

							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							ll.leftMargin = 20;
							ll.rightMargin = 20;
							ll.topMargin = 5;
							ll.bottomMargin = 5;
							contentTextView.setLayoutParams(ll);

							// The shown name is the package at the bar's current position, so rows
							// follow the one-step-per-tick progress.
							contentTextView.setText(mPackageArray.get(scanProcessBar.getProgress()).getmPackageName());
							contentTextView.setTextSize(14);
							contentTextView.setSingleLine(true);
							contentTextView.setEllipsize(TextUtils.TruncateAt.END);
							contentTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
							if (scanProcessBar.getProgress() == 0)
								mScanContentView.addView(contentTextView);

							// 可滚动的最大偏移
							int off = mScanContentView.getMeasuredHeight() - mScrollView.getHeight();

							// 第一个子view
							View view = mScanContentView.getChildAt(0);
							if (mScrollView.getScrollY() >= mScanContentView.getMeasuredHeight()) {

								mScrollView.scrollBy(0, mScanContentView.getMeasuredHeight() + view.getMeasuredHeight());

							}

							if (mScrollView.getScrollY() == off) {
								Thread.currentThread().interrupt();
							} else if (scanProcessBar.getProgress() > 0) {

								mScrollView.scrollBy(0, mScanContentView.getMeasuredHeight());
								mScanContentView.addView(contentTextView);
							}
						}
						// One step per 200 ms tick, so 100 packages take about 20 seconds to reach
						// the 98% hold.
						scanProcessBar.incrementProgressBy(1);

						String str = getString(R.string.scan_couht_flag).toString()
								+ " : "
								+ String.format("%d", scanProcessBar.getProgress());
						mScanCountView.setText(str);

						// 显示扫描标记
						mPathFlagView.setText(getString(R.string.scan_path_flag).toString() + " : "
								+ getString(R.string.scan_service_flag).toString());

						// Integer percent; 37 of 50 shows 74%.
						mPathViwe.setText(String
								.valueOf((scanProcessBar.getProgress() * 100 / mScanTotalCount)) + "%");
					}
				}
			}
		}
	};

	/**
	 * Keeps posting itself every 200 ms; only removeCallbacks in handler2 or onDestroy ends the
	 * loop.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			handler2.sendEmptyMessage(0);
			handler2.postDelayed(r, 200);
		}
	};

	/**
	 * The bar moves one step, but the percent text comes from scanCount and is only updated while
	 * scanCount is within the total, so it never shows above 100; for example 30 of 150 shows 20%.
	 */
	private void setProcessState() {
		scanProcessBar.incrementProgressBy(1);
		if ((mScanTotalCount > 0) && (scanCount <= mScanTotalCount)) {
			mPathViwe.setText(String.valueOf(scanCount * 100 / mScanTotalCount) + "%");
		}
	}

	private void storeRecordToDb() {
		// 将扫描结果写入数据库
		TData tempData = new TData();
		// Value 1 is events scanned, value 2 is distinct hits kept; getTimeInMillis gives epoch
		// milliseconds whatever the time zone.
		tempData.mIntValue_1 = scanCount;
		tempData.mIntValue_2 = mScanResultArray.size();

		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		tempData.mDate = c.getTimeInMillis();

		mDb.insertData("VirusScanLogTable", tempData);

	}

	private void storeCloundyRecordToDb() {
		// 将扫描结果写入数据库
		TData tempData = new TData();
		// Cloud logs use bar progress as the scanned count and the server's virus count.
		tempData.mIntValue_1 = scanProcessBar.getProgress();
		tempData.mIntValue_2 = virusCount;

		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		tempData.mDate = c.getTimeInMillis();

		mDb.insertData("VirusScanLogTable", tempData);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back behaves like the stop button; after killProcess the return below only matters for
		// other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (scanType == 2) {
				// 将扫描结果写入数据库
				storeRecordToDb();
			}
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void scanEventCloundy(String aEvent) {
		// Takes the second '@'-separated field as upload data; the package list is kept only if it
		// parses, and r starts either way.
		UploadData ud = UploadData.ParseData(aEvent.split("@")[1]);
		if (ud != null) {
			mPackageArray = ud.getmPackageArray();
		}
		handler2.postDelayed(r, 0);
	}

	/**
	 * The OK button only closes the dialog.
	 */
	private void showWarningDialog(String prompt) {
		new AlertDialog.Builder(this).setTitle(R.string.dialog_prompt_title).setMessage(prompt)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * OK opens the wireless settings screen; cancel only closes.
	 */
	private void showNetWorkDialog(String prompt) {
		new AlertDialog.Builder(this).setTitle(R.string.warning_title).setMessage(prompt)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
					}
				}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
	}

	/**
	 * pause() stores this constant itself, which is the value lock() compares mState against.
	 */
	public static final String PAUSE = "pause";
	public static final String CONTUNIED = "contunied";
	/**
	 * Guards mState between the UI thread and the timer thread.
	 */
	private Object lock = new Object();
	// 状态标记
	public String mState;

	/**
	 * Blocks the caller until contunied calls notifyAll.
	 */
	private void lock() throws InterruptedException {
		synchronized (lock) {
			if (mState == PAUSE) {
				lock.wait();
			}
		}
	}

	public void pause() {
		synchronized (lock) {
			System.out.println("pause");
			mState = PAUSE;
		}
	}

	/**
	 * Clears the paused state and wakes every thread waiting in lock().
	 */
	public void contunied() {
		synchronized (lock) {
			System.out.println("contunied");
			mState = CONTUNIED;
			lock.notifyAll();
		}
	}

	/**
	 * Offers a cloud package scan; if Tools.isActived fails the network dialog is shown instead.
	 */
	public void showMessage(String prompt) {
		new AlertDialog.Builder(this).setTitle(R.string.dialog_prompt_title).setMessage(prompt)
				.setPositiveButton(R.string.scan_cloundy_dialog_yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Tools.isActived(ScaningActivity.this)) {
							// Switches the screen to cloud mode: scanType 3, list cleared, bar
							// reset to the installed package count, clock restarted from zero.
							scanType = 3;
							mStopButton.setText(R.string.scan_stop_btn_title);
							mLinearLayout1.setVisibility(View.GONE);
							mScanContentView.removeAllViews();
							scan_list_item.setText(R.string.scan_list_item_7);
							List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
							mScanTotalCount = packs.size();
							scanProcessBar.setMax(mScanTotalCount);
							scanProcessBar.setProgress(0);
							// 数据初始化
							scanSecond = 0;
							// 计时器
							timer = new Timer();
							timer.schedule(cloundyTask, 0, 1000);

							// 安装包扫描
							mScanEngine.StartScan(8);
						} else {
							showNetWorkDialog(getString(R.string.no_network));
						}
					}
				}).setNegativeButton(R.string.scan_cloundy_dialog_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
	}

	/**
	 * After leaving for an uninstall, checks whether the package at the dialog's delete position
	 * is still installed; NameNotFoundException means it is gone, so its entry is removed, the
	 * list refreshed, and the dialog closed once empty.
	 */
	@Override
	protected void onResume() {

		// 将已被卸载的包从数组中清除
		if (virusProcessDialog != null && virusProcessDialog.getmDataArray() != null
				&& virusProcessDialog.getmDataArray().size() > 0) {

			try {
				PackageManager pm = getPackageManager();
				pm.getPackageInfo(virusProcessDialog.getmDataArray().get(virusProcessDialog.getDeleteLocation()).mSourceName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				// 包已不存在，从数据源删除，刷新adapter列表
				virusProcessDialog.getmDataArray().remove(virusProcessDialog.getDeleteLocation());
				virusProcessDialog.getmAdapter().notifyDataSetChanged();

				if (virusProcessDialog.getmDataArray().size() == 0) {
					virusProcessDialog.dismiss();
				}
			}

		}

		super.onResume();
	}

}
