package com.module.base.phoneinfo;

/**
 * A running process with the packages it hosts (pkgList).
 */
public class ProcessItem extends AppItem {
}
