/*
 * On a date-change broadcast, decides whether to refresh the splash content. If the version check
 * passes, or the splash config or image is missing, it saves the application's config version in
 * ris_pref and starts a SplashUpdateEngine update. Any other action is ignored.
 */
package project.rising.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import project.rising.AntiVirusApplication;
import project.rising.update.SplashUpdateEngine;

/**
 * 日期变化receiver
 */
public class DateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            SharedPreferences pref = context.getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
            // When no version has been stored yet, the check uses 10000.
            int current = pref.getInt("version", 10000);
            SplashUpdateEngine engine = new SplashUpdateEngine(context);
            if (engine.checkVersion(current) || !SplashUpdateEngine.hasSplashConfig()
                    || !SplashUpdateEngine.hasSplashImage()) {
                int ver = AntiVirusApplication.getInstance().getConfigVersion();
                // A non-positive config version is not saved, but the update still starts.
                if (ver > 0) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("version", ver);
                    editor.commit();
                }
                engine.startUpdate();
            }
        }
    }

}
