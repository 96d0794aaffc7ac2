/*
 * Declares the message-source kinds, of which RECEIVER is the only one.
 */
package com.module.function.filterenginedispatcher;

public class MessageInfo {
	public enum MSG_SOURCE {
		RECEIVER
	}
}
