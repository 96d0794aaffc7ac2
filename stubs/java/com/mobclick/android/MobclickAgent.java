/*
 * Stand-in for the older analytics SDK's update check (called members only); it checks nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
    public static void update(Context context, String channel) {
    }
}
