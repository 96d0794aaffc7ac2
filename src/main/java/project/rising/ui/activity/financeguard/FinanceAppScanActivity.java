/*
 * Runs a security check on one installed package, named by the "bank_scan_packagename" intent
 * extra, and shows progress in an EBankScanDialog. onResume opens the dialog and starts a
 * ScanRunnable thread. The scan methods run off the UI thread. Each one stores text in parentText
 * (a section heading) or childText (a finding) and sends message 20 or 30 to the handler. It then
 * blocks in waitForResult until another caller hands a value over through postResult. That pair is
 * a one-slot exchange guarded by this activity's monitor, so each scan step waits before it
 * continues.
 */
package project.rising.ui.activity.financeguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.financescan.FinanceAppData;
import com.module.function.financescan.FinanceScanEngine;
import com.module.function.financescan.VulnerabilityScanner;
import com.module.function.virusscan.VirusEngine;
import com.rising.library.nativef.ExtendDataGetter;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.view.EBankScanDialog;

public class FinanceAppScanActivity extends Activity
{

    /**
     * Receives messages 20 and 30 from the scan thread; parentText and childText are set just
     * before each send, so these fields carry the text for the message.
     */
    Handler handler = new ScanHandler(this);

    Context context;

    EBankScanDialog scanDialog;

    /**
     * Set in startScan and checked in onResume, so resuming the activity during a scan does not
     * launch a second dialog and thread.
     */
    boolean scanning;

    String parentText;

    String childText;

    ImageView icon;

    private String packageName;

    private FinanceScanEngine scanEngine;

    /** 锁定 */
    private boolean resultReady = false;

    /**
     * The value passed from postResult to waitForResult; it only has meaning while resultReady is
     * true.
     */
    private int result;

    private void startScan()
    {
        scanning = true;
        new Thread(new ScanRunnable(this)).start();
    }

    /**
     * Asks the native getter for the package's record in extend.dat and reports a finding only
     * when the installed versionCode is below the record's minimum. For example, installed 120
     * against a minimum of 130 reports, while 130 does not. Null data means there is no record,
     * and nothing is reported.
     */
    final void scanAppSecurity()
    {
        try
        {
            parentText = context.getString(R.string.banking_scan_app_security_parent);
            handler.sendEmptyMessage(20);
            waitForResult();
            final byte[] data = ExtendDataGetter.getFinanceDataNative(
                    context.getFilesDir() + "/extend.dat", packageName);
            if (data != null)
            {
                FinanceAppData info = new FinanceAppData();
                info.parse(data);
                // A failed package lookup is caught here, so only the version comparison is
                // skipped and the method still returns normally.
                try
                {
                    final int version = context.getPackageManager()
                            .getPackageInfo(packageName, 0).versionCode;
                    if (version < info.minVersionCode)
                    {
                        childText = getString(R.string.banking_scan_app_security_child);
                        handler.sendEmptyMessage(30);
                        waitForResult();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Makes two checks on the package's APK: a virus engine scan of publicSourceDir, then a
     * vulnerability scan of sourceDir. If the package lookup throws, appInfo stays null and the
     * vulnerability check is skipped.
     */
    final void scanSystemSecurity()
    {
        try
        {
            parentText = context.getString(R.string.banking_scan_sys_security_parent);
            handler.sendEmptyMessage(20);
            waitForResult();
            ApplicationInfo appInfo = null;
            final String extenDataFile = context.getFilesDir() + "/rsvd.dat";
            
            context.getCacheDir();
            try
            {
                final PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                        packageName, 0);
                appInfo = pkgInfo.applicationInfo;

				VirusEngine engine = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.getId());
				// A failure to load the engine's database is logged but does not stop the scan
				// that follows.
				try { engine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("FinanceAppScanActivity", ex); }
				
                // Any non-null result from scanFile is treated as a detection and reported as a
                // finding.
                if (engine.scanFile(pkgInfo.applicationInfo.publicSourceDir) != null)
                {
                    childText = getString(R.string.banking_scan_sys_security_child);
                    handler.sendEmptyMessage(30);
                    waitForResult();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            if(appInfo != null)
            {
            	// 扫描应用漏洞
            	String filePath = appInfo.sourceDir;
            	if(!new VulnerabilityScanner(filePath).isSafe())
            	{
                    childText = "软件存在漏洞, 请查杀";
                    handler.sendEmptyMessage(30);
                    waitForResult();
            	}
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    

    /**
     * Reports a finding only when the device has no network connection.
     */
    final void scanNetSecurity()
    {
        try
        {
            parentText = context.getString(R.string.banking_scan_net_security_parent);
            handler.sendEmptyMessage(20);
            waitForResult();
            boolean connect = PhoneInfo.isNetworkConnected(context);
            if (!connect)
            {
                childText = getString(R.string.banking_scan_net_security_child);
                handler.sendEmptyMessage(30);
                waitForResult();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void closeActivity()
    {
        finish();
    }

    /** 锁 */
    synchronized public int waitForResult()
    {
        // Waits until a result is posted, swallowing interrupts and waiting again. It then clears
        // the flag and wakes waiters, so a postResult blocked on an unread result can proceed.
        while (!resultReady)
        {
            try
            {
                this.wait();
            }
            catch (InterruptedException ex)
            {
            }
        }
        resultReady = false;
        notifyAll();
        return result;
    }

    /** 写结果 */
    synchronized public void postResult(int nResult)
    {
        // Blocks while an earlier result is still unread, so at most one result is ever pending.
        while (resultReady)
        {
            try
            {
                this.wait();
            }
            catch (InterruptedException ex)
            {
            }
        }
        result = nResult;
        resultReady = true;
        notifyAll();
    }

    /**
     * Loads the finance scan engine's database; a failure is only logged, and the activity still
     * opens.
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        scanEngine = (FinanceScanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN.getId());
        try { scanEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("FinanceAppScanActivity", ex); }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;

    }

    /**
     * Back finishes the activity, and the key is still passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            this.closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Every resume reads the extra again and starts a new dialog and scan thread unless a scan is
     * already running; an empty or missing package name closes the activity instead.
     */
    @Override
    protected void onResume()
    {

        Intent intent = getIntent();
        packageName = intent.getStringExtra("bank_scan_packagename");
        if (packageName == null || "".equals(packageName))
        {
            closeActivity();
        }
        else if (!scanning)
        {
            // Cancelling the dialog is handled by CancelListener, which holds this activity.
            scanDialog = new EBankScanDialog(this, packageName, R.style.customer_dialog);
            scanDialog.display();
            scanDialog.setOnCancelListener(new CancelListener(this));
            startScan();
        }
        super.onResume();
    }

}
