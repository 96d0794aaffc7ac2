/*
 * Holds four integer flags read from a push message's "extend" JSON object, tied to the
 * PushMessage that owns them. parse builds a new instance that shares this instance's message. It
 * copies each of the keys "noti", "prog", "inst" and "wifi" only when present, so absent keys
 * leave their field at 0. Bad JSON or a non-integer value is logged, and the partly filled
 * instance is still returned, so parse does not return null.
 */
package com.module.function.umeng.model;

import org.json.JSONObject;

import project.rising.log.Logger;

public class NotificationSettings extends BaseModel {

    private int notification, wifi, progress, install;
    /**
     * The owning message, handed unchanged to every instance that parse creates, so the parsed
     * settings point back to the same message.
     */
    final PushMessage message;

    public NotificationSettings(PushMessage message)
    {
        this.message = message;
    }

    public int getNotification()
    {
        return notification;
    }

    public BaseModel parse(String s)
    {
        JSONObject jsonObject;
        // The result is a new object, so parsing never changes the receiver's own flags.
        NotificationSettings notificationSettings = new NotificationSettings(message);

        try
        {
            jsonObject = new JSONObject(s);
            if(jsonObject.has("noti"))
            {
                notificationSettings.notification = jsonObject.getInt("noti");
            }

            if(jsonObject.has("prog"))
            {
                notificationSettings.progress = jsonObject.getInt("prog");
            }

            if(jsonObject.has("inst"))
            {
                notificationSettings.install = jsonObject.getInt("inst");
            }

            if(jsonObject.has("wifi"))
            {
                notificationSettings.wifi = jsonObject.getInt("wifi");
            }
        }
        catch(Exception e)
        {
            Logger.logError(TAG, e.getMessage());
        }
        return notificationSettings;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }


    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getInstall() {
        return this.install;
    }

    public void setInstall(int install) {
        this.install = install;
    }

    public int getWifi() {
        return this.wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }
}
