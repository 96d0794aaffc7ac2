/*
 * Reacts to phone events by showing and then hiding a caller-location prompt. For an incoming or
 * outgoing event, it checks the belong switch in SettingPrefs and normalizes the number. It then
 * looks up the region text and posts message 100 to its handler. Message 200 closes the prompt; it
 * is posted on the end-call bit or ten seconds later by a CallBelongDelayTask on a new thread. The
 * listener and handler fields are package-private because CallBelongMessageHandler and
 * CallBelongDelayTask read them.
 */
package com.module.function.callbelongservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.module.base.phonestate.PhoneEventListener;
import com.module.base.registry.ListenerRegistry;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelong.Common;
import com.module.function.setting.SettingPrefs;
import com.module.function.ipcall.options.IpOptionsStore;
import com.module.function.monitor.EventHandler;

/*
 * 来电提示 服务
 */
public class CallBelongEntry extends EventHandler implements PhoneEventListener {
    CallBelongObserver listener;
    CallBelongQuery belongConfig;
    SettingPrefs belongStorage = null;
    IpOptionsStore phoneResolver = null;
    Context context;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, so this
     * object must be created on a thread that has one. All listener callbacks then run on that
     * thread.
     */
    Handler handler = new CallBelongMessageHandler(this);
    ListenerRegistry database;
    private SharedPreferences preferences;
    private String region;

    public CallBelongEntry(CallBelongObserver listener,
                           Context context, CallBelongQuery belongConfig,
                           ListenerRegistry database, String region) {
        super();
        this.listener = listener;
        this.context = context;
        preferences = context.getSharedPreferences("RSAntiVirus",
                Context.MODE_PRIVATE);
        this.database = database;
        // If either store fails to construct, the exception is printed and the field stays null.
        try {
            this.belongStorage = new SettingPrefs(this.database);
            this.phoneResolver = new IpOptionsStore(this.database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.belongConfig = belongConfig;
        this.region = region;
        // 30 is 0x1E, which sets bits 2, 4, 8 and 16; these are the bits that handle and
        // onStateChanged test.
        this.eventMask = 30;
        this.priority = 1;
    }

    // 10 秒后关闭归属地提示
    private void scheduleTimeout() {
        // Each call starts its own thread, so several events in a row each post their own close
        // message.
        Runnable runnable = new CallBelongDelayTask(this);
        new Thread(runnable).start();
    }

    @Override
    public int handle(int type, Object param) {
        String phoneNumber = "";
        // The number comes either from a String parameter or from the PHONE_NUMBER extra of an
        // Intent. Any other parameter is logged and ignored.
        if (param instanceof String) {
            phoneNumber = param.toString();
        } else if (param instanceof Intent) {
            Intent intent = (Intent) param;
            phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        } else {
            Log.d("BaseServiceEntry", " can't resolve params Object ." + param);
            return 0;
        }
        // The bits are tested in the order 4, 8, 2, and only the first match runs. For example,
        // type 12 (8|4) only schedules the close and shows nothing.
        if ((type & 4) > 0) {
            scheduleTimeout();
        } else if ((type & 8) > 0) {
            // The switch is read on every event, so toggling it takes effect on the next call
            // without re-registering.
            int result = belongStorage
                    .readIntOption(SettingPrefs.belongType);
            if (listener != null && result == Common.SWITCH.ON.ordinal()) {
                Message msg = new Message();
                msg.what = 100;

                // The normalized number is used both for the region lookup and as the number shown
                // in the prompt.
                phoneNumber = phoneResolver.normalizeNumber(phoneNumber,
                        context, region);

                String belongs = BelongTextFormatter.getBelongText(belongConfig,
                        phoneNumber);

                // A null or empty lookup result is replaced by a fixed "location unknown" text, so
                // the prompt never shows a blank region.
                if (belongs == null || "".equals(belongs)) {
                    belongs = "归属地未知";
                }
                // CallProtected defaults to true when unset and travels in the bundle under the
                // key "recorder".
                boolean f = preferences.getBoolean("CallProtected",
                        true);
                msg.getData().putString("belongs", belongs);
                msg.getData().putString("phone", phoneNumber);
                msg.getData().putBoolean("recorder", f);
                handler.sendMessage(msg);
            }
        } else if ((type & 2) > 0) {
            // Clears the in-call flag before posting the close message.
            phoneResolver.setInCall(false);
            handler.sendEmptyMessage(200);
        }
        return 0;
    }

    @Override
    public boolean onStateChanged(int type, Object param) {
        String phoneNumber = "";
        if (param instanceof String) {
            phoneNumber = param.toString();
        } else if (param instanceof Intent) {
            Intent intent = (Intent) param;
            phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        } else {
            Log.d("BaseServiceEntry", " can't resolve params Object ." + param);
            return false;
        }
        // Only bit 16 is handled here. Unlike the bit-8 path in handle, this path also schedules
        // the ten-second close.
        if ((type & 0x10) > 0) {
            int result = belongStorage
                    .readIntOption(SettingPrefs.belongType);
            if (listener != null && result == Common.SWITCH.ON.ordinal()) {
                Message msg = new Message();
                msg.what = 100;

                phoneNumber = phoneResolver.normalizeNumber(phoneNumber,
                        context, region);

                String belongs = BelongTextFormatter.getBelongText(belongConfig,
                        phoneNumber);

                if (belongs == null || "".equals(belongs)) {
                    belongs = "归属地未知";
                }
                boolean f = preferences.getBoolean("CallProtected",
                        true);
                msg.getData().putString("belongs", belongs);
                msg.getData().putString("phone", phoneNumber);
                msg.getData().putBoolean("recorder", f);
                handler.sendMessage(msg);
                scheduleTimeout();
            }
        }
        // Always returns false, whether or not a prompt was posted.
        return false;
    }
}
