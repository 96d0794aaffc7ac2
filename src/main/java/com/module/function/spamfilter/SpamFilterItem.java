package com.module.function.spamfilter;

/**
 * An entry of the lists held by SpamFilterCommon.
 */
public class SpamFilterItem {
}
