package com.module.function.umeng.sender;

import android.content.Context;
import android.content.Intent;

/**
 * Carries out a push action: opens the named installed app, handing it the channel and the
 * external parameter of the action.
 */
public class UmengSender {
    private static final UmengSender instance = new UmengSender();

    public static UmengSender getInstance() {
        return instance;
    }

    public void send(Context context, String packageName, String channel, String external,
            SendCallback callback) {
        Intent intent = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            callback.onFailure("not_installed:" + packageName, null);
            return;
        }
        intent.putExtra("channel", channel);
        intent.putExtra("external", external);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            callback.onSuccess();
        } catch (RuntimeException e) {
            callback.onFailure("start_failed", e);
        }
    }
}
