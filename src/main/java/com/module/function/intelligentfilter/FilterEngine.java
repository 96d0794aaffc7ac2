/*
 * Binds static native methods from the filter-jni library, which is loaded once when the class is
 * first initialised; if loading fails, that first use throws UnsatisfiedLinkError.
 */
package com.module.function.intelligentfilter;

public class FilterEngine {
	static {
		System.loadLibrary("filter-jni");
	}

	public native static int GetFilterEntryVersion(String fileDir);

	public native static String GetPhoneName(String fileDir, String phoneNumber);

	
	public native static int GetPhoneType(String fileDir, String phoneNumber);

	public native static int GetMessageWeight(String fileDir, String sms,
			int length);

	public native static int[] GetRegexFringe(String sms, int length);

	public native static String GetPhoneCRCName(String number, long crc);
	
}
