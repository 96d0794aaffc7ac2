package com.module.function.umeng.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.module.function.umeng.model.PushMessage;
import com.module.function.umeng.service.UmengMsgService;

import project.rising.R;

/**
 * Shows a push message as a notification whose click and dismissal go to UmengMsgService; a
 * message whose settings turn the notification off goes to the service at once.
 */
public class PushNotifier {
    private static PushNotifier instance;
    private final Context context;

    private PushNotifier(Context context) {
        this.context = context;
    }

    public static synchronized PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context.getApplicationContext());
        }
        return instance;
    }

    private Intent serviceIntent(PushMessage message, String flag) {
        Intent intent = new Intent(context, UmengMsgService.class);
        intent.putExtra("intent_flag", flag);
        intent.putExtra("CloudUmengModel", message);
        return intent;
    }

    public void dispatch(PushMessage message) {
        if (message.getExtend() != null && message.getExtend().getNotification() == 0) {
            context.startService(serviceIntent(message, "intent_flag_silent"));
            return;
        }
        int id = message.hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.rising)
                .setContentTitle(message.getTitle())
                .setContentText(message.getDescription())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, id,
                        serviceIntent(message, "intent_flag_click_noti"), PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getService(context, id + 1,
                        serviceIntent(message, "intent_flag_delete_noti"), PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
