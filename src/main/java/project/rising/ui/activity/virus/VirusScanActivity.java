/*
 * Drives the virus scan screen. onCreate gets the scan engine module, runs it against the
 * application database, registers the ScanEventListener, and shows how long ago the last scan ran
 * as a face level. initData builds one VirusScanItemLayout row for each risk category, and
 * onResume reads the engine settings to pick the scan and deal types that label the button. The
 * stage field switches the button: at 2 a press posts message 2 to ScanHandler, and at 1 it
 * cancels the engine scan. onScanEvent shows progress, and on FINISHED it fills the six category
 * counts and sets stage back to 2.
 */
package project.rising.ui.activity.virus;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.module.function.datacollect.DataCollectSettings;
import com.module.function.homeoptimize.HomeOptimizeUtil.FACE_TYPE;
import com.module.function.virusscan.IVirusScanListener$Event;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.VirusEngine.EDealType;
import com.module.function.virusscan.VirusEngine.EScanType;
import com.rising.crypt.CryptUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 病毒查杀.
 */
public class VirusScanActivity extends BaseFunctionActivity {
	/** 快速查杀类别。 */
	private final int typeFastScan = 1;
	/** 全盘查杀类别。 */
	private final int typeAllScan = 2;
	/** 手动处理类别。 */
	private final int dealManual = 1;
	/** 自动处理类别。 */
	private final int dealAuto = 2;
	/** 自动更新。 */
	private final int updateAll = 1;
	/** 仅WIFI下自动更新。 */
	private final int updateWifi = 2;
	/** 手动更新。 */
	private final int updateManual = 2;
	/** 危险类别。 */
	private int[] riskResIds = { R.string.system_hole_str,
			R.string.crockhorse_str, R.string.evil_software_str,
			R.string.danger_software_str, R.string.pay_risk_str,
			R.string.steal_risk_str };
	/** 病毒搜索引擎。 */
	VirusEngine virusEngine = null;

	/** 扫描阶段：1 扫描中，2 扫描完成。 */
	int stage = 1;
	/** 扫描状态。 */
	ScanTaskState scanState;
	/** 正在扫描?. */
	boolean scanning;
	/** 扫描的病毒计数。 */
	private Hashtable<String, Integer> virusCounts;

	/** 扫描上一次扫描的父节点. */
	long parentId;
	/** 扫描上一次扫描日期. */
	long scanDate;
	/** 扫描用时. */
	long scanTime;

	/** 扫描类型 */
	EScanType scanType;
	/** 处理类型 */
	private EDealType dealType;
	/** 扫描项数量 */
	private long scannedCount = 0;
	/** 顶部图标。 */
	private AnimationDrawable scanAnimation;

	LoadingDialog loadingDialog = null;

	/** 是否挂起扫描操作. */
	private boolean pendingStart = false;

	/**
	 * 启动方式。
	 */
	int resumeMode = 1;

	/**
	 * 查看扫描日志详情。
	 * 
	 * @param position
	 *            扫描项
	 */
	void openLogDetails(int position) {
		// 扫描完成开始查看扫描详情。
		if (stage == 2) {
			// position indexes itemLayouts in the order initData added the rows, which matches
			// riskResIds.
			VirusScanItemLayout vsListItemLayout = (VirusScanItemLayout) itemLayouts
					.get(position);
			// Rows with no count or a count of "0" open nothing, so after resetItemStates no row
			// responds.
			if (vsListItemLayout.getCount() == null
					|| vsListItemLayout.getCount().equals("0")) {
				return;
			}
			Intent intent = new Intent(this, LogDetailsActivity.class);
			// The detail screen gets the whole scan's parentId and scanDate, not the row's
			// category, so every non-empty row opens the same log.
			intent.putExtra("parent", parentId);
			intent.putExtra("date", scanDate);
			startActivity(intent);
		}
	}

