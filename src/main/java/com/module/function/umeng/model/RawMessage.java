/*
 * Keeps a JSON string unchanged in a Serializable holder; getJson returns it as given.
 */
package com.module.function.umeng.model;

import java.io.Serializable;

public class RawMessage implements Serializable
{

    private String json;

    public RawMessage(String s)
    {
        json = s;
    }

    public String getJson()
    {
        return json;
    }
}
