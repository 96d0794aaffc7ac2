/*
 * Process-wide static state: shared black and white item lists, plus an enabled flag that starts
 * false.
 */
package com.module.function.spamfilter;

import java.util.ArrayList;

public class SpamFilterCommon
{
    public static final ArrayList<SpamFilterItem> blackList = new ArrayList<SpamFilterItem>();
    public static final ArrayList<SpamFilterItem> whiteList = new ArrayList<SpamFilterItem>();
    public static boolean enabled = false;
}
