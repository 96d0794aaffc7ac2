package com.module.function.callbelongservice;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.setting.SettingPrefs;
import project.rising.log.Logger;

/**
 * Hosts the call-location feature as a module service. dispatch creates a CallBelongEntry with
 * this service as its observer and hands it to the ServiceHost. Each result is logged and then
 * forwarded to the CallBelongListener given to setListener(CallBelongListener). The settings store
 * is created by setListener(ListenerRegistry) or by execute. It must exist before the switch
 * accessors are called, and listener3 must be set before any result arrives.
 */
public class CallBelongService extends ModuleService implements CallBelongObserver {
    public static String TAG = "CallBelongService";
    SettingPrefs storage;
    CallBelongEntry entry;
    CallBelongListener listener3;
    Context context;
    ListenerRegistry database;
    private String region;
    private CallBelongQuery belongConfig;

    public CallBelongService(Context context, CallBelongQuery belongConfig,
                             ListenerRegistry database, String region) {
        super(context);
        this.context = context;
        this.database = database;
        this.region = region;
        this.belongConfig = belongConfig;
    }

    @Override
    public void onBelongResult(int type, String info, String phone, boolean param) {
        Logger.logDebug(TAG, "归属地:" + info + "电话号码:" + phone);
        // listener3 is not null-checked, so it must be registered before dispatch produces
        // results.
        listener3.onBelongResult(type, info, phone, param);
    }

    @Override
    public void setListener(ListenerRegistry listener) {
        // Creates the settings store on the registry and adds it as a listener. If construction
        // throws, storage stays null.
        try {
            storage = new SettingPrefs(listener);
            listener.addListener(storage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An overload chosen by argument type; it only records the receiver for forwarded results.
     */
    public void setListener(CallBelongListener listener) {
        this.listener3 = listener;
    }

    @Override
    public void dispatch(ServiceHost central) {
        // Each dispatch builds a new entry, sharing the context, lookup config, registry and
        // region given to the constructor.
        entry = new CallBelongEntry(this, context, belongConfig, database,
                region);
        central.onEvent(0, 0, entry);
    }

    public void setBelongEnabled(boolean enabled) {
        storage.setBelongType(enabled);
    }

    @Override
    public void execute(Object... params) {
        // Only runs while no store exists. If several ListenerRegistry arguments are passed, the
        // last one wins. If none is passed, setListener receives the inherited listener field
        // unchanged.
        if (storage == null) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof ListenerRegistry) {
                    this.listener = (ListenerRegistry) params[i];
                }
            }
            setListener(this.listener);
        }
    }

    @Override
    public String[] getPermissions() {
        // External storage read/write plus phone state, which the entry needs to receive call
        // events.
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"};
    }

    public void setBankPromptEnabled(boolean enabled) {
        // Delegates to the settings store, so setListener or execute must have created it first.
        storage.setBankPrompt(enabled);
    }

    public boolean isBelongEnabled() {
        // Reads the same belongType switch that CallBelongEntry checks on each phone event.
        return storage.isBelongType();
    }

    public boolean isBankPromptEnabled() {
        return storage.isBankPrompt();
    }
}
