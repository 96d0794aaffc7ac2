/*
 * Scans one installed app, named by the activity intent, inside a dialog. A background thread runs
 * three checks in turn: a finance-app version check, a virus and vulnerability check, and a system
 * check. The thread never touches views. For each row it stores statusText or resultText, sends
 * message 20 or 30 to the handler, and blocks in awaitSignal until the handler has drawn the row
 * and called postSignal. This keeps either text from being overwritten before the UI thread reads
 * it. Any result row clears scanSafe, which message 40 then reads.
 */
package project.rising.ui.fragment.financeguard;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.EBankScanDialog;

public class FinanceAppScanFragment extends BaseContentFragment {
	
	
	/**
	 * 处理扫描过程的消息
	 */
	Handler handler = new FinanceScanHandler(this);
    /**
     * 扫描对话框
     */
	EBankScanDialog  scanDialog;
	/**
	 * 扫描结果安全标志
	 */
	boolean scanSafe;
	/**
	 * 扫描状态文本
	 */
	String statusText;
	/**
	 * 扫描结果文本
	 */
	String resultText;
	/**
	 * 状态显示图标
	 */
	ImageView statusIcon;
	
	/**
	 * 线程同步信号
	 */
	private boolean signalReady=false;
	/**
	 * 线程信号
	 */
	private int signalValue;
	/**
	 * 网银包名
	 */
	private String bankPackageName;
	/**
	 * 金融病毒扫描模块
	 */
	private FinanceScanEngine financeScanner;

    /**
     * 开始扫描
     */
    private void startScan() {
    	//检查
    	scanSafe = true;   	
     	// scanSafe is reset before the thread starts, so a run that posts no result row ends with
     	// it still true and the dialog closes by itself.
     	new Thread(new ScanRunnable(this)).start();	
	}

