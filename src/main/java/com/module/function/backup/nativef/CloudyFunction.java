/*
 * Declares static JNI entry points backed by the native library cloudycommon-jni, which the static
 * initializer loads the first time the class is used. The functions fall into groups: building
 * post data, packing and unpacking files with a password and id tag, reading call log, contact and
 * message data from a file, CRC32 checksums, and encoding or decoding data files. Each data kind
 * has three forms: one returning an int checksum, one returning a byte array for the same
 * arguments, and a per-record one that fills a passed item object.
 */
package com.module.function.backup.nativef;

import com.module.base.calllog.CallLogItem;
import com.module.base.contacts.ContactItem;
import com.module.base.message.MessageItem;

public class CloudyFunction {
	//JNI函数
		    public native static int MakePostData(String cmd, String addr, 
		    		String param, int mode, String dir, 
		    		int start, int end, int packn,                
		    		int flag, long psize);

		    public native static int PackData(String src, String dst, String passwd, String idtag);
		    public native static int UnpackData(String src, String dst, String passwd, String idtag);
		    static {
		        // Runs once at class initialisation; if the library cannot be found,
		        // System.loadLibrary throws UnsatisfiedLinkError and none of these native methods
		        // can be called.
		        System.loadLibrary("cloudycommon-jni");
		    }
		    
		    /**
		     * Takes exactly the same filter arguments as GetCallLogDataTobyte below, so one set of
		     * query values can drive both calls.
		     */
		    public native static int GetCallLogDataCRC(String filepath, String passwd, String idtag, int calltype, int start,
		            int end, int filtertag, int phonenum, int number, int orderby, int order);
		    public native static byte[] GetCallLogDataTobyte(String filepath, String passwd, String idtag, int calltype, int start,
		            int end, int filtertag, int phonenum, int number, int orderby, int order);
		    /**
		     * Unlike the two calls above, idtag is an int here, and the result is written into the
		     * CallLogItem passed in.
		     */
		    public native static int GetCallLogData(String filepath, String passwd, int idtag, CallLogItem item);
		    
		    public native static int GetContactDataCRC(String filepath, String passwd, String idtag);
		    public native static byte[] GetContactDataTobyte(String filepath, String passwd, String idtag);
		    /**
		     * Same pattern as the call log form: the int idtag selects the record and the
		     * ContactItem is filled in place.
		     */
		    public native static int GetContactData(String filepath, String passwd, int idtag, ContactItem item);

		    public native static int GetMessageDataCRC(String filepath, String passwd, String getfirstlist, String idtag, int messagetype, int start,
		            int end, int filtertag, int sms, int mms, int orderby, int order);
		    public native static byte[] GetMessageDataTobyte(String filepath, String passwd, String getfirstlist, String idtag, int messagetype, int start,
		            int end, int filtertag, int sms, int mms, int orderby, int order);
		    public native static int GetMessageData(String filepath, String passwd, int idtag, MessageItem item);

		    public native static int FileCRC32(Object obj, String value);
		    public native static int CRC32(byte[] ptr, int offset);
		    
		    public static native int CloudyDataEncode(String infile, String outfile, 
		    											String passwd, int type, 
		    											int from, String tag, String cver, String sver);
		    public static native int CloudyDataDecode(String infile, String outfile, 
		    											String passwd, String type, String tag);
		    
}
