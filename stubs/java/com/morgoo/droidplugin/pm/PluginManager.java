/*
 * Stand-in for the plugin framework's package manager (DroidPlugin, a host program that is not
 * rebuilt; its obfuscated members as the app calls them: e() the instance, a(ServiceConnection)
 * waits for the connection, d() is connected, a(pkg, flags) the installed plugin's package info,
 * g(apk, flags) installs, flag 2 replaces). A plugin is installed by keeping a copy of its APK at
 * <app data>/Plugin/<package>/apk/base-1.apk; its package info is read from that APK. Plugins are
 * not run: their activities are started like any other.
 */
package com.morgoo.droidplugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    /** Any failed install. */
    public static final int INSTALL_FAILED = -100001;
    public static final int INSTALL_SUCCEEDED = 1;
    private static final int INSTALL_REPLACE_EXISTING = 2;

    private static final PluginManager instance = new PluginManager();
    private final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();
    private Context context;

    public static PluginManager e() {
        return instance;
    }

    /** Called by PluginHelper when the application starts. */
    public void connect(Context context) {
        List<ServiceConnection> waiting;
        synchronized (this) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            waiting = new ArrayList<ServiceConnection>(connections);
        }
        for (ServiceConnection connection : waiting) {
            connection.onServiceConnected(new ComponentName(this.context, PluginManager.class), null);
        }
    }

    public void a(ServiceConnection connection) {
        boolean connected;
        synchronized (this) {
            connections.add(connection);
            connected = context != null;
        }
        if (connected) {
            connection.onServiceConnected(new ComponentName(context, PluginManager.class), null);
        }
    }

    public synchronized boolean d() {
        return context != null;
    }

    public PackageInfo a(String packageName, int flags) throws RemoteException {
        File apk = apkOf(packageName);
        return apk.isFile() ? context.getPackageManager().getPackageArchiveInfo(apk.getPath(), flags) : null;
    }

    public int g(String apkPath, int flags) throws RemoteException {
        if (!d()) {
            throw new RemoteException("plugin manager not connected");
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return INSTALL_FAILED;
        }
        File target = apkOf(info.packageName);
        if (target.exists() && (flags & INSTALL_REPLACE_EXISTING) == 0) {
            return INSTALL_FAILED;
        }
        try {
            target.getParentFile().mkdirs();
            copy(new File(apkPath), target);
        } catch (IOException e) {
            return INSTALL_FAILED;
        }
        return INSTALL_SUCCEEDED;
    }

    private File apkOf(String packageName) {
        return new File(context.getFilesDir().getParentFile(), "Plugin/" + packageName + "/apk/base-1.apk");
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
