/*
 * Keeps the defense feature's integer options through OptionsDao: the main switch and the
 * ad-notification display type, and reads the notification monitoring state.
 */
package com.module.function.defense.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class AppActiveOptionsEntry extends OptionsDao {

    public AppActiveOptionsEntry(Listener listener) throws Exception {
        super(listener);
    }

    @Override
    protected void initialize() {
    }

    /**
     * 设置广告拦截通知栏显示类型
     */
    public void setNotificationAdSwitch(int value) {
        setIntOption("ActiveDefenseNotificationAdSwitch", value);
    }

    /**
     * 设置防护功能的开关
     */
    public void setSwitch(boolean allSet) {
        // Stored as 1 or 0; isSwitchOn treats any positive stored value as on.
        setIntOption("ActiveDefenseSwitch", allSet ? 1 : 0);
    }

    /**
     * 判定功能是否已经开启
     */
    public boolean isSwitchOn() {
        return readIntOption("ActiveDefenseSwitch") > 0;
    }

    /**
     * enum ActiveDefenseInjection {
     * DEFAULT,
     * BEGINE,
     * FINISHED,
     * }
     */
    public int getNotificationMonitorState() {
        // Normalizes the stored value to an ordinal: 1 stays BEGINE, 2 stays FINISHED, and
        // anything else, such as 5 or -1, becomes DEFAULT (0).
        int state = readIntOption("ActiveDefenseNotificationMonitorSwitch");
        return (state == ActiveDefenseInjection.BEGINE.ordinal()) ? //
                ActiveDefenseInjection.BEGINE.ordinal() : //
                (state == ActiveDefenseInjection.FINISHED.ordinal())//
                        ? ActiveDefenseInjection.FINISHED.ordinal() : ActiveDefenseInjection.DEFAULT.ordinal();
    }


    public enum ActiveDefenseInjection {
        DEFAULT, BEGINE, FINISHED
    }

}
