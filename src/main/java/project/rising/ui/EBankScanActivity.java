/*
 * Runs a three-step check for the banking app named by the bank_scan_packagename extra and shows
 * progress in an EBankScanDialog. A background thread checks three things in turn: whether the
 * installed version is below the minimum in the finance feature file, whether the virus engine
 * names a virus for the package, and whether the network is usable. It then finishes the activity.
 * Each step hands a title or result string to the UI handler through the title and subtitle
 * fields, then blocks in takeResult until the handler has applied it and called putResult. This
 * handshake keeps a step from overwriting a field before the UI has read it.
 */
package project.rising.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.financescan.FinanceAppInfo;
import com.module.function.virusscan.VirusEngine;
import com.umeng.analytics.MobclickAgent;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.view.EBankScanDialog;

public class EBankScanActivity extends Activity {
	EBankScanDialog scanDialog;
	Context context;
	private String packageName;
	boolean isScanning;

	/**
	 * Message 20 shows title and 30 shows subtitle. Every message, whatever its what value, ends
	 * with putResult(1), which releases the scan thread waiting in takeResult.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				scanDialog.setAppName(title);
				break;
			case 30:
				scanDialog.setResult(subtitle);
				break;
			}
			putResult(1);
		}
	};

	private void startScanThread() {
		// The flag is set before the thread starts, so onResume and the cancel listener see the
		// scan as running.
		isScanning = true;
		new Thread(new Runnable() {
			public void run() {
				scanBankApp();
				scanSystemSecurity();
				scanNetworkSecurity();
				exitActivity();
			}
		}).start();
	}

	ImageView imageView;
	String title;
	String subtitle;

	final void scanBankApp() {
		try {
			title = context.getString(R.string.banking_scan_app_security_parent);
			handler.sendEmptyMessage(20);
			// Waits here until the handler has shown the step and gives its result through putResult.
			takeResult();

			// 验证是否有更新
			FeatureEngine.initFinance(context.getFilesDir() + "/feature/RS03.dat");
			// A null result skips the version check. The finance engine is released right after
			// the lookup.
			byte[] byte1 = FeatureEngine.isFinanceApp(packageName);
			FeatureEngine.releaseFinance();
			if (byte1 != null) {
				FinanceAppInfo bankConfigParser = new FinanceAppInfo();
				bankConfigParser.parse(byte1);

				try {
					PackageInfo packageInfos = context.getPackageManager().getPackageInfo(
							packageName, 0);
					// Example: installed versionCode 15 with minVersionCode 20 shows the update
					// hint; 20 or more shows nothing for this step.
					if (packageInfos.versionCode < bankConfigParser.minVersionCode) { // apk有更新版本
						subtitle = getString(R.string.banking_scan_app_security_child);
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

	private String virusName;

	final void scanSystemSecurity() {
		try {
			title = context.getString(R.string.banking_scan_sys_security_parent);
			handler.sendEmptyMessage(20);
			takeResult();

			String virusDatPath = context.getFilesDir() + "/rsvd.dat";
			context.getCacheDir();
			try {
				PackageInfo packageInfos = context.getPackageManager().getPackageInfo(packageName,
						0);
				virusName = virusEngine().getPackageVirusName(packageInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a non-null virus name from the engine produces a result line for this step.
			if (virusName != null) {
				subtitle = getString(R.string.banking_scan_sys_security_child);
				handler.sendEmptyMessage(30);
				takeResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void scanNetworkSecurity() {
		try {
			title = context.getString(R.string.banking_scan_net_security_parent);
			handler.sendEmptyMessage(20);
			takeResult();

			// Only an unusable network produces a result line for this step.
			if (!PhoneInfo.isNetworkUsable(context)) {
				subtitle = getString(R.string.banking_scan_net_security_child);
				handler.sendEmptyMessage(30);
				takeResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private VirusEngine virusEngine() {
		return (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.asModule());
	}

	final void exitActivity() {
		finish();
	}

	/**
	 * One-slot mailbox guarded by this activity's monitor: resultReady true means a value is
	 * waiting to be taken.
	 */
	private boolean resultReady = false;
	private int resultValue;

	/**
	 * Blocks until putResult fills the slot, then empties it and wakes any putResult waiting for
	 * room. Interrupts are swallowed and the wait resumes.
	 */
	public synchronized int takeResult() {
		while (!resultReady) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
		resultReady = false;
		notifyAll();
		return resultValue;
	}

	/**
	 * Waits while the slot is full, so a second message cannot overwrite a value the scan thread
	 * has not yet taken.
	 */
	public synchronized void putResult(int result) {
		while (resultReady) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
		this.resultValue = result;
		resultReady = true;
		notifyAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The scan thread uses this context for strings, files and the package manager.
		context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitActivity();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		packageName = getIntent().getStringExtra("bank_scan_packagename");
		// A scan starts at most once per instance. With no package name and no scan running, the
		// activity just finishes; a resume during a scan changes nothing.
		if (!isScanning && packageName != null && !"".equals(packageName)) {
			scanDialog = new EBankScanDialog(this, packageName, R.style.customer_dialog);
			scanDialog.buildContent();
			scanDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					// Cancelling the dialog stops the virus engine scan only while a scan is
					// flagged as running.
					if (isScanning) {
						virusEngine().cancelScan();
					}

				}
			});
			startScanThread();
		} else if (!isScanning) {
			exitActivity();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
