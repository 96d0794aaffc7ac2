/*
 * Runs a security check of one installed app, named by the "bank_scan_packagename" extra. A scan
 * dialog opens on first resume and a ScanTask runs on a new thread. Each check method sets
 * statusMessage or resultMessage, sends the handler message 20 or 30, and then blocks in
 * takeResult. It resumes only when some other thread calls putResult. The check methods therefore
 * share statusMessage, resultMessage and the result slot with the handler side.
 */
package project.rising.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.financescan.FinanceAppInfo;
import com.module.function.financescan.FinanceScanEngine;
import com.module.function.financescan.VulnerabilityChecker;
import com.module.function.virusscan.VirusEngine;

import java.io.File;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.view.EBankScanDialog;

public class FinanceAppScanActivity extends Activity {
	EBankScanDialog scanDialog;
	Context context;

	String statusMessage;
	String resultMessage;
	ImageView statusIcon;
	boolean scanning;
	/**
	 * One-slot hand-off between threads: resultReady is true while a value posted by putResult
	 * waits to be taken.
	 */
	private int resultCode;
	private boolean resultReady = false;
	private String packageName;

	private FinanceScanEngine financeScanner;
	Handler handler = new ScanResultHandler(this);

	/**
	 * Blocks twice at most: once after posting the status and once if a problem is found. The
	 * feature library is loaded from files/feature/RS03.dat and released before the result is
	 * used. A null lookup result means no report. Any exception is printed and the method returns
	 * normally.
	 */
	final void checkFinanceApp() {
		try {
			statusMessage = context.getString(R.string.ebank_app_scan_msg_3);
			handler.sendEmptyMessage(20);
			takeResult();

			FeatureEngine.initFinance(context.getFilesDir() + File.separator
					+ "feature/RS03.dat");

			byte[] feat = FeatureEngine.isFinanceApp(packageName);
			FeatureEngine.releaseFinance();
			if (feat != null) {
				FinanceAppInfo result = new FinanceAppInfo();
				result.parse(feat);
				try {
					PackageInfo pi = context.getPackageManager()
							.getPackageInfo(packageName, 0);
					// Reports only an installed version below the listed minimum. For example,
					// installed versionCode 5 against minVersionCode 7 is reported, while 7
					// against 7 is not.
					if (pi.versionCode < result.minVersionCode) {
						resultMessage = getString(R.string.ebank_app_scan_match_result_2);

						handler.sendEmptyMessage(30);
						takeResult();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkVirus() {
		try {
			statusMessage = context.getString(R.string.ebank_app_scan_msg_2);
			handler.sendEmptyMessage(20);
			takeResult();

			String rsvdPath = context.getFilesDir() + "/rsvd.dat";
			context.getCacheDir();
			// 木马、恶意行文特征码扫描
			ApplicationInfo appInfo = null;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						this.packageName, 0);
				appInfo = pi.applicationInfo;
				VirusEngine virusEngine = ((VirusEngine) AntiVirusApplication
						.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.asModule()));
				// The engine is run with the app database before the package is checked. A
				// non-null virus name means a match and triggers a report.
				virusEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });
				if (virusEngine.getPackageVirusName(pi) != null) {
					resultMessage = getString(R.string.ebank_app_match_result_1);
					handler.sendEmptyMessage(30);
					takeResult();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			// 应用程序文件系统完整性检查
			if (appInfo != null) {
				String sourceDir = appInfo.sourceDir;
				VulnerabilityChecker checkAppFileExistence = new VulnerabilityChecker(
						sourceDir);
				if (!checkAppFileExistence.isSafe()) {
					resultMessage = "软件存在漏洞, 请查杀";
					handler.sendEmptyMessage(30);
					takeResult();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkDeviceSafety() {
		try {
			statusMessage = context.getString(R.string.ebank_app_scan_msg_1);
			handler.sendEmptyMessage(20);
			takeResult();
			// 手机安全状况检测
			boolean isNetworkUseable = PhoneInfo.isNetworkUsable(context);
			if (!isNetworkUseable) {
				resultMessage = getString(R.string.ebank_safe_detection_result_1);
				handler.sendEmptyMessage(30);
				takeResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void exitScan() {
		finish();
	}

	/**
	 * Waits until a value is posted, then clears the slot and wakes any putResult blocked on a
	 * full slot. InterruptedException is swallowed and the wait continues.
	 */
	public synchronized int takeResult() {
		while (!resultReady) {
			try {
				wait();
			} catch (InterruptedException ex) {
			}
		}
		resultReady = false;
		notifyAll();
		return resultCode;
	}

	public synchronized void putResult(int result) {
		// Waits while an earlier value has not yet been taken, so a second result never overwrites
		// the first.
		while (resultReady) {
			try {
				wait();
			} catch (InterruptedException ex) {
			}
		}
		resultCode = result;
		resultReady = true;
		notifyAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		financeScanner = (FinanceScanEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN.asModule());
		financeScanner.setListener(AntiVirusApplication.getDatabase());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitScan only calls finish(), and the key is still passed to super afterwards.
			exitScan();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Read on every resume. A new dialog and scan thread are built only on the first resume,
		// so a return during or after the scan starts no second one.
		packageName = this.getIntent().getStringExtra(
				"bank_scan_packagename");

		// A missing or empty package name ends the activity before any dialog or scan is created.
		if (packageName == null || "".equals(packageName)) {
			exitScan();
		} else if (scanDialog == null) {
			scanDialog = new EBankScanDialog(this, packageName,
					R.style.ScanDialogStyle);
			scanDialog.buildContent();
			scanDialog
					.setOnCancelListener(new ScanCancelListener(FinanceAppScanActivity.this));

			startScan();
		}
		super.onResume();
	}

	private void startScan() {
		// The flag is set before the thread starts, so it is already true when ScanTask begins.
		scanning = true;
		new Thread(new ScanTask(FinanceAppScanActivity.this)).start();
	}
}
