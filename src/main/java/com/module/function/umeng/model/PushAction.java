/*
 * Reads an action description from JSON into four strings, taken from the keys "method",
 * "package", "external" and "channel". parse returns a new instance and sets each string only when
 * its key exists, leaving the rest null. A parse error is logged and the partly filled object is
 * returned.
 */
package com.module.function.umeng.model;

import org.json.JSONObject;

import project.rising.log.Logger;

public class PushAction extends BaseModel
{
    /**
     * packageName comes from the JSON key "package"; method has no getter and is only filled by
     * parse.
     */
    private String method, packageName, external, channel;

    public BaseModel parse(String s)
    {
        JSONObject jsonObject;
        PushAction pushAction = new PushAction();

        try
        {
            jsonObject = new JSONObject(s);

            if (jsonObject.has("method"))
            {
                pushAction.method = jsonObject.getString("method");
            }

            if (jsonObject.has("package"))
            {
                pushAction.packageName = jsonObject.getString("package");
            }

            if (jsonObject.has("external"))
            {
                pushAction.external = jsonObject.getString("external");
            }

            if (jsonObject.has("channel"))
            {
                pushAction.channel = jsonObject.getString("channel");
            }
        }
        catch (Exception e)
        {
            Logger.logError(TAG, e.getMessage());
        }
        return pushAction;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getExternal()
    {
        return external;
    }

    public String getChannel()
    {
        return channel;
    }
}