    /**
     * 检查金融应用
     */
	final void checkFinanceApp()
	{
		//检查是否为金融应用
		try {
		     statusText=context.getString(R.string.checkfinanceing);
		     // Message 20 adds a status row showing statusText. The wait below holds the thread
		     // until that row exists, so statusIcon is set before any message 30 from this check.
		     handler.sendEmptyMessage(20);	
		     awaitSignal();
		     FeatureEngine.initFinance(context.getFilesDir() + File.separator +
		    		"feature/RS03.dat");
		     // A null result skips the version check. The feature library is released before the
		     // result is parsed.
		     byte[] info = FeatureEngine.isFinanceApp(bankPackageName);
		     FeatureEngine.releaseFinance();
		     if(info!=null)
		     {
		    	 //判断是否为旧版本
		         FinanceAppInfo financeApp = new FinanceAppInfo();
		         financeApp.parse(info);
			     try {
					PackageInfo pack = context.getPackageManager()
							.getPackageInfo(bankPackageName, 0);
					int ver = pack.versionCode;
					// Example: an installed versionCode of 5 against a minVersionCode of 7 posts
					// the result row, while 7 or more posts nothing.
					if(ver<financeApp.minVersionCode)
				    {
				    	resultText = getString(R.string.checkfinance);		   
				    	handler.sendEmptyMessage(30);	
				    	awaitSignal();
				    }
				   } catch (Exception e) {
					// If the package is not installed, getPackageInfo throws and this check posts
					// no result row.
					e.printStackTrace();
				}			    	
		     }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
  /**
   * 检查软件漏洞
   */	
  final void checkAppVulnerability()
  {
		try {
			statusText=context.getString(R.string.checkapping);
		    handler.sendEmptyMessage(20);	
		    awaitSignal();
		    //检查软件漏洞
			String	filePath	= context.getFilesDir() + "/rsvd.dat";
			context.getCacheDir();
			// ai stays null if the package lookup fails, which skips the vulnerability check
			// below. Once it is set, it survives a failure in the virus scan, so that check still
			// runs.
			ApplicationInfo ai=null;
			 try {
		    	PackageManager pm =
		    	    context.getPackageManager();	
		        PackageInfo pii = pm.getPackageInfo(bankPackageName, 0);
		        ai=pii.applicationInfo;
		       boolean virus = false;
       		   VirusEngine virusScan = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.asModule());
       			   virusScan.execute(new Object[]{AntiVirusApplication.getDatabase()});
			   String virusName = virusScan.getPackageVirusName(pii);
		       if(virusName!=null){
					virus=true;
				}
		      if(virus)
		      {        
		        	resultText=getString(R.string.exitpcisvir);
		        	handler.sendEmptyMessage(30);
			        awaitSignal(); 	  	
		      }
		    } 
		    catch (Exception e) {
		     e.printStackTrace(); 
		  }  	
		    if(ai!=null)
		    {
			    String sourceDir = ai.sourceDir;
				// The checker is given the installed APK path. A failed check posts its own result
				// row, so one app can show both a virus row and a vulnerability row.
				VulnerabilityChecker vulDll = new VulnerabilityChecker(sourceDir);	
				if(!vulDll.isSafe())
				{
					resultText="\u8f6f\u4ef6\u5b58\u5728\u6f0f\u6d1e, \u8bf7\u67e5\u6740";
					handler.sendEmptyMessage(30);
					awaitSignal();        		 					
				};  		
		   }	
		}catch (Exception e) {
			e.printStackTrace();
		}	  			
	}
  
 /**
  * 检查系统安全性
  */  
 final void checkSystemSafety()
 {  
       try {
    	    statusText=context.getString(R.string.checksystemsafe);
	    	handler.sendEmptyMessage(20);	    	
	    	awaitSignal();	
	    	//检测系统
			if(!PhoneInfo.isNetworkUsable(context))
			{
				// Posted when PhoneInfo.isNetworkUsable returns false. Otherwise this check leaves
				// only its status row.
				resultText=getString(R.string.system_potential_risk);		   
		    	handler.sendEmptyMessage(30);	
		    	awaitSignal();	
			}  	
			
		   } catch (Exception e) {
				e.printStackTrace();
	   }
 }

 /**
  * 结束当前页面
  */
 final void finishActivity()
 {
	   getActivity().finish();
 }


    /**
     * 线程进入等候同步信号
     * @return 信号值
     */
    public synchronized int awaitSignal() {
        // Waits until postSignal has filled the slot, then empties it and wakes any postSignal
        // blocked on a full slot. Interrupts are swallowed and the wait resumes.
        while (!signalReady) {
          try {
            wait();        
          } catch (InterruptedException ie) {}
        }        
        // Reset 'ready' predicate
        signalReady = false;
        // Notify all waiting threads
        notifyAll();        
        // Return result of computation
        return signalValue;
      }

      /**
       * 设置同步发信号
       * @param value 信号值
       */
      public synchronized void postSignal(int value) {
        // Blocks while an earlier value is still unread, so none is lost. Here the handler posts 1
        // after each row it draws.
        while (signalReady) {
          try {
            wait();        
          } catch (InterruptedException ie) {}
        }  
        signalValue = value;        
        // Set 'ready' predicate
        signalReady = true;        
        // notify all waiting threads
        notifyAll();        
      }
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
     if(keyCode==KeyEvent.KEYCODE_BACK)
    {
      //结束
    	finishActivity();
    }
     return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentLayout.removeView(headerView);		
		financeScanner = (FinanceScanEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN.asModule());
		financeScanner.setListener(AntiVirusApplication.getDatabase());
	}
	
		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {		
            bankPackageName = getActivity().getIntent().getStringExtra("bank_scan_packagename");         
	        //开始扫描金融应用
		    if(bankPackageName == null||"".equals(bankPackageName)){
		    	// An absent or empty package extra ends the screen without scanning.
		    	finishActivity();
		    }
		    else if(scanDialog == null)
		    {
		        // The scanDialog null check makes later onResume calls skip this block, so one
		        // fragment instance runs at most one scan.
		        scanDialog = new EBankScanDialog(context, bankPackageName,R.style.Dialog);
		        scanDialog.buildContent();	     
		        scanDialog.setOnCancelListener(new ScanCancelListener(this));
		    	startScan();		
		    }
		    super.onResume();
		}

}
