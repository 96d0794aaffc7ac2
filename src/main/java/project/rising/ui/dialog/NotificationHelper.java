/*
 * Posts notifications with a custom layout. showNotification fills a RemoteViews with title, text
 * and the current time, resolves icon names to drawables through reflection, recolours text on
 * some vendor ROMs and attaches a pending intent. getSystemProperty reads a property by running
 * getprop. The notification manager and a single NotificationCompat builder are created in the
 * constructor and reused by every call.
 */
package project.rising.ui.dialog;

import android.text.TextUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import project.rising.R;
import project.rising.ui.utils.RomUtils;

public class NotificationHelper {
    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId = 1002;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        notification = new Notification();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
    }

    /**
     * Returns the first line getprop prints. It returns null when the command cannot be started or
     * read, or when it prints nothing.
     */
    public static String getSystemProperty(String property) {
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;
        } catch (IOException e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {

                }
            }
        }
        return null;
    }

    // 根据资源ID字符串获取资源ID
    private int getDrawableResId(String drawableResId) {
        // A null or empty name falls back to the rising drawable.
        if (TextUtils.isEmpty(drawableResId)) {
            return R.drawable.rising;
        }
        Class<?> drawableClass = null;
        int id = -1;
        // The type is the text between the first and last dots, and the name follows the last dot:
        // "R.drawable.icon" gives "drawable" and "icon". The input needs two dots, since these
        // substrings are taken outside the try.
        String resourceType = drawableResId.substring(drawableResId.indexOf(".") + 1,
                drawableResId.lastIndexOf("."));
        String fileName = drawableResId.substring(drawableResId.lastIndexOf(".") + 1);
        if ("drawable".equals(resourceType)) {
            drawableClass = R.drawable.class;
        } else if ("mipmap".equals(resourceType)) {
        }
        // Any failure in the field lookup leaves id at -1.
        try {
            Field drawableR = drawableClass.getField(fileName);
            id = drawableR.getInt(drawableR.getName());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 显示通知
     * 
     * @param smallIcon
     * @param largeIcon
     * @param title
     * @param content
     */
    public void showNotification(String smallIcon, String largeIcon, String title, String content, Intent intent,
            int notificationId) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
        // The shared builder is reused, so settings from earlier calls stay on it unless
        // overwritten here.
        notification = notificationBuilder.setContent(contentView).setSmallIcon(getDrawableResId(smallIcon)).build();
        notification.contentView.setTextViewText(R.id.titleTv, title);
        notification.contentView.setTextViewText(R.id.summaryTv, content);
        notification.contentView.setViewVisibility(R.id.summaryTv, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.progressBar, View.GONE);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // Shows the build time as 24-hour hours and minutes, e.g. 14:05.
        notification.contentView.setTextViewText(R.id.timeTv, formatter.format(new Date()));
        notification.contentView.setImageViewResource(R.id.iconImg, getDrawableResId(largeIcon));
        // On EMUI or MIUI the three text views get miui_textcolor_01, except when the MIUI version
        // property reads V8.
        if ((RomUtils.isEmui() || RomUtils.isMiui())
                && !"V8".equals(getSystemProperty("ro.miui.ui.version.name"))) {
            notification.contentView.setTextColor(R.id.titleTv,context.getResources().getColor(R.color.miui_textcolor_01));
            notification.contentView.setTextColor(R.id.summaryTv,context.getResources().getColor(R.color.miui_textcolor_01));
            notification.contentView.setTextColor(R.id.timeTv, context.getResources().getColor(R.color.miui_textcolor_01));
        }
        // An intent with an action is sent as a broadcast, replacing any earlier pending intent
        // for the same notification id.
        // An intent without one opens an activity with CLEAR_TOP.
        if (intent.getAction() != null) {
            notification.contentIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notification.contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Replaces all flags with auto-cancel, so tapping the notification removes it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The notificationId parameter, not the field, keys both the pending intent and the posted
        // notification. A later call with the same id replaces the earlier notification.
        notificationManager.notify(notificationId, notification);
    }
}
