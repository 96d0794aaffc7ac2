package com.module.function.filterenginedispatcher;

public enum FilterEngineTag {
	VIP, // VIP 联系人
	UNKNOWN, // 未知
	OPERATORS, // 运营商
	BANK, // 银行
	CONTACT, // 联系人
	WHITE, // 白名单
	BLACK, // 黑名单
	/**
	 * Declaration order fixes each ordinal, so add new tags at the end.
	 */
	RABBISH; // 垃圾广告
}
