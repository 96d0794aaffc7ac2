/*
 * Stand-in for the plugin framework's start-up hook (DroidPlugin, a host program that is not
 * rebuilt; called members only): the application hands it its context, and its plugin manager
 * counts as connected from then on.
 */
package com.morgoo.droidplugin;

import android.content.Context;

import com.morgoo.droidplugin.pm.PluginManager;

public class PluginHelper {
    private static final PluginHelper instance = new PluginHelper();

    public static PluginHelper getInstance() {
        return instance;
    }

    public void applicationAttachBaseContext(Context base) {
    }

    public void applicationOnCreate(Context context) {
        PluginManager.e().connect(context);
    }
}
