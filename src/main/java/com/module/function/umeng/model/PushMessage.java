/*
 * Models one push notification: title, description, url, icon and an integer action code parsed
 * from JSON. It also carries an optional NotificationSettings from the nested "extend" object and
 * an optional RawMessage set separately. parse fills a new instance key by key. For "extend", it
 * turns the nested object back into a string and hands it to a NotificationSettings bound to the
 * new message. Equality and hashing depend only on url, so two messages with the same url count as
 * one in sets and maps, whatever their other fields.
 */
package com.module.function.umeng.model;

import org.json.JSONObject;

import project.rising.log.Logger;

public class PushMessage extends BaseModel {

    private String title, description, url, icon;
    /**
     * Filled only through setRaw; parse never sets it.
     */
    private RawMessage raw;
    private NotificationSettings extend;
    private int action;

    public String getTitle() {
        return title;
    }


    public void setAction(int action) {
        this.action = action;
    }


    public void setRaw(RawMessage raw) {
        this.raw = raw;
    }


    public void setExtend(NotificationSettings extend) {
        this.extend = extend;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAction() {
        return action;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public BaseModel parse(String s) {
        PushMessage pushMessage = new PushMessage();

        try {
            JSONObject jsonObject = new JSONObject(s);
            if(jsonObject.has("title")){
                pushMessage.title =jsonObject.getString("title");
            }

            if(jsonObject.has("desc")){
                pushMessage.description =jsonObject.getString("desc");
            }

            if(jsonObject.has("icon")){
                pushMessage.icon =jsonObject.getString("icon");
            }

            if(jsonObject.has("url")){
                pushMessage.url =jsonObject.getString("url");
            }

            if(jsonObject.has("action")){
                pushMessage.action =jsonObject.getInt("action");
            }

            // "extend" is read last, so if it is not a JSON object, getJSONObject throws after
            // every other field is set; the catch keeps those fields and leaves extend null.
            if(jsonObject.has("extend")){
                pushMessage.extend = (NotificationSettings)new NotificationSettings(pushMessage).parse(jsonObject.getJSONObject("extend").toString());
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }

        return pushMessage;
    }

    public String getUrl() {
        return url;
    }


    /**
     * The exact class comparison means an instance of a subclass is never equal to a plain
     * PushMessage, even with the same url.
     */
    @Override
    public boolean equals( Object other) {
        if(this == other) {
            return true;
        } else if(other == null) {
            return false;
        } else if(this.getClass() != other.getClass()) {
            return false;
        } else {
            PushMessage otherMessage = (PushMessage)other;
            if(this.url == null) {
                if(otherMessage.url != null) {
                    return false;
                }
            } else if(!this.url.equals(otherMessage.url)) {
                return false;
            }

            return true;
        }
    }


    public RawMessage getRaw() {
        return this.raw;
    }


    public NotificationSettings getExtend() {
        return this.extend;
    }


    /**
     * Hashes url alone to stay consistent with equals; a null url gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        byte result = 1;
        int hash = 31 * result + (this.url == null?0:this.url.hashCode());
        return hash;
    }
}