	/**
	 * 显示上次扫描时间。
	 * 
	 * @param hours
	 *            显示时间.
	 */
	private void showLastScanTime(long hours) {
		// A negative value means no scan was ever recorded and shows the same message as an empty
		// time in onCreate.
		if (hours < 0) {
			setStateLevel(FACE_TYPE.LEVEL_5,
					getString(R.string.not_scan_nerver));
		} else if (hours == 0) {
			setStateLevel(FACE_TYPE.LEVEL_7,
					getString(R.string.scan_completed_one_hour));
		} else if (hours > 0 && hours < 24) {
			String text = String.format(
					getString(R.string.scan_completed_x_hour), hours);
			setStateLevel(FACE_TYPE.LEVEL_7, text);
		} else {
			// Integer division rounds down: 24 to 47 hours gives 1 day and LEVEL_6, 50 hours gives
			// 2 days and LEVEL_5, and 144 hours or more gives 6 or more days and LEVEL_1.
			int days = (int) (hours / 24l);
			String text = String
					.format(getString(R.string.not_scan_n_day), days);
			if (days == 1) {
				setStateLevel(FACE_TYPE.LEVEL_6, text);
			} else if (days == 2) {
				setStateLevel(FACE_TYPE.LEVEL_5, text);
			} else if (days == 3) {
				setStateLevel(FACE_TYPE.LEVEL_4, text);
			} else if (days == 4) {
				setStateLevel(FACE_TYPE.LEVEL_3, text);
			} else if (days == 5) {
				setStateLevel(FACE_TYPE.LEVEL_2, text);
			} else {
				setStateLevel(FACE_TYPE.LEVEL_1, text);
			}

		}
	}

	/**
	 * 在新线程中处理扫描结果
	 */
	void startScanThread(VirusScanResult tmp) {
		// Each result is processed by ScanResultTask on its own new thread, which gets this
		// activity and the result.
		Thread thread = new Thread(new ScanResultTask(this, tmp));
		thread.start();
	}

	/**
	 * 病毒扫描事件。
	 * 
	 * @param result
	 *            扫描结果。
	 * @param state
	 */
	void onScanEvent(VirusScanResult result, IVirusScanListener$Event state) {
		// On FINISHED the counts are copied from the listener, and stage 2 turns the button back
		// into a start button.
		if (state == IVirusScanListener$Event.FINISHED) {
			// 停止扫描效果
			stopScanAnimation();
			// 显示扫描统计结果
			virusCounts = listener.virusCounts;
			scannedCount = listener.scannedCount;
			showScanSummary();
			stage = 2;
			scanState = ScanTaskState.FINISHED;
			updateScanButtonText();
		} else {
			// 更新扫描病毒记数
			virusCounts = listener.virusCounts;

			// Progress events only update the scanned-count text and the current path; the
			// category rows keep their old counts until the scan finishes.
			scanState = ScanTaskState.SCANNING;
			String text = getString(R.string.antivirus_scan_current_number,
					listener.scannedCount);
			stateText.setText(text);

			areaTitle.setText(result.getScanPath());
		}
	}

