/*
 * Groups the enums the defense module uses to classify management areas, Android permissions,
 * ad-interception logs, permission categories and on/off states; the outer class itself holds no
 * state or methods.
 */
package com.module.function.defense;

public class DefenseHandler {
    /**
     * 防护类型
     */
    public enum ManageType {
        PERMISSION, // 权限管理
        APPLICATION, // 应用管理
        ADVERT,//广告显示拦截
        LOG//日志
    }

    /**
     * 系统权限
     */
    public enum Permission {
        READ_SMS("android.permission.READ_SMS"),
        WRITE_SMS("android.permission.WRITE_SMS"),
        READ_CONTACTS("android.permission.READ_CONTACTS"),
        WRITE_CONTACTS("android.permission.WRITE_CONTACTS"),
        READ_CALLLOG("android.permission.READ_CONTACTS"),
        WRITE_CALLLOG("android.permission.WRITE_CONTACTS"),
        GPS_FINE("android.permission.ACCESS_FINE_LOCATION"),
        GPS_COARSE("android.permission.ACCESS_COARSE_LOCATION"),
        SEND_SMS("android.permission.SEND_SMS");

        /**
         * Android permission string for this constant, set once by the constructor.
         */
        String value;

        Permission(String value) {
            this.value = value;
        }
    }

    /**
     * 广告拦截通知类型
     */
    public enum AdLogLayoutType {
        NOTIFICATION,
        LOG,
        HEADER
    }

    public enum AdLogStateType {
        CLEAR, INTERCEPT
    }

    public enum PermissionType {
        SMS, CONTACTS, CALLLOG, GPS, AD, DEVICEID, SENDSMS, PHONENUMBER
    }

    public enum PermissionLogStateType {
        ManualEnable, AutoEnable, ManualUnable, AutoUnable, TimeoutUnable
    }

    public enum StateType {
        UNKNOWN, ENABLE, UNABLE, WARN
    }
}
