/*
 * Converts between cloud backup files and the app's message, contact and call log items. parseFile
 * and parseInfo read an index XML into a BackupRecord. exportData has the native CloudyFunction
 * layer decode a backup, writes each decoded item back out through the matching *ToBytes method
 * into a temp file, and then has the native layer encode that file into a new XML file. The three
 * *ToBytes methods check their input, split dates into fields where needed, and leave the byte
 * building to native code.
 */
package com.module.function.backup;

import talrerio.android.syncml.pim.vcard.VCardException;

import android.content.Context;
import android.util.Xml;

import com.module.base.calllog.CallLogItem;
import com.module.base.contacts.ContactField;
import com.module.base.contacts.ContactItem;
import com.module.base.contacts.ContactDetails;
import com.module.base.util.DateParts;
import com.module.base.util.DateUtils;
import com.module.base.file.FileUtils;
import com.module.base.message.MessageItem;
import com.module.function.backup.nativef.CloudyFunction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import project.rising.log.Logger;

public class ConversionEngine {

	/**
	 * The xml, data and post names are built from folderName when the class loads, giving
	 * byte.xml, byte.data and byteData.post.
	 */
	private static String folderName="byte";
	private static String xmlFileName=folderName+".xml";
	private static String dataFileName=folderName+".data";
	private static String uploadPackageName="upload.package";
	private static String postFileName=folderName+"Data.post";
	private static String downloadDbName="download.db";
	private static String downloadTempDbName="downloadTemp.db";
	
	public static Object lock=new Object();

