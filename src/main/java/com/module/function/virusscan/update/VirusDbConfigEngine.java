/*
 * Runs the virus-database configure step on top of the base configure engine, using a
 * VirusDbConfigure that fetches the server XML and downloads the config file. doConfigure clears
 * earlier results and then starts that configure with this engine as its observer. The configure's
 * CONFIGING and SUCCESS events then arrive in onConfigureState, which records the update item in
 * the inherited items map and the success flag under the event key.
 */
package com.module.function.virusscan.update;

import com.module.base.upgrade.ConfigureEngine;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;
import com.module.base.upgrade.UpdateItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import project.rising.log.Logger;

public class VirusDbConfigEngine extends ConfigureEngine implements MConfigureObserver
{
    private VirusDbConfigure configure;
    private Map<Object, Boolean> succeeded = new HashMap<Object, Boolean>(); // 用来记录更新时某个模块是否更新成功
    private MConfigureObserver observer;
    
    public VirusDbConfigEngine(File rootDir,
            MConfigureObserver observer, boolean updateTmp) {
        super(observer, updateTmp);
        this.observer = observer;
        configure = new VirusDbConfigure(rootDir, observer);
        startConfigure(updateTmp);
    }

    @Override
    public void onConfigureState(ConfingureState state, Object what, Object data) {
        switch (state) {
            case CONFIGING: {
                Logger.logError("", "===onConfingureEvent1111 " + what);
                // The key is cast to String; VirusDbConfigure sends "virusdb", the key
                // VirusDbUpdateEngine later reads.
                items.put((String) what, (UpdateItem) data);
                break;
            }
            case SUCCESS: {
                succeeded.put(what, true);
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected boolean doConfigure() {
        reset();
        // Passing this replaces the observer the configure got at construction, so its events for
        // this run come here.
        return configure.startConfigure(this);
    }
    
    @Override
    protected void reset() {
        super.reset();
        succeeded.clear();
    }
}
