/*
 * Opens FunctionContentActivity for a detected virus. A message whose obj is a VirusScanInfo with
 * a source starts the activity with FunctionContentType 38, passing details taken from that
 * source's package. Any other message is ignored, including one with a null obj.
 */
package project.rising.service;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.module.function.virusscan.VirusScanInfo;

import project.rising.ui.activity.FunctionContentActivity;

/** 
 *class detail 发现病毒后的处理类
 */
class VirusResultHandler extends Handler {
     VirusResultHandler(DaemonService daemonService){
         this.service = daemonService;
     }
    final DaemonService service;
    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof VirusScanInfo) {
            VirusScanInfo virusscaninfo = (VirusScanInfo)msg.obj;
            if(virusscaninfo.getVirusSource() != null)
            {
                // The source must be a PackageInfo; any other type throws ClassCastException here.
                PackageInfo pi = (PackageInfo)virusscaninfo.getVirusSource();
                ApplicationInfo ai = pi.applicationInfo;
                Intent intent = new Intent(service.context,FunctionContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("FunctionContentType", 38);
                intent.putExtra("virus_name", virusscaninfo.getVirusName());
                // publicSourceDir is the publicly readable APK path of the installed package, sent
                // as virus_path.
                intent.putExtra("virus_path", ai.publicSourceDir);
                intent.putExtra("install_name", pi.packageName);
                intent.putExtra("lable_name", ai.loadLabel(service.getPackageManager()));
                service.context.startActivity(intent);
            }
        }
    }
}