	/**
	 * Walks the pull events until END_DOCUMENT, pausing 10 ms per event. START_DOCUMENT creates
	 * the record, an INFO tag fills in type, date and count, and each ITEM tag appends its PHONE
	 * and CRC. Any exception, such as a non-numeric COUNT or a TYPE outside 1 to 3, is printed,
	 * and the record built so far is returned. That record is null if parsing fails before
	 * START_DOCUMENT. The stream is closed in every case.
	 */
	private static BackupRecord parseInfo(InputStream inputStream){
		BackupRecord record = null;
		XmlPullParser parser=Xml.newPullParser();
		try{
			parser.setInput(inputStream, "UTF-8");
			int eventType=parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				Thread.sleep(10);
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					record= new BackupRecord();
					break;
				case XmlPullParser.START_TAG:
					String key=parser.getName();
					if(key.equalsIgnoreCase("INFO")){
						int type=Integer.parseInt(parser.getAttributeValue(null,"TYPE"));
						long date= DateUtils.parseDateWithPattern(parser.getAttributeValue(null,"DATE"),"yyyy/MM/dd HH:mm:ss");
						int count=Integer.parseInt(parser.getAttributeValue(null,"COUNT"));
						// TYPE is 1-based, so TYPE 2 selects values()[1], which is I_CONTACT.
						record.setType(ConversionEngine$TCloudyDataType.values()[type-1]);
						record.setDate(new Date(date));
						record.setCount(count);
					}else if(record!=null && key.equalsIgnoreCase("ITEM")){
						String phone=parser.getAttributeValue(null,"PHONE");
						String crc=parser.getAttributeValue(null,"CRC");
						record.getItems().add(new RecordItem(phone,crc));
					}
					break;
				default:
						break;
				}
				eventType=parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(inputStream!=null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return record;
	}
	/** 
	 * 解析xml 
	 * @param filePath xml文件路径
	 * @return 解析结果
	 * @throws FileNotFoundException 文件不存在
	 */
	public static BackupRecord parseFile(String filePath) throws FileNotFoundException {
		File f=new File(filePath);
		// A missing file throws FileNotFoundException here, before any parsing; later read errors
		// are absorbed by parseInfo.
		InputStream inputStream =new FileInputStream(f);
		return parseInfo(inputStream);
	}
	/** 
	 * 导出备份 
	 * @param xmlFile  xml文件名
	 * @param type 数据类型
	 * @param user 用户名
	 * @param password 密码
	 * @return 返回数据文件结果
	 */
	public static File exportData(File xmlFile,ConversionEngine$TCloudyDataType type,String user,String password,Context context){
		final FileUtils fileUtils = new FileUtils();
		// Each type gets its own folder under the backup temp path, named by its label, so
		// I_MESSAGE works in .../message/. Every intermediate file lives in that folder.
		final String path=BackupPaths.getBackupTempPath(context)+type.getLabel()+File.separator;
		FileUtils.deleteDirectory(path+"data.xml");
		FileUtils.createDirectory(path);
		
		// For an xmlFile named msg, the result is msg.xml in the type folder. data.temp receives
		// the decoded input, datatemp the re-serialized items, and data.data is passed to the
		// encoder as its data file.
		String dataDebyteFile=path+"data.temp";
		String tempFile=path+"datatemp";
		String xmlFilePath=path+xmlFile.getName()+".xml";
		String dataFilePath=path+"data.data"; 
		
		 OutputStream out=null;
		try {
			File outInfo=fileUtils.resolveChildFile(path, "datatemp");	
			// datatemp has the same name as tempFile, so the bytes written here are what the
			// encoder is given.
			out=new BufferedOutputStream(new FileOutputStream(outInfo));
			//根据不同类型执行导出操作
			int result= CloudyFunction.CloudyDataDecode(path, xmlFile.getAbsolutePath(), dataDebyteFile, user, password);	
			
			// The decoder's return value is used as the item count: the loops read indexes 0 to
			// result-1. A zero or negative result writes no items but still encodes with that
			// count.
			switch(type){
			case I_MESSAGE:
				for(int i=0;i<result;i++){
					// Each item waits 10 ms, so 500 messages add at least 5 s; an interrupt during
					// the wait ends the export with null.
					Thread.sleep(10);
					MessageItem msgItem=new MessageItem();
					CloudyFunction.GetMessageData(path,dataDebyteFile,i,msgItem);
					// The decoded text date is parsed into the item's date because messageToBytes
					// splits that date into fields and rejects it when the split gives null.
					msgItem.setDate(DateUtils.parseDate(msgItem.getDateTime()));
					out.write(messageToBytes(msgItem,context));
				}
				// Closing before encoding flushes every buffered byte into datatemp before
				// tempFile is handed to the encoder.
				out.close();
				// A non-zero return from the encoder counts as failure. That exception is caught
				// below, so the caller gets null.
				if (CloudyFunction.CloudyDataEncode(path, dataFilePath, xmlFilePath, ConversionEngine$TCloudyDataType.I_MESSAGE.getCode(), result, user, password, tempFile)!=0) {
					throw new BackupException("创建文件失败");
				}
				break;
			case I_CONTACT:
				for(int i=0;i<result;i++){
					Thread.sleep(10);
					ContactItem contactItem = new ContactItem();
					CloudyFunction.GetContactData(path,dataDebyteFile,i,contactItem);
					String vcard = contactItem.getVcard();
					List<ContactDetails> vselect=BackupVCardEngine.parseVCard(vcard);
					// When the vCard parses, the item takes the first parsed contact's name and
					// numbers, and keeps the original vCard text.
					if(vselect!=null && vselect.size()>0){
						contactItem.setName(vselect.get(0).getDisplayName());
						for (ContactField phone : vselect.get(0).getPhones()) {
							contactItem.getPhones().add(phone.getLabel());
						}
					}
					contactItem.setVcard(vcard);
					out.write(contactToBytes(contactItem,context));
				}
				out.close();
				if (CloudyFunction.CloudyDataEncode(path, dataFilePath, xmlFilePath, ConversionEngine$TCloudyDataType.I_CONTACT.getCode(), result, user, password, tempFile)!=0) {
					throw new BackupException("创建文件失败");
				}
				break;
			case I_CALLLOG:
				for(int i=0;i<result;i++){
					Thread.sleep(10);
					CallLogItem callItem=new CallLogItem();
					CloudyFunction.GetCallLogData(path,dataDebyteFile,i,callItem);
					// As with messages, the text date is parsed so callLogToBytes can split it
					// into fields.
					callItem.setDate(DateUtils.parseDate(callItem.getDateStr()));
					out.write(callLogToBytes(callItem,context));
				}
				out.close();
				if (CloudyFunction.CloudyDataEncode(path, dataFilePath, xmlFilePath, ConversionEngine$TCloudyDataType.I_CALLLOG.getCode(), result, user, password, tempFile)!=0) {
					throw new BackupException("创建文件失败");
				}
				break;
			default:
				;
			}
			
		} catch (Exception e) {
			// Any failure returns null: a non-zero encode result, an interrupt, or a null-argument
			// or date error from a converter.
			e.printStackTrace();
			return null;
		}finally{
			// Closes the stream again for paths that threw before a case closed it. It then
			// deletes the decoded, re-serialized and data files, so only the XML file is left.
			if(out!=null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileUtils.deleteDirectory(dataDebyteFile);
				FileUtils.deleteDirectory(tempFile);
				FileUtils.deleteDirectory(dataFilePath);
		}
		return new File(xmlFilePath);
	}
	/**
	 * Rejects a null item, then splits its date into year-to-second fields, and a null split is an
	 * error. The fields, phone number, call type and duration (cast to int) go to native code,
	 * after the external app path and an empty string as the first two arguments.
	 */
	public static byte[] callLogToBytes(CallLogItem callLogItem,Context context) throws BackupException {
		if(callLogItem== null) { 
			Logger.logVerbose("ConversionEngine","setCallLog2Bytes() 参数为null"); 
			throw new BackupException("setCallLog2Bytes() 参数为null");
		}
		DateParts date = DateUtils.toDateFields(callLogItem.getDate());
		byte[] buffer = null; 
		if (date!=null) {		
			buffer=CloudyFunction.GetCallLogDataTobyte(BackupPaths.getExternalAppPath(context),"", 
					callLogItem.getPhoneNO(),date.getYear(),date.getMonth(),date.getDay(),
					date.getHour(), date.getMinute(), date.getSecond(),
					callLogItem.getType(),(int) callLogItem.getDuration());
				
		} else { 
			//"DB中的CallLog的日期 异常，请检查"
			throw new BackupException("DB中的CallLog的日期 异常，请检查");
		}
		return buffer;
	}
	
	/**
	 * Sends the first phone number, or an empty string when the item has none, together with the
	 * raw vCard text. Unlike the other two converters, no date is involved.
	 */
	@Deprecated
	public static byte[] contactToBytes(ContactItem contactItem,Context context) throws VCardException, BackupException{
		if(contactItem== null) { 
			Logger.logVerbose("ConversionEngine","setContact2Bytes() 参数为null"); 
			throw new BackupException("setContact2Bytes() 参数为null");
		}
		byte[] buffer = null; 
		String vcard=contactItem.getVcard();
		if(contactItem.getPhones().size()>0){
			buffer=CloudyFunction.GetContactDataTobyte(BackupPaths.getExternalAppPath(context), contactItem.getPhones().get(0), vcard);
		}else{
			buffer=CloudyFunction.GetContactDataTobyte(BackupPaths.getExternalAppPath(context), "", vcard);
		}
		return buffer;
	}
	
	/**
	 * Rejects a null message, then passes the address, body, year-to-second date fields, type and
	 * read flag to native code. The call starts with the same path and empty string as
	 * callLogToBytes.
	 */
	public static byte[] messageToBytes(MessageItem message,Context context) throws BackupException{
		if(message== null) { 
			Logger.logVerbose("ConversionEngine","setMessage2Byte() 参数为null");
			throw new BackupException("setMessage2Byte() 参数为null"); 
		}
		byte[] buffer = null;
		// A null date from the conversion is rejected, as in the call log version.
		DateParts date=DateUtils.toDateFields(message.getDate());
		if (date==null) {
			throw new BackupException("DB中的Message的日期 异常，请检查");
		}
		buffer =  CloudyFunction.GetMessageDataTobyte(
				BackupPaths.getExternalAppPath(context),"", message.getAddress(), message.getBody(), 
				date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(), date.getSecond(), message.getType(), message.getRead());
		return buffer;
	}	
	
	
}
