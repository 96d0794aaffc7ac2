package com.module.function.umeng.model;

import java.io.Serializable;

/**
 * A part of a push message; parse builds a new one from its JSON text.
 */
public abstract class BaseModel implements Serializable {
    protected static final String TAG = BaseModel.class.getSimpleName();

    public abstract BaseModel parse(String json);
}
