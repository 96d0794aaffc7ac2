/*
 * Reacts to package install, change and replace broadcasts by scanning the affected app's APK with
 * the local virus engine, loaded from files/rsvd.dat. The package name comes from the broadcast
 * data string, and the APK path and label come from PackageManager. The scan outcome selects one
 * of two notifications. A detection also opens ScanAppInstallActivity, passing the virus name,
 * path, package and label as extras.
 */
package project.rising.ui.activity.virus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.function.virusscan.VirusCommon;
import com.module.function.virusscan.LocalVirusEngine;

import java.io.File;

import project.rising.R;
import project.rising.ui.activity.MainActivity;
import project.rising.ui.activity.ScanAppInstallActivity;

public class VirusScanReceiver extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored in a field because scanInstalledPackage and showNotification read it. Each
		// broadcast overwrites it.
		this.context = context;

		// All four actions take the same path, and any other action is ignored.
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			scanInstalledPackage(intent.getDataString());
		} else if ("android.intent.action.PACKAGE_CHANGED".equals(intent.getAction())) {
			scanInstalledPackage(intent.getDataString());
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
			scanInstalledPackage(intent.getDataString());
		} else if ("android.intent.action.PACKAGE_INSTALL".equals(intent.getAction())) {
			scanInstalledPackage(intent.getDataString());
		}
	}

	private int scanInstalledPackage(String package_detail) {
		if (package_detail == null) {
			return 0;
		}

		// Data strings containing this substring are skipped: the method returns 0 without
		// scanning or notifying.
		if (package_detail.contains("rising")) {
			return 0;
		}

		// 扫描刚安装程序
		String packName = "";
		if (package_detail.matches(":")) {
		}

		// For a data string such as package:com.example.app, the second part, com.example.app, is
		// taken as the package name.
		String strsSplitedArry[] = package_detail.split(":");
		// 提取包名
		if (strsSplitedArry != null && strsSplitedArry[1] != null) {
			packName = strsSplitedArry[1];
		}

		final PackageManager pm = this.context.getPackageManager();
		PackageInfo packInfo = null;
		String sourceDir = null;

		try {
			packInfo = pm.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		// An unknown package returns -1 with no notification.
		if (packInfo == null) {
			return -1;
		}
		sourceDir = packInfo.applicationInfo.publicSourceDir;
		String strltsLable = (packInfo.applicationInfo.loadLabel(pm)).toString();
		String packageLable = strltsLable + "";
		String virusName = null;
		ScanResult result = new ScanResult("", "", "", packageLable);

		String resourceDir = this.context.getFilesDir() + File.separator + "rsvd.dat";
		File fCacheFile = this.context.getCacheDir();
		if (fCacheFile == null) {
			return -1;// 无缓存目录，跳过应用查毒
		}
		// 初始化查毒引擎

		LocalVirusEngine vs = null;
		int ires = -1;
		try {
			// If construction or initEngine throws, or initEngine returns nonzero, then ires is
			// not 0. No scan runs, virusName stays null, and the safe notification is shown.
			vs = new LocalVirusEngine(resourceDir, fCacheFile.getAbsolutePath());
			ires = vs.initEngine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ires == 0) {
			// "b|description|name" names a virus found in the file
			String found = vs.scanPath(sourceDir, null);
			if (found != null && found.startsWith("b|")) {
				// For b|desc|Trojan.X, the text after the last bar gives Trojan.X.
				virusName = found.substring(found.lastIndexOf('|') + 1);
			}
		}

		// 1008 marks a detection and 1007 a clean result. The code also serves as the notification
		// id.
		if (virusName != null) {
			result = new ScanResult(virusName, sourceDir, packName, packageLable);
			showNotification(1008, result);
		} else {
			packageLable = packageLable + this.context.getString(R.string.scan_install_safe_prompt);
			result = new ScanResult("", "", "", packageLable);// 只显示安全提示
			showNotification(1007, result);
		}

		// 清理
		if (ires == 0) {
			// Only an engine whose initEngine returned 0 is released.
			vs.release();
		}
		return 0;
	}

	/**
	 * The code selects the message and also serves as the notification id. 1006 and 1007 share one
	 * layout and the PendingIntent request code 1006. Any other code does nothing.
	 */
	private void showNotification(int code, Object obj) {
		ScanResult result = (ScanResult) obj;

		NotificationManager mManager = null;
		// 创建一个Manager
		mManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This object only carries the icon, ticker and defaults into the builder below, which
		// replaces it. Auto-cancel is set again on the builder.
		Notification notification = new Notification();

		// 设置通知自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		switch (code) {
		case 1006:
		case 1007: {
			// The PendingIntent built from this intent uses FLAG_CANCEL_CURRENT. That cancels any
			// earlier PendingIntent with the same request code, so a tap delivers the newest
			// intent.
			Intent intent = new Intent(this.context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 把那个intent封装到PendingIntent中
			PendingIntent contextIntent = PendingIntent.getActivity(this.context, 1006,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);

			// 为该Notification设置标题、内容等属性，上面的PendingIntent就是用户点击该通知时的意图。
			notification.icon = R.drawable.notification;
			notification.tickerText = this.context.getString(R.string.scan_install_prompt)
					+ result.labelName;
			notification.defaults = Notification.DEFAULT_SOUND;// 使用默认声音

			// 系统添加通知
			notification = new Notification.Builder(context).setSmallIcon(notification.icon)
					.setTicker(notification.tickerText).setDefaults(notification.defaults)
					.setAutoCancel(true).setContentTitle(context.getString(R.string.app_name))
					.setContentText(notification.tickerText).setContentIntent(contextIntent).build();
			mManager.notify(code, notification);
			break;
		}
		case 1008: {
			Intent intent = new Intent(this.context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 把那个intent封装到PendingIntent中
			PendingIntent contextIntent = PendingIntent.getActivity(this.context, 1008,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);

			// 为该Notification设置标题、内容等属性，上面的PendingIntent就是用户点击该通知时的意图。
			notification.icon = R.drawable.notification;
			notification.tickerText = this.context.getString(R.string.scan_install_virus_found_prompt)
					+ ":" + result.virusName;
			notification.defaults = Notification.DEFAULT_SOUND;// 使用默认声音

			// 系统添加通知
			notification = new Notification.Builder(context).setSmallIcon(notification.icon)
					.setTicker(notification.tickerText).setDefaults(notification.defaults)
					.setAutoCancel(true).setContentTitle(context.getString(R.string.app_name))
					.setContentText(notification.tickerText).setContentIntent(contextIntent).build();
			mManager.notify(code, notification);
			// The detection notification is cancelled right after it is posted, and the result
			// activity is started directly instead.
			mManager.cancel(code);

			Intent scanresultIntent = new Intent();
			scanresultIntent.setClass(this.context, ScanAppInstallActivity.class);
			scanresultIntent.setAction(Intent.ACTION_VIEW);
			scanresultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			scanresultIntent.putExtra("virus_name", result.virusName);
			scanresultIntent.putExtra("virus_path", result.virusPath);
			scanresultIntent.putExtra("install_name", result.installName);
			scanresultIntent.putExtra("lable_name", result.labelName);
			this.context.startActivity(scanresultIntent);
			break;
		}
		default:
			break;
		}

	}
}
