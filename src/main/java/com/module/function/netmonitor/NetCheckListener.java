package com.module.function.netmonitor;

public interface NetCheckListener { 
	void onCheckResult(int priority, String number, String body, int netValue);
}
