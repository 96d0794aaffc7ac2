package com.module.base.phoneinfo;

import android.app.usage.UsageStats;

import java.util.Comparator;

/**
 * Orders usage stats with the most recently used package first.
 */
class TaskWorkListener implements Comparator<UsageStats> {
	@Override
	public int compare(UsageStats a, UsageStats b) {
		return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
	}
}
