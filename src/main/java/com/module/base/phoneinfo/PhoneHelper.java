package com.module.base.phoneinfo;

/**
 * Type of PhoneAppsManager's helper field; no member of it is used.
 */
public class PhoneHelper {
}
