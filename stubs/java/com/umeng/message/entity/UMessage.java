/*
 * Stand-in for the push SDK's message (called members only): the raw JSON of a message as the push
 * service delivered it, and its custom content in field n (read from the raw key "custom").
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String n;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.n = raw.optString("custom", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
