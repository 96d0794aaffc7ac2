package com.module.function.sync;

/**
 * The codes of the PC sync protocol: a request's "operation" is an OperationType value, a reply's
 * "result" a ResultType value (both numbered in declaration order from 0).
 */
public class CommonDef {

	/** NONE_ERROR keeps the connection reading; ERROR_UNKNOWN closes it. */
	public enum ErrorCode {
		NONE_ERROR,
		ERROR_UNKNOWN
	}

	public enum OperationType {
		OT_Hello,
		OT_GetMobileInfo,
		OT_GetAppInfo,
		OT_MobileScan,
		OT_GetScanState,
		OT_CancelScan,
		OT_GetFileInfo;

		/** The operation numbered value, or null for an unknown number. */
		public static OperationType fromValue(int value) {
			OperationType[] all = values();
			return value >= 0 && value < all.length ? all[value] : null;
		}
	}

	public enum ResultType {
		RT_Hello,
		RT_MobileInfo,
		RT_AppInfo,
		RT_ScanInfo,
		RT_FileInfo;

		public int getValue() {
			return ordinal();
		}
	}
}
