package com.module.function.umeng.handler;

import android.content.Context;

import com.module.base.connection.ConnectionEngine;
import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.util.FileOpener;
import com.module.function.umeng.model.NotificationSettings;
import com.module.function.umeng.model.PushMessage;

import java.io.File;

/**
 * Downloads the file a push message points at into the cache folder "push", on Wi-Fi only when
 * the message asks so, and installs it when the message asks so.
 */
public class SilentDownloader {
    private static SilentDownloader instance;
    private final Context context;

    private SilentDownloader(Context context) {
        this.context = context;
    }

    public static synchronized SilentDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SilentDownloader(context.getApplicationContext());
        }
        return instance;
    }

    public void process(final PushMessage message) {
        final String url = message.getUrl();
        final NotificationSettings settings = message.getExtend();
        if (url == null || (settings != null && settings.getWifi() == 1
                && !ConnectionEngine.isWifiConnected(context))) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = url.substring(url.lastIndexOf('/') + 1);
                String path = new File(new File(context.getCacheDir(), "push"), name).getPath();
                if (new HttpClientHelper().downloadToFile(HttpMethod.GET, url, null, path, null)
                        && settings != null && settings.getInstall() == 1) {
                    FileOpener.installApk(context, path);
                }
            }
        }).start();
    }
}