	/** 提交扫描记录到数据收集模块。 */
	void saveScanRecord(VirusScanResult result) {
		// Nothing is recorded without an engine or virus info.
		if (virusEngine == null || result.getVirusInfo() == null) {
			return;
		}

		ArrayList<String> items = new ArrayList<String>();
		List<ArrayList<String>> recSet = new ArrayList<ArrayList<String>>();
		try {
			// Type 1 records the file name, package, file hash and virus name. For
			// "/sdcard/a.apk", lastIndexOf gives 7 and the substring is "a.apk". Other types
			// record two blanks, the hash of the scan path and the virus name.
			if (result.getType() == 1) {
				int index = result.getFilePath().lastIndexOf("/");
				int len = result.getFilePath().length();
				items.add(result.getFilePath().substring(index + 1, len));
				items.add(result.getPackageName());
				items.add(CryptUtils.hashFile(new File(result.getFilePath())));
				items.add(result.getVirusName());
			} else {
				String sha1 = CryptUtils.hashFile(new File(result
						.getScanPath()));
				items.add("");
				items.add("");
				items.add(sha1);
				items.add(result.getVirusName());
			}

			// The row is added only after all four fields succeed, so if hashing throws, recSet
			// stays empty and the upload below is skipped.
			recSet.add(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 保存到数据存储中
		DataCollectSettings dataCollector = (DataCollectSettings) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.DATACOLLECT.getKey());
		// Failures of execute are logged, not thrown. If the module is null this call throws and
		// is logged, and the null check below then skips the upload.
		try { dataCollector.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("VirusScanActivity", ex); }
		if (dataCollector != null && recSet != null && recSet.size() > 0) {
			dataCollector.upload(recSet);
		}
	}

	/** 打开设置界面。 */
	final void openSettings() {
		Intent intent = new Intent(this, VirusScanSettingActivity.class);
		startActivity(intent);
	}

	/** 根据扫描阶段与设置更新扫描按钮文字。 */
	void updateScanButtonText() {
		// Stage 1 means a scan is running, so the button offers stop.
		if (stage == 1) {
			antivirusButton.setText(R.string.antivirus_scan_stop);
		} else {
			// onResume always sets both types to one of two values each, so exactly one of these
			// four labels applies.
			if (scanType == EScanType.SCAN_INSTALL_APP
					&& dealType == EDealType.Manually) {
				antivirusButton.setText(R.string.antivirus_scan_manually_app);
			}
			if (scanType == EScanType.SCAN_INSTALL_APP
					&& dealType == EDealType.Auto) {
				antivirusButton.setText(R.string.antivirus_scan_auto_app);
			}
			if (scanType == EScanType.SCAN_ALL && dealType == EDealType.Manually) {
				antivirusButton.setText(R.string.antivirus_scan_manually_all);
			}
			if (scanType == EScanType.SCAN_ALL && dealType == EDealType.Auto) {
				antivirusButton.setText(R.string.antivirus_scan_auto_all);
			}
		}
	}

	/** 启动病毒查杀线程。 */
	final void startScan() {
		// The scan itself runs in ScanTask on a new thread.
		Thread thread = new Thread(new ScanTask(this));
		thread.start();
	}

	/** 重置界面列表项状态。 */
	final void resetItemStates() {
		for (int iter = 0; iter < itemLayouts.size(); ++iter) {
			VirusScanItemLayout vsListItemLayout = (VirusScanItemLayout) itemLayouts
					.get(iter);
			// Writing "0" makes openLogDetails ignore every row until the next summary.
			vsListItemLayout.setCount("0");
		}
	}

	/** 显示扫描结果。 */
	private void showScanSummary() {
		// Maps the VIRUS_TYPES entries onto the six rows, and rows 2 and 5 each add two types
		// together. virusCounts must hold every key used here, because a missing one gives null
		// and throws on the addition or on toString.
		Integer values[] = new Integer[riskResIds.length];
		values[0] = virusCounts.get(VirusTypes.VIRUS_TYPES[5]);
		values[1] = virusCounts.get(VirusTypes.VIRUS_TYPES[7]);
		values[2] = virusCounts.get(VirusTypes.VIRUS_TYPES[0])
				+ virusCounts.get(VirusTypes.VIRUS_TYPES[3]);
		values[3] = virusCounts.get(VirusTypes.VIRUS_TYPES[2]);
		values[4] = virusCounts.get(VirusTypes.VIRUS_TYPES[4]);
		values[5] = virusCounts.get(VirusTypes.VIRUS_TYPES[6])
				+ virusCounts.get(VirusTypes.VIRUS_TYPES[1]);

		int numSum = 0;
		// itemLayouts holds one row per riskResIds entry from initData, so values[iter] stays in
		// range.
		for (int iter = 0; iter < itemLayouts.size(); ++iter) {
			VirusScanItemLayout vsListItemLayout = (VirusScanItemLayout) itemLayouts
					.get(iter);
			Logger.logDebug("VirusScanActivity",
					"setVirusScanItem s = " + vsListItemLayout.getLabel()
							+ ": virus count :" + values[iter].toString());
			vsListItemLayout.setCount(values[iter].toString());
			numSum += values[iter];
		}
		// 设置扫描完成。
		String text = getString(R.string.antivirus_scan_finished, scannedCount);
		// The title returns to the signature-version prompt built in onCreate. text is shown only
		// when no risk was found.
		areaTitle.setText(summaryText);
		// Any count above zero shows the risk prompt at LEVEL_1, whatever the total.
		if (numSum > 0) {
			setStateLevel(FACE_TYPE.LEVEL_1,
					getString(R.string.antivirus_prompt_risk_str));
		} else {
			setStateLevel(FACE_TYPE.LEVEL_7, text);
		}
	}

	/**
	 * 显示加载提示框
	 */
	final void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, getResources().getString(
				R.string.waitting));
		// The dialog can be dismissed with back.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/** 扫描提示文字。 */
	private String summaryText = "";
	/** 病毒结果监听器。 */
	ScanEventListener listener = new ScanEventListener(this);
	/** 界面消息处理。 */
	Handler handler = new ScanHandler(this);

