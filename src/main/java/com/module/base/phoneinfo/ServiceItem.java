package com.module.base.phoneinfo;

/**
 * A running service: pid, uid, process, package and start time.
 */
public class ServiceItem extends AppItem {
}
