/*
 * Plain holder for the label, package name and icon cached per uid.
 */
package com.module.function.batterymodule;

import android.graphics.drawable.Drawable;

/**
 * Stored application information.
 */
class CachedAppInfo {
    String label;
    String packageName;
    Drawable icon;
}