	/** 开始扫描病毒动画。 */
	public void startScanAnimation() {
		// The cast requires the garbage_scanning drawable to be an AnimationDrawable.
		stateImage.setImageResource(R.drawable.garbage_scanning);
		scanAnimation = (AnimationDrawable) stateImage.getDrawable();
		scanAnimation.start();
	}

	/** 停止扫描病毒动画。 */
	public void stopScanAnimation() {
		// The null check lets stop run before any animation was started.
		if (scanAnimation != null) {
			scanAnimation.stop();
		}
	}

	@Override
	protected void initData() {
		// Six categories give six rows and five one-pixel separators, with none after the last
		// row. Each row's tag is its index.
		for (int iter = 0; iter < riskResIds.length; ++iter) {
			VirusScanItemLayout itemLayout = new VirusScanItemLayout(
					this, this);
			itemLayout.setTitleRes(riskResIds[iter]);
			itemLayout.setTag(iter);
			itemLayout.setOnClickListener(new RiskItemClickListener(this));

			// 添加到界面中去
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			funcArea.addView(itemLayout, params);
			itemLayouts.add(itemLayout);
			if (iter != riskResIds.length - 1) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.list_seprator);
				LayoutParams imageParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				funcArea.addView(imageView, imageParams);
			}
		}

	}

	@Override
	protected void initViews() {
		// 重置扫描项
		resetItemStates();
		// Stage 2 makes the first press start a scan rather than cancel one.
		stage = 2;
		antivirusButton.setOnClickListener(new ScanButtonClickListener(this));
	}

	@Override
	public void onScanButtonClick() {
		// Message 2 is handled by ScanHandler.
		if (stage == 2) {
			// 根据情况启动扫描
			handler.sendEmptyMessage(2);
			// 开始扫描
		} else {
			if (virusEngine != null) {
				virusEngine.cancelScan();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_antivirus_str);
		showRightButtonRes(R.string.title_settings_name, new SettingsButtonListener(this));
		setLeftHeaderRes(R.string.label_null, true, false, new LabelButtonListener(this));
		// 取得引擎对象
		virusEngine = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.getKey());
		try {
			// Engine start-up failures are logged, and the activity goes on with the same engine
			// object.
			try { virusEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("VirusScanActivity", ex); }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener must be set before any scan, because onScanEvent reads its counts.
		virusEngine.setScanListener(listener);
		scanning = false;
		scannedCount = 0;
		scanState = ScanTaskState.FINISHED;
		// 取得当前状态，显示信息
		stateText.setText(R.string.antivirus_face_title_str);
		areaTitle.setSingleLine(true);
		// Middle ellipsis keeps the start and the end of a long scan path.
		areaTitle.setEllipsize(TruncateAt.valueOf("MIDDLE"));
		summaryText = String.format(
				context2.getString(R.string.antivirus_prompt_str),
				virusEngine.getSignatureVersion());
		areaTitle.setText(summaryText);
		// The stored time is parsed as a long and converted to elapsed hours, and an empty value
		// means never scanned.
		String time = VirusTypes.getLastScanTime(virusEngine);
		if (TextUtils.isEmpty(time)) {
			setStateLevel(FACE_TYPE.LEVEL_5,
					getString(R.string.not_scan_nerver));
		} else {
			long history = VirusTypes.hoursSince(Long.parseLong(time));
			showLastScanTime(history);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// The engine is released when the screen is destroyed, so each onCreate must run execute
		// again.
		virusEngine.releaseEngine();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重置启动登录。
		pendingStart = false;
		// These are reset on every resume.
		resumeMode = 1;
		// Both types are read again on each resume, so changes made on the settings screen show on
		// the button when the user returns.
		scanType = virusEngine.isAutoDealEnabled() ? EScanType.SCAN_INSTALL_APP
				: EScanType.SCAN_ALL;
		dealType = virusEngine.isDeleteOnDetect() ? EDealType.Auto : EDealType.Manually;
		Logger.logDebug("VirusScanActivity", "onResume  mScanType = " + scanType);
		Logger.logDebug("VirusScanActivity", "onResume  mDealType = " + dealType);
		updateScanButtonText();
	}

	/**
	 * 扫数状态.
	 */
	enum ScanTaskState {
		/**
		 * 扫数正在进行.
		 */
		SCANNING,
		/**
		 * 扫数结束.
		 */
		FINISHED;
	}
}
