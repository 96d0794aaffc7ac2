/*
 * Enumerates four app-list selectors: third-party, running, system and all apps.
 */
package com.module.base.phoneinfo;

public enum PhoneInfo$TGetAppType {  
    GET_THIRD_APP,
    GET_RUNNING_APP,
    GET_SYSTEM_APP,
    GET_ALL_APP,
}
