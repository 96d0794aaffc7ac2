/*
 * Backs up and restores contacts, text messages and call logs against a remote store, using native
 * functions for CRCs, serialization, encoding and packing. A backup run downloads the existing
 * remote batch files of one type into a temp directory and builds a record of their item CRCs. It
 * then writes each local item whose CRC is not in that record (or every item when type is 1) to a
 * byte cache, and encodes, packs and posts the cache as a new batch. A restore run downloads the
 * batches, collects the CRCs of local items, then unpacks and decodes each batch and inserts only
 * items whose CRC is not yet local. The runs share the cancelled flag, the two keys (loaded from
 * storage when empty and cleared on failed account results), batchNumber and resultCount. Account
 * requests go asynchronously through StoreEngine, and their results come back through onResult to
 * the StatusListener.
 */
package com.module.function.backup;

import talrerio.android.syncml.pim.vcard.VCardException;

import android.content.Context;
import android.content.OperationApplicationException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.module.base.calllog.CallLogItem;
import com.module.base.calllog.CallLogManager;
import com.module.base.contacts.ContactField;
import com.module.base.contacts.ContactItem;
import com.module.base.contacts.ContactDetails;
import com.module.base.contacts.ContactsEngine;
import com.module.base.file.FileUtils;
import com.module.base.message.MessageItem;
import com.module.base.message.SMSBoxMonitor;
import com.module.base.message.SmsQuery;
import com.module.base.registry.ListenerRegistry;
import com.module.base.util.DateParts;
import com.module.base.util.DateUtils;
import com.module.function.backup.nativef.CloudyFunction;
import com.module.function.backup.storage.CloudyStorage;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.rising.crypt.CryptUtils;
import project.rising.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes itself to every StoreEngine it creates, and receives the results of the asynchronous
 * account calls in onResult.
 */
public class CloudyBackupEngine extends ModuleService implements StoreListener {

	/**
	 * Create a new cloud backup service with the specified context.
	 * @param context context of current activity
	 */
	public CloudyBackupEngine(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Set by cancel and cleared by requestResult, startRestore and startBackupOrRestore. Runs test
	 * it only between steps, so a step already in progress finishes before the run stops.
	 */
	private boolean cancelled;

	Context context;
	
	/**
	 * Receives a step code, a count and optional per-type totals. Most methods call it without a
	 * null check, so it must be set before any backup or restore runs.
	 */
	ProgressListener progress;
	/**
	 * Created by setListener. It stores the user, password and backup values that the getters,
	 * setters and key loading read. It is null until execute or setListener has run.
	 */
	private CloudyStorage taskHandler;
	private StatusListener callback;
	/**
	 * Passed to native encode and decode and to the server calls. It is filled from
	 * taskHandler.getUser whenever it is empty or null, and set to null by a failed account
	 * result.
	 */
	String primaryKey = "";
	/**
	 * Counterpart of primaryKey, filled from taskHandler.getPassword when empty.
	 * startWithCredentials and startWithKeys set it as plain text; only the copies sent to the
	 * server are encrypted.
	 */
	private String secondaryKey;
	StoreEngine storeEngine;
	private static Object syncObject = new Object();

	/**
	 * Raised by prepareItems to the highest batch id it downloads, and incremented by backupType
	 * to number the new batch. It is kept across runs on the same object.
	 */
	private int batchNumber;

	/**
	 * Set to true when onResult receives a type-9 result.
	 */
	private boolean pending = false;
	/**
	 * The CRC is computed in native code from the address, body, the six date fields, type and
	 * read flag, with the app data folder on external storage as its working path. A null message
	 * yields null. A date that DateUtils cannot split throws BackupException. A null address is
	 * replaced by "" on the item itself, so later serialization of the same item sees "".
	 */
	private static String getMessageCrc(MessageItem message, Context context) throws BackupException {
		String result = null;
		if (message != null) {
			DateParts dateParts = DateUtils.toDateFields(message.getDate());
			if(dateParts==null){
				throw new BackupException("DB中的CallLog的日期 异常，请检查");
			}
			if (message.getAddress() == null)
				message.setAddress("");
			result = String.valueOf(CloudyFunction.GetMessageDataCRC(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ BackupPaths.getAppDataPath(context),
					"",
					message.getAddress(),
					message.getBody(),
					dateParts.getYear(),
					dateParts.getMonth(),
					dateParts.getDay(),
					dateParts.getHour(),
					dateParts.getMinute(),
					dateParts.getSecond(),
					message.getType(),
					message.getRead()));
		}
		return result;
	}

	/**
	 * Same scheme as the message CRC, built from number, date fields, type and duration. The
	 * duration is cast to int. A null number is set to "" on the item, and writeCallLogs relies on
	 * that because it serializes after computing the CRC.
	 */
	public static String getCallLogCrc(CallLogItem callLog, Context context) throws BackupException {
		String result = null;
		if (callLog != null) {
			DateParts date = DateUtils.toDateFields(callLog.getDate());
			if(date==null){
				throw new BackupException("DB中的CallLog的日期 异常，请检查");
			}
			if (callLog.getPhoneNO() == null)
				callLog.setPhoneNO("");
			result = String.valueOf(CloudyFunction.GetCallLogDataCRC(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ BackupPaths.getAppDataPath(context),
					"", callLog.getPhoneNO(),
					date.getYear(), date.getMonth(), date.getDay(), date
							.getHour(), date.getMinute(), date.getSecond(),
					callLog.getType(), (int) callLog.getDuration()));
		}
		return result;
	}

	/**
	 * Serializes one message into the native byte format that writeMessages appends to the cache.
	 * Unlike the CRC method, it does not replace a null address. writeMessages calls the CRC
	 * method first, which has already made it "".
	 */
	public static byte[] getMessageBytes(MessageItem message, Context context) throws BackupException {
		if (message == null) {
			throw new BackupException("setMessage2Byte() 参数为null");
		}
		DateParts date = DateUtils.toDateFields(message.getDate());
		return CloudyFunction.GetMessageDataTobyte(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ BackupPaths.getAppDataPath(context), "",
				message.getAddress(), message.getBody(),
				date.getYear(), date.getMonth(), date.getDay(), date
						.getHour(), date.getMinute(), date.getSecond(),
				message.getType(), message.getRead());
	}

	/**
	 * Restore the items of a backup record that are missing locally
	 * @param lastBackupPath Temporary directory
	 * @param recoveryList The local record list
	 * @param backupList The downloaded record list
	 * @param filePath Path of the decoded data file
	 * @param dataType The type of data
	 * @param batchStartIndex The start progress index
	 * @return The end progress index
	 */
	private int restoreItems(String lastBackupPath,BackupRecord recoveryList, BackupRecord backupList, String filePath, ConversionEngine$TCloudyDataType dataType, int batchStartIndex)
			throws VCardException, OperationApplicationException, RemoteException, IOException, ParseException { 
		
		// Item i is also the item's position in the decoded data file read by the native reader,
		// so the loop must keep the record's order. Progress code 9 is sent for every item,
		// restored or not. The running index is returned so decodeAll can carry it on into the
		// next batch.
		for (int i = 0; i < backupList.getItems().size(); i++) {
			progress.onProgress(9, ++batchStartIndex, null);

			RecordItem backupItem = backupList.getItems().get(i);
			// The item is added to the local list before it is saved. A repeated CRC later in this
			// batch, or in a later batch of the same run, is therefore skipped. The item is added
			// even when the native read below fails.
			if(recoveryList.indexOf(backupItem.getCrc())==-1){// 若本地记录中没有,则恢复
				recoveryList.getItems().add(backupItem);
				//保存出来.
				switch (dataType) {
				case I_CONTACT: {
					
					ContactItem contact = new ContactItem();
					
					// The native reader returns 0 on success and fills the contact's vCard. Only
					// the first contact parsed from that vCard is saved.
					if(CloudyFunction.GetContactData(lastBackupPath, filePath, i,contact)==0){
						List<ContactDetails> parseVCard = BackupVCardEngine.parseVCard(contact.getVcard());
						new ContactsEngine(context).saveContact(parseVCard.get(0));
					}
					break;
				}
				case I_MESSAGE: {
					MessageItem message = new MessageItem();
					// As in the contact and call-log cases, the message is inserted only when
					// reading it succeeded.
					if(CloudyFunction.GetMessageData(lastBackupPath, filePath, i,message)==0){
					
					//设置数据到message 中.
						message.setDate(DateUtils.parseDate(message.getDateTime()));
						SmsQuery.insertSms(context, message);
					}
					
					break;
				}
				case I_CALLLOG: {
					CallLogItem call = new CallLogItem();
					
					if(CloudyFunction.GetCallLogData(lastBackupPath, filePath, i,call)==0){
						// Same date handling as messages. The parsed date replaces the string form
						// before CallLogManager inserts the entry.
						call.setDate(DateUtils.parseDate(call.getDateStr()));
						new CallLogManager(context).insertCallLog(call);
					}
					
					break;					
				}
				default:
					break;
				}				
				
			}
		}
		
		return batchStartIndex;
		
	}
	
	/**
	 * Cancel the current execution
	 */
	public void cancel() {
		// Only raises the flag. The current step finishes, and the run returns false at its next
		// check.
		cancelled = true;
	}

	/**
	 * Check if the backup is allowed
	 * @return True if allowed, otherwise false
	 */
	public boolean canBackup() {

		// The value read is the one setUsername stores, which saveSelection fills with the last
		// backup time. When it is empty or null, backup is allowed without asking BackupSelection.
		// Otherwise BackupSelection parses it into a plan and decides.
		String username = taskHandler.getBackup();
		
		
		boolean backup=true;
		if (!TextUtils.isEmpty(username)) {
			int plan = BackupSelection.parse(username);
			backup= BackupSelection.canBackup(plan);
		}
		return backup;
	}

	/**
	 * Check if the restore is allowed
	 * @return True if allowed, otherwise false
	 */
	public boolean canRestore() {
		
		// Mirrors canBackup, but asks BackupSelection.canRestore of the parsed plan. An empty
		// stored value allows the restore.
		String username = taskHandler.getBackup();
		
		boolean restore=true;
		if (!TextUtils.isEmpty(username)) {
			int plan = BackupSelection.parse(username);
			restore= BackupSelection.canRestore(plan);
		}
		return restore;
		
	}

	/**
	 * Get call log count
	 * @return The number of call logs 
	 */
	public int getCallLogCount() {
		// A new manager is built on each call, so the count reflects the call log at the time of
		// the call.
		CallLogManager callLogManager = new CallLogManager(context);
		return callLogManager.count();
	}

	/**
	 * Get contacts count
	 * @return The number of contacts
	 */
	public int getContactCount() {
		ContactsEngine contactsEngine = new ContactsEngine(context);
		return contactsEngine.count();
	}

	/**
	 * Get message count
	 * @return The number of messages
	 */
	public int getMessageCount() {
		return SmsQuery.countSms(context);
	}



	/**
	 * Get the primary key
	 * @return Primary key
	 */
	public String getPrimaryKey() {
		// Reads the stored user, not the primaryKey field. After startWithKeys with other values,
		// the two can differ.
		return taskHandler.getUser();
	}

	/**
	 * Get the secondary key
	 * @return The secondary key
	 */
	public String getSecondaryKey() {
		return taskHandler.getPassword();
	}

	/**
	 * Get the username
	 * @return The user's name
	 */
	public String getUsername() {
		return taskHandler.getBackup();
	}


	/**
	 * Get messages and fill the record list with their CRCs
	 * @return The number of messages collected
	 */
	private int collectMessages(final BackupRecord recordList) {
		SmsQuery.countSms(context);
		
		// resultCount is a field shared with the anonymous handlers of the other collectors, so it
		// must be zeroed here before counting.
		resultCount = 0;
		
		// Looper.prepare throws if the current thread already has a Looper. This must therefore
		// run on a worker thread without one, and it sits outside the try, so that exception
		// reaches the caller.
		Looper.prepare();
		
		List<MessageItem> messages = new SmsQuery(context).getAllMessages();
		
		try {
			for (int i = 0; i < messages.size(); i++) {
				MessageItem message = messages.get(i);
				
				// A message whose CRC fails is skipped and not counted. Each record item pairs the
				// message's address with its CRC.
				try {
					String crc = getMessageCrc(message, context);
				
					RecordItem id = new RecordItem(message.getAddress(), crc);
					recordList.getItems().add(id);
					resultCount ++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultCount;
	}

	/**
	 * Write the messages not yet in the record list to the cache file
	 * @return The number of messages written
	 */
	private int writeMessages(File binaryCache, BackupRecord recordList, int type) throws IOException {
		// The total is reported with code 12 before writing begins. Per-message progress follows
		// with code 3 and the 1-based index.
		int messageCount = SmsQuery.countSms(context);
		progress.onProgress(12, messageCount, null);
		// The cache file is truncated on each call. In writeMessages, an exception stops the loop
		// and is rethrown as an IOException. The stream is not closed if an exception is
		// thrown before the loop's try block.
		FileOutputStream stream = new FileOutputStream(binaryCache, false);
		// Same Looper rule as collectMessages. A run calls only one of the two message methods, so
		// the thread prepares its Looper once.
		Looper.prepare();
		List<MessageItem> messages = new SmsQuery(context).getAllMessages();
		try {
			for (int i = 0; i < messages.size(); i++) {
				MessageItem message = messages.get(i);
				// With type 1, every message is written. Otherwise only CRCs missing from the
				// record are written. Example: the record holds the CRCs of A and B, and the phone
				// has A, B and C; only C is written and resultCount rises by 1. resultCount is not
				// reset here, because backupType zeroes it just before calling.
				if (!containsCrc(getMessageCrc(message, context), recordList) || 1 == type) {
					stream.write(getMessageBytes(message, context));
					resultCount++;
				}
				progress.onProgress(3, i + 1, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			stream.close();
			throw new IOException(e.toString());
		}
		stream.close();
		return resultCount;
	}

	public static byte[] getCallLogBytes(CallLogItem callLog, Context context)
			throws BackupException {
		byte[]bytes = null;
		if (callLog != null) {
			DateParts date = DateUtils.toDateFields(callLog.getDate());
			if(date==null){
				throw new BackupException("DB中的CallLog的日期 异常，请检查");
			}
			bytes = CloudyFunction.GetCallLogDataTobyte(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ BackupPaths.getAppDataPath(context), "",
					callLog.getPhoneNO(),
					date.getYear(), date.getMonth(), date.getDay(), date
							.getHour(), date.getMinute(), date.getSecond(),
					callLog.getType(), (int) callLog.getDuration());
		}
		return bytes;
	}

	/**
	 * Get call logs and fill the record list with their CRCs
	 * @return The number of collected call logs
	 */
	private int collectCallLogs(final BackupRecord recordList) {
		
		ContactsEngine contactsEngine = new ContactsEngine(context);
		CallLogManager callLogManager = new CallLogManager(context,contactsEngine);
		
		callLogManager.query();
		
		resultCount = 0;

		callLogManager.forEachCallLog(new CallLogManager.Handler() {
			
			@Override
			public void handle(CallLogItem callLog) {
				try{
					// A call log whose CRC fails is printed, then skipped and not counted. Each
					// record item pairs the number with the CRC.
					String crc = getCallLogCrc(callLog, context);

					RecordItem id = new RecordItem(callLog.getPhoneNO(), crc);
					recordList.getItems().add(id);		
					resultCount ++;
			
					}catch(Exception e){
						e.printStackTrace();
					}

			}
		});
		
		return resultCount;
	}

	/**
	 * Write the call logs not yet in the record list to the cache file
	 * @return The number of call logs written
	 */
	private int writeCallLogs(File binaryCache, final BackupRecord recordList, final int type) throws IOException {
		ContactsEngine contactsEngine = new ContactsEngine(context);
		CallLogManager callLogManager = new CallLogManager(context,contactsEngine);
		// query returns the row count, which is reported with code 12 before writing.
		int callLogCount = callLogManager.query();
		progress.onProgress(12, callLogCount, null);
		final FileOutputStream stream = new FileOutputStream(binaryCache, false);
		callLogManager.forEachCallLog(new CallLogManager.Handler() {

			@Override
			public void handle(CallLogItem callLog) {
				// An exception for one call log is caught inside the handler, so the remaining
				// call logs are still written. The stream is closed once the walk ends.
				try {
					if (!containsCrc(getCallLogCrc(callLog, context), recordList) || 1 == type) {
						stream.write(getCallLogBytes(callLog, context));
						resultCount++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		stream.close();
		return resultCount;
	}

	/**
	 * Get contacts and fill the record list with their CRCs
	 * @return The number of collected contacts
	 */
	private int collectContacts(final BackupRecord recordList) {

		ContactsEngine contactsEngine = new ContactsEngine(context);
		
		contactsEngine.query();
		resultCount = 0;
	
		contactsEngine.forEachContact(new ContactsEngine.Handler() {
					public void handle(ContactDetails contact) {
						
						
						String crc;
						try {
							crc = getContactCrc(contact,context);
							
							// Adds one record item per phone number, all with the same display
							// name and CRC, and one item when there is no phone. Example: a
							// contact with three numbers adds three items and raises the count by
							// 3. Only VCardException is caught; other exceptions leave the
							// handler.
							Object[] ids = contact.getPhones().toArray();
							
							for (int i = 0; i < ids.length; i++) {
								RecordItem id = new RecordItem(contact.getDisplayName(),
										crc);
								recordList.getItems().add(id);
								resultCount++;
							}
							
							if (ids.length == 0) {
								RecordItem id = new RecordItem(contact.getDisplayName(), crc);
								recordList.getItems().add(id);
								resultCount++;
							}
							
						} catch (VCardException e) {
							e.printStackTrace();
						}
					
					}
				});
		
		return resultCount;
		
	}

	/**
	 * Write the contacts not yet in the record list to the cache file
	 * @return The number of contacts written
	 */
	private int writeContacts(File binaryCache, final BackupRecord recordList, final int type) throws IOException {
		ContactsEngine contactsEngine = new ContactsEngine(context);
		// query returns the contact count, reported with code 12. The same type-1 and CRC rule as
		// writeMessages decides which contacts are written.
		int contactCount = contactsEngine.query();
		progress.onProgress(12, contactCount, null);
		final FileOutputStream stream = new FileOutputStream(binaryCache, false);
		contactsEngine.forEachContact(new ContactsEngine.Handler() {
					public void handle(ContactDetails contact) {
						try {
							// Each contact's failure is caught here, so one bad vCard does not
							// stop the rest from being written.
							if (!containsCrc(getContactCrc(contact, context), recordList) || 1 == type) {
								stream.write(getContactBytes(contact, context));
								resultCount++;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		stream.close();
		return resultCount;
	}

	/**
	 * Downloads the remote batches of call logs, contacts and messages into backup_temp under the
	 * storage root, without the package folder that backupType uses. It then only counts them
	 * through unpackAndDecodeCount, writing and uploading nothing. An exception in the try is
	 * printed, and unless cancelled the method still reports code 10 and returns true.
	 */
	boolean backupAllTypes(String username,List<BackupEntry> backupList){
		
		if(cancelled ){
			return false;
		}
		
		// Keys are loaded from storage only when empty, so keys set by startWithKeys or
		// startWithCredentials take precedence.
		if (TextUtils.isEmpty(primaryKey))
			primaryKey = taskHandler.getUser();
		if (TextUtils.isEmpty(secondaryKey))
			secondaryKey = taskHandler.getPassword();
		
		// 准备临时目录.
		String saveDataPath="";
		// External storage is used when mounted, otherwise the app cache directory. Appending the
		// File to "" gives its path string.
		if (Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			saveDataPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			File dir = context.getCacheDir();
			saveDataPath += dir;
		}
		String filePath = saveDataPath + File.separator + "backup/download/backup_temp";
		
		try {
			FileUtils.createDirectory(filePath);
			// Leftover .d downloads from an earlier run are removed, so only this run's files sit
			// in the folder.
			FileUtils.deleteFilesWithSuffix(filePath,".d"); 

			if(cancelled ){
				return false;
			}
			int backupYetCount = 0;
			int allCount = backupList.size();
			int actBackupCount = 0;
			
			actBackupCount = prepareItems(username, backupList,ConversionEngine$TCloudyDataType.I_CALLLOG, filePath, 3);  // 通话记录
			backupYetCount = backupYetCount+actBackupCount;
			
			if(cancelled ){
				return false;
			}
			actBackupCount = prepareItems(username, backupList,ConversionEngine$TCloudyDataType.I_CONTACT, filePath, 3);  // 联系人
			backupYetCount = backupYetCount+actBackupCount;
			
			if(cancelled ){
				return false;
			}
			actBackupCount = prepareItems(username, backupList,ConversionEngine$TCloudyDataType.I_MESSAGE, filePath, 3);  // 短信
			backupYetCount = backupYetCount+actBackupCount;
			
			// prepareItems returns 0 when any download fails, and entries of other types are never
			// counted, so either makes the sum fall short. Example: five entries, two call logs,
			// two contacts and one message; a failed contact download gives 2+0+1=3, not 5, so
			// code 1000 is sent and the folder is deleted.
			if( backupYetCount!=allCount){
				progress.onProgress(1000, 0, null); 
				FileUtils.deleteRecursive(new File(filePath));
				return false;
			}
			
			
			if(cancelled ){
				return false;
			}
			
			
			progress.onProgress(2, 0, null); 
			
			// With a null record, a null type and reverseShowNumber true, the call only reports
			// per-type totals and restores nothing.
			if (backupYetCount > 0) {
				//重新解析数据.
				unpackAndDecodeCount( filePath, backupList, null, null, true);				
			}
			
			
		} catch (Exception e) {
			if(cancelled ){
				return false;
			} 
			e.printStackTrace();
		}
		
		if(cancelled ){
			return false;
		}
		progress.onProgress(10, 0, null); 
		FileUtils.deleteRecursive(new File(filePath)); 
		
		return true;
		
		
	}
	
	/**
	 * Unpack and decode the downloaded files, report the counts per type and
	 * restore the decoded items unless only counting
	 * @return Always 0
	 */
	private int unpackAndDecodeCount(String path,List<BackupEntry> remoteFileList,
			BackupRecord recordList, ConversionEngine$TCloudyDataType dataType, boolean reverseShowNumber)
	{
		ArrayList<BackupRecord> records = new ArrayList<BackupRecord>();
		ArrayList<String> bytePaths = new ArrayList<String>();
		int totalCount = 0;
		int callLogCount = 0;
		int contactCount = 0;
		int messageCount = 0;
		// Each entry with a local path is unpacked into stroe{i}.xml and stroe{i}.dat beside it,
		// and the data is decoded with the keys into stroe{i}.byte. Only batches that decode to a
		// positive result are counted and kept. records and bytePaths grow together, so decodeAll
		// pairs them by index.
		for (int i = 0; i < remoteFileList.size(); i++) {
			if (remoteFileList.get(i).getLocalPath() != null) {
				File file = new File(remoteFileList.get(i).getLocalPath());
				String xmlPath = file.getParent() + "/stroe" + i + ".xml";
				String dataPath = file.getParent() + "/stroe" + i + ".dat";
				int unpack = CloudyFunction.UnpackData(path, xmlPath, dataPath, remoteFileList.get(i).getLocalPath());
				// Both 0 and 100 from UnpackData are treated as usable. Any other value skips the
				// entry without counting it.
				if (unpack == 0 || unpack == 100) {
					try {
						BackupRecord remoteRecord = ConversionEngine.parseFile(xmlPath);
						String bytePath = file.getParent() + "/stroe" + i + ".byte";
						if (CloudyFunction.CloudyDataDecode(path, dataPath, bytePath, primaryKey, secondaryKey) > 0) {
							totalCount += remoteRecord.getItems().size();
							switch (remoteRecord.getType()) {
							case I_CONTACT:
								contactCount += remoteRecord.getItems().size();
								break;
							case I_MESSAGE:
								messageCount += remoteRecord.getItems().size();
								break;
							case I_CALLLOG:
								callLogCount += remoteRecord.getItems().size();
								break;
							default:
								break;
							}
							records.add(remoteRecord);
							bytePaths.add(bytePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Code 13 carries the total and the per-type counts, ordered call logs, contacts,
		// messages.
		progress.onProgress(13, totalCount, new int[] { callLogCount, contactCount, messageCount });
		// 恢复期间暂停短信监听
		SMSBoxMonitor.monitorEnabled = false;
		// decodeAll catches each batch's exceptions, so control always reaches the line that
		// re-enables the monitor. In count-only mode, the monitor is off only briefly.
		if (!reverseShowNumber) {
			decodeAll(path, recordList, records, bytePaths, dataType);
		}
		SMSBoxMonitor.monitorEnabled = true;
		return 0;
	}

	/**
	 * Download the entries of the given type
	 * @param path The user name passed to the store engine
	 * @param downloadList The remote file list
	 * @param dataType The type of data
	 * @param filePath Temporary directory
	 * @param type 1 for the backup temp directory, otherwise the recover temp directory
	 * @return The number of downloaded files, or 0 if a download failed
	 */
	private int prepareItems(String path,List<BackupEntry> downloadList,ConversionEngine$TCloudyDataType dataType, String filePath,int type) { 
		
		int failedCount = 0;
		int downloadFileCount = 0;
		int size=0;
		
		// Entries match when their type string equals the type's numeric code. Other types are
		// passed over.
		for (int i = 0; i < downloadList.size(); i++) {	
			
			BackupEntry backupEntry = downloadList.get(i);
			if (String.valueOf(dataType.getCode()).equals(backupEntry.getType())) {
				
				size+=Integer.valueOf(backupEntry.getSize());
				
				// The batch id must be numeric. A NumberFormatException leaves this method and
				// lands in the caller's catch, which fails the run.
				int backupIdVal = Integer.valueOf(backupEntry.getBatchId());
				
				if(batchNumber<backupIdVal){
					batchNumber = backupIdVal;
				}
				
				downloadFileCount++;
				
				// Every download goes to the temp directory the caller cleans, named after its
				// type and batch.
				backupEntry.setLocalPath(filePath + File.separator + backupEntry.getType() + "_"
						+ backupEntry.getBatchId() + ".d");
				// The first failed download ends the loop and returns 0, which makes the caller's
				// count check fail. Entries already handled keep their local paths.
				if(storeEngine.downloadFile(path, backupEntry.getType(), backupEntry.getBatchId(),backupEntry.getLocalPath())==OperationResult.FAILED){
					return failedCount;
				}
				
				if (progress != null) {
					progress.onProgress(1, downloadFileCount,null);
				}
				
			}			
		}
		
		return downloadFileCount;	
	}
	
	/**
	 * Its result is compared with prepareItems' return in backupType and restoreType. A mismatch
	 * means some download failed.
	 */
	private int countOfType(List<BackupEntry> downList, ConversionEngine$TCloudyDataType dataType) {
		
		int count = 0;
		for (int i = 0; i < downList.size(); i++) {	
			BackupEntry backupEntry = downList.get(i);
			if (String.valueOf(dataType.getCode()).equals(backupEntry.getType())) {
				count++;
			}	
		}
		return count;
	}
	/**
	 * Called after a full backup (type 1) has uploaded the new batch. It removes every other
	 * remote batch of the same type, so only the new one remains. Example: remote batches 3 and 4
	 * with the new batch 5; batches 3 and 4 are deleted, progress 10 is sent with 0 then 1, and 2
	 * is returned.
	 */
	private int deleteOtherBatches(ConversionEngine$TCloudyDataType dataType,List<BackupEntry> downList,int batch) {
		
		int count = 0;
		for (int i = 0; i < downList.size(); i++) {	
			BackupEntry backupEntry = downList.get(i);
			if (String.valueOf(dataType.getCode()).equals(backupEntry.getType())) {
				// Returns how many deletions reported 0. A success is counted only while a progress
				// listener is set.
				if(!(Integer.valueOf(backupEntry.getBatchId())==batch)){					
					int deleteFlag = storeEngine.deleteRemoteFile(primaryKey, String.valueOf(dataType
					.getCode()), backupEntry.getBatchId());
					if (deleteFlag == 0
							&& progress != null) {
						progress.onProgress(10, count, null);
						count++;						
					}
				}				
			}	
		}
		return count;
	}
	
	private String buildTempPath(int type){
		
		String saveDataPath="";
		if (Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			saveDataPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			File dir = context.getCacheDir();
			saveDataPath += dir;
		}
		String filePath = saveDataPath + File.separator + "backup/download/";
		// Type 1 selects backup_temp and anything else selects recover_temp.
		String backupTempPath =	type==1 ? "backup_temp" : "recover_temp" ;
		filePath += backupTempPath;
		
		// The file name is the current time in milliseconds plus ".d", so the run-start cleanup of
		// .d files also removes it.
		return filePath + File.separator + String.valueOf(new Date().getTime())+ ".d";
	}
	
	/**
	 * Reads {label}.crc from the external data folder, one CRC per line, into a new record whose
	 * items have empty names. The given recordList is returned when the file is missing or cannot
	 * be opened. Any other exception returns null.
	 */
	private BackupRecord readCrcRecords(ConversionEngine$TCloudyDataType dataType,BackupRecord recordList,Context context) {
		BufferedReader reader = null;
		BackupRecord result = null;
		try {
			File file = new File(BackupPaths.getExternalDataPath(context),
					dataType.getLabel() + ".crc");
			if (!file.exists())
				return recordList;
			reader = FileUtils.openReader(file.getParent(), file.getName(),
					"UTF-8");
			if (reader == null)
				return recordList;
			BackupRecord record = new BackupRecord(dataType, new Date(), 0);
			String line = reader.readLine();
			while (line != null) {
				RecordItem crc = new RecordItem("", line);
				record.getItems().add(crc);
				line = reader.readLine();
			}
			// With the count at 0, loadRecords' count test is true for any record read here. That
			// method therefore goes on to unpack the downloaded files and adds their items to this
			// record.
			record.setCount(0);
			result = record;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Type 1 yields null, so containsCrc is false for every item and the writers copy everything.
	 * Type 2 builds the record of what the server already holds. Any other type also yields null.
	 */
	private BackupRecord loadRecords(List<BackupEntry> backupList,ConversionEngine$TCloudyDataType dataType,int type,Context context) throws FileNotFoundException{
		
		BackupRecord recordList = null;
		switch (type) {
		case 1: {
			recordList = null;
			break;
		}
		case 2: {
			
			recordList = readCrcRecords(dataType, null, this.context);
			
			Logger.logError("readLocalRecordCRC--","--"+recordList);
			
			if(recordList==null||recordList.getCount()<1){
				File[] fileList = unpackToXmlFiles(backupList, dataType, context);
				if (fileList != null) {
					progress.onProgress(12, fileList.length, null);
					for (int i = 0; i < fileList.length; i++) {	
						
						File file = fileList[i];
						// The first parsed file becomes the list itself. Each later file's items
						// are appended and its count added only when its count is positive.
						// Example: files with counts 10, 0 and 5 give a list of 15 items with
						// count 15.
						if(recordList==null){
							recordList = ConversionEngine.parseFile(file.getAbsolutePath());	
						}else{
							BackupRecord record = ConversionEngine.parseFile(file.getAbsolutePath());
							if(record.getCount()>0){
								recordList.getItems().addAll(record.getItems());
								recordList.setCount(recordList.getCount()+record.getCount());
							}
						}
						
					}
				}
			}
			break;
		}
		default: {
			recordList = null;
			break;
		}
		}
		return recordList;	
	}
	
	/**
	 * Each downloaded file is unpacked beside itself into name.xml and name.data. The XML files
	 * that can be used are returned in list order, and entries without a local path are skipped.
	 */
	private File[] unpackToXmlFiles(List<BackupEntry> backupList,ConversionEngine$TCloudyDataType dataType,Context context){
		List<File> fileList = new ArrayList<File>();
		Logger.logError("DownloadList-size-","--"+backupList.size());
		for (int i = 0; i < backupList.size(); i++) {	
			
			BackupEntry backupEntry = backupList.get(i);
			
			if(backupEntry.getLocalPath()!=null){
				
				Logger.logError("DownloadList--","--"+backupEntry.getLocalPath());
				
				File file = new File(backupEntry.getLocalPath());
				String paren = file.getParent();
				
				int unpack = CloudyFunction.UnpackData(paren,
						(paren+ File.separator +file.getName())+ ".xml",
						(paren + File.separator + file.getName() )+ ".data",
						file.getAbsolutePath());
				Logger.logError("unpackFlag--","--"+unpack);
				
				// There is only one retry, after a three-second sleep, and its result is used as
				// is.
				if(unpack==-2){ // 稍候重试一次.
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					unpack = CloudyFunction.UnpackData(paren,
							(paren+ File.separator +file.getName())+ ".xml",
							(paren + File.separator + file.getName() )+ ".data",
							file.getAbsolutePath());
					Logger.logError("unpackFlag--","--"+unpack);					
				}
				
				// Code 100 has ConversionEngine export an XML from the file with the keys. Any
				// other code uses an existing readable name.xml. An XML left from an earlier
				// unpack of the same name is therefore still picked up.
				if(unpack==100){
					
					try {
						
						File xmlFile = ConversionEngine.exportData(file,dataType, this.primaryKey, this.secondaryKey, context);
						
						Logger.logError("xmlFile100--","--"+xmlFile);
						
						if(xmlFile!=null){
							fileList.add(xmlFile);	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{					
					
					
					File xmlFile = new File(	paren + File.separator
					+ file.getName() + ".xml");
					if (xmlFile != null && xmlFile.isFile() && xmlFile.canRead()) {
						fileList.add(xmlFile);
						Logger.logError("xmlFile--","--"+xmlFile);
					}			
				}				
			}
		}	
		return fileList.toArray(new File[0]);
		
	}
	
	/**
	 * decodeAll
	 * @param lastBackupPath 临时目录
	 * @param backupList 本地记录列表
	 * @param recordList 解码后的记录列表
	 * @param xmlPath 解码后的数据文件
	 * @param dataType 数据类型
	 */
	private void decodeAll(String lastBackupPath,BackupRecord backupList,ArrayList<BackupRecord> recordList, ArrayList<String> xmlPath, ConversionEngine$TCloudyDataType dataType) {
		
		// backupIndex carries the progress index across batches. An exception in one batch only
		// skips that batch's remaining items, and the next batch still runs.
		int backupIndex = 0;
		
		for (int i = 0; i < recordList.size(); i++) {
			
			try{
				backupIndex = restoreItems(lastBackupPath,backupList, recordList.get(i), xmlPath.get(i),dataType,backupIndex);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Runs one backup of a single data type: download, check the count, load the remote record,
	 * write local items to a cache, then encode and upload them as batch batchNumber+1. Every
	 * failure path deletes backup/download under the package folder. Type 1 also removes the older
	 * remote batches after a successful upload.
	 */
	boolean backupType(String username,List<BackupEntry> backupList,ConversionEngine$TCloudyDataType dataType,int type){

		if(cancelled ){
			return false;
		}
		
		if (TextUtils.isEmpty(primaryKey))
			primaryKey = taskHandler.getUser();
		if (TextUtils.isEmpty(secondaryKey))
			secondaryKey = taskHandler.getPassword();
		
		// 准备临时目录.
		String saveDataPath="";
		if (Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			saveDataPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()+"/"+this.context.getPackageName();
		} else {
			File dir = context.getCacheDir();
			saveDataPath += dir;
		}
		String filePath = saveDataPath + File.separator+"backup/download/";
		String backupTempPath =	"backup_temp";
		filePath += backupTempPath;
		
		
		try {
			// Code 8 marks the start and code 11 carries the number of remote batches for this
			// type.
			progress.onProgress(8, 0, null);
			FileUtils.createDirectory(filePath);
			FileUtils.deleteFilesWithSuffix(filePath,".d"); 
			
			// 统计本类型在列表中的数目
			int dataCount = countOfType(backupList,dataType); 
			
			progress.onProgress(11, dataCount, null);
			
			if(cancelled ){
				FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
				return false;
			}
				
			// Each download is placed in backup_temp. A count below dataCount means a download
			// failed, and the run stops with code 1000.
			int downloadFileCount = prepareItems(username,backupList,dataType,filePath,3); 
			if(downloadFileCount!=dataCount){  
				progress.onProgress(1000, 0, null); 
				FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
				return false;
			}
			
			if(cancelled ){
				FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
				return false;
			}
			
			progress.onProgress(2, 0, null);
			
			BackupRecord backupRecord = loadRecords(backupList, dataType, type, context);
			
			Logger.logError("cloudbackupengine_record-", "record-"+backupRecord);
			
			resultCount = 0;
			// The name is backup_tempbyte, a sibling of the temp folder inside backup/download.
			// The final recursive delete therefore also removes it and the encode outputs built
			// from the same prefix.
			File binaryCache = new File(filePath + "byte"); 
			int count = 0;
				
			if(cancelled ){
				FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
				return false;
			}
			
			switch (dataType) {
			case I_CONTACT:
				count = writeContacts(binaryCache, backupRecord, type);
				break;
			case I_MESSAGE:
				count = writeMessages(binaryCache, backupRecord, type);
				break;
			case I_CALLLOG:
				count = writeCallLogs(binaryCache, backupRecord, type);
				break;
			default:
				break;
			}
			Logger.logError("cloudbackupengine_count-", "count-"+count);
			// When nothing new is written, nothing is uploaded, and the run still ends with code
			// 10 and success.
			if(count>0){
				
				if(cancelled ){
					FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
					return false;
				}
				
				// The new batch is one above the highest id seen. Example: remote batches 2 and 5
				// make batchNumber 5, so the upload becomes batch 6.
				batchNumber++;
				int result = encodeAndUpload(filePath,filePath + "byte", dataType,count,batchNumber);
				if(result!=0){
					
					progress.onProgress(1000, 0, null);
					FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
					return false;
					
				}else{
					
					if(1==type){
						// 删除服务器上本类型的其他批次
						deleteOtherBatches(dataType,backupList,batchNumber); 
					}
					
				}				
			}
		} catch (Exception e) {
			FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
			if(cancelled ){
				return false;
			}
			progress.onProgress(1000, 0, null); 
			e.printStackTrace();
			return false;
		}
		
		// An exception returns false from the catch after cleanup, so only a run without one
		// reaches here.
		progress.onProgress(10, 0, null);
		FileUtils.deleteRecursive(new File(saveDataPath+"/backup/download/"));
		
		
		// A cancel that arrives during the final steps still makes the run return false, after the
		// cleanup.
		return !cancelled;
		
	}
	
	/**
	 * Runs one restore of a single data type in recover_temp under restore/download, with the same
	 * download and count checks as backupType. It then collects the local CRCs and inserts the
	 * missing remote items. Every failure path deletes restore/download.
	 */
	boolean restoreType(String username,List<BackupEntry> backupList,ConversionEngine$TCloudyDataType dataType){
		
		if(cancelled ){
			return false;
		}
		
		if (TextUtils.isEmpty(primaryKey))
			primaryKey = taskHandler.getUser();
		if (TextUtils.isEmpty(secondaryKey))
			secondaryKey = taskHandler.getPassword();
		
		// 准备临时目录.
		String saveDataPath="";
		if (Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			saveDataPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()+"/"+this.context.getPackageName();
		} else {
			File dir = context.getCacheDir();
			saveDataPath += dir;
		}
		String filePath = saveDataPath + File.separator+"restore/download/";
		String backupTempPath =	"recover_temp";
		filePath += backupTempPath;
		
		try {
			progress.onProgress(8, 0, null);
			FileUtils.createDirectory(filePath);
			FileUtils.deleteFilesWithSuffix(filePath,".d"); 
			
			// 统计本类型在列表中的数目
			int dataCount = countOfType(backupList,dataType); 
			
			progress.onProgress(11, dataCount, null);
			
			if(cancelled ){
				FileUtils.deleteRecursive(new File(saveDataPath+"/restore/download/"));
				return false;
			}
				
			int downloadFileCount = prepareItems(username,backupList,dataType,filePath,2); 
			if(downloadFileCount!=dataCount){  
				progress.onProgress(1000, 0, null); 
				FileUtils.deleteRecursive(new File(saveDataPath+"/restore/download/"));
				return false;
			}
			
			
			if(cancelled ){
				FileUtils.deleteRecursive(new File(saveDataPath+"/restore/download/"));
				return false;
			}
			
			progress.onProgress(2, 0, null);
			
			// The collectors fill this empty record with the local items' CRCs. restoreItems then
			// adds each restored item, so repeated CRCs are inserted only once.
			BackupRecord recordList = new BackupRecord(dataType,new Date(),0);
			
			int collected;
			switch (dataType) {
			case I_CONTACT:
				collected = collectContacts(recordList);
				break;
			case I_MESSAGE:
				collected = collectMessages(recordList);
				break;
			case I_CALLLOG:
				collected = collectCallLogs(recordList);
				break;
			default:
				collected = 0;
				break;
			}
			
			
			if(cancelled ){
				FileUtils.deleteRecursive(new File(saveDataPath+"/restore/download/"));
				return false;
			}
			
			
			/**
			 * <首先加载本地数据-->然后解析数据 然后入库->>
			 * */
			
			
			if(collected>=0&&downloadFileCount>0){
				unpackAndDecodeCount( filePath, backupList, recordList, dataType, false);
			}
		
		} catch (Exception e) {
			
			FileUtils.deleteRecursive(new File(saveDataPath+"/restore/download/"));
			
			if(cancelled ){
				return false;
			}
			progress.onProgress(1000, 0, null);
			e.printStackTrace();
			return false;
		}
		
		progress.onProgress(10, 0, null); 
		FileUtils.deleteRecursive(new File(saveDataPath+"/restore/download/"));
		if(cancelled ){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Encode, pack, build the post data and send run in order. Each returns 0 on success and
	 * reports codes 4, 5, 6 and 7 in turn, and the first nonzero result is returned. Example:
	 * PackData returns 3, so code 4 has been sent, 3 is returned, and backupType reports 1000. The
	 * outputs are path+"byte.data", ".xml", ".package" and ".post".
	 */
	private int encodeAndUpload(String path,String fileName,ConversionEngine$TCloudyDataType dataType,int dataCount , int batch){
		
		int result = CloudyFunction.CloudyDataEncode(path,
				path + "byte.data", path + "byte.xml", dataType.getCode(),
				dataCount, primaryKey, secondaryKey, fileName); 
		
		if(result==0){
			
			progress.onProgress(4, 0, null);
			
			result = CloudyFunction.PackData(path,path + "byte.xml",path + "byte.data", path+ "byte.package");
			if(result==0){
			
				progress.onProgress(5, 0, null);
				
				result = CloudyFunction.MakePostData(path, path
						+ "byte.package", path
						+ "byte.post", 1, 
						primaryKey, dataType.getCode(), 1, 0,
						dataCount, batch);
				if(result==0){	
					
					progress.onProgress(6, 0, null);
					
					// The engine is created lazily in case no earlier call made one.
					if(storeEngine==null){
						storeEngine = new StoreEngine(this, true);
					}
					
					result = storeEngine.checkStatus(path + "byte.post");
					if(result==0){
						progress.onProgress(7, 0, null);
					}
				}
			}			
		}
		return result;
	}
	
	
	/**
	 * Authenticate and sign-in
	 * @param primaryKey Primary key
	 * @param secondaryKey Secondary key 
	 * @param userName User's name
	 * @param password User's password
	 * @param callback Callback
	 * @return True if working
	 */
	public boolean startWithCredentials(final String primaryKey,
			final String secondaryKey, final String userName,
			final String password, final StatusListener callback) {
		// All four arguments must be non-null and non-empty. true only means the request was sent;
		// the outcome arrives later through onResult.
		boolean result = true;
		if (primaryKey.length() > 0 && secondaryKey.length() > 0
				&& userName.length() > 0 && password.length() > 0) {
			this.callback = callback;
			this.primaryKey = primaryKey;
			this.secondaryKey = secondaryKey;
			if (storeEngine == null) {
				storeEngine = new StoreEngine(this, true);
			}
			// The fields keep the plain secondary key. Only the copy sent with the registration is
			// encrypted.
			String key = CryptUtils.encrypt(secondaryKey);
			storeEngine.registerAsync(primaryKey, key, userName, password);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Register an account: the phone number, its password, the phone's IMEI and an email address
	 */
	public boolean register(String phone, String password, String imei, String email, StatusListener callback) {
		// The phone becomes the primary key, the password the secondary key, the IMEI the user
		// name, and the email the password argument of startWithCredentials.
		return startWithCredentials(phone, password, imei, email, callback);
	}

	/**
	 * Check another account (the lost phone's, on the assist screen) against the server
	 */
	public boolean checkAccount(String account, String password, StatusListener callback) {
		// startWithKeys overwrites both key fields, so they are put back right after the request
		// is sent. A failing result that arrives later still clears both fields through onResult.
		String ownPrimaryKey = primaryKey;
		String ownSecondaryKey = secondaryKey;
		boolean result = startWithKeys(account, password, callback);
		primaryKey = ownPrimaryKey;
		secondaryKey = ownSecondaryKey;
		return result;
	}

	/**
	 * Modify the password
	 * @param newPassword The new password
	 * @param callback Callback
	 * @return True if working
	 */
	public boolean startWithKey(String newPassword, StatusListener callback) {
		// Both keys must be non-null, but they may be empty. The new password and the current
		// secondary key are both encrypted. The field keeps the old secondary key until
		// savePassword or setSecondaryKey changes it.
		boolean result = true;
		if (primaryKey != null && secondaryKey != null) {
			this.callback = callback;
			if (storeEngine == null) {
				storeEngine = new StoreEngine(this, true);
			}
			String encryptedPassword = CryptUtils.encrypt(newPassword);
			String encryptedSecondaryKey = CryptUtils.encrypt(secondaryKey);
			storeEngine.modifyPasswordAsync(primaryKey, encryptedPassword, encryptedSecondaryKey);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Check the primary key and secondary key
	 * @param primaryKey Primary key
	 * @param secondaryKey Secondary key
	 * @param callback Callback
	 * @return True if working
	 */
	public boolean startWithKeys(String primaryKey, String secondaryKey,
			StatusListener callback) {
		// Both keys must be non-empty. They replace the fields before validation, and the result
		// arrives through onResult as code 1, 2, 5 or 7.
		boolean result = true;
		if (primaryKey.length() > 0 && secondaryKey.length() > 0) {
			this.callback = callback;
			this.primaryKey = primaryKey;
			this.secondaryKey = secondaryKey;
			if (storeEngine == null) {
				storeEngine = new StoreEngine(this, true);
			}
			String key = CryptUtils.encrypt(secondaryKey); 
			storeEngine.validateAsync(primaryKey, key);
		} else {
			result = false;
		}
		return result;
	}

	
	
	/**
	 * Code 0 marks success. Any other code clears both keys, so the next run reloads them from
	 * storage through its empty checks. The callback receives type 1.
	 */
	private void onRecoverResult(int statusCode) {
		
		if (statusCode == 0) {
			succeeded = true;
		} else {
			primaryKey = null;
			secondaryKey = null;
		}
		if (callback != null) {
			callback.onStatus(1, statusCode, null);
		}
	}

	/**
	 * Same handling as onRecoverResult, reported to the callback as type 2.
	 */
	private void onCallLogResult(int code) {
		if (code == 0) {
			succeeded = true;
		} else {
			primaryKey = null;
			secondaryKey = null;
		}
		if (callback != null) {
			callback.onStatus(2, code, null);
		}
	}

	/**
	 * Same handling, reported as type 5.
	 */
	private void onContactResult(int code) {
		if (code == 0) {
			succeeded = true;
		} else {
			primaryKey = null;
			secondaryKey = null;
		}
		if (callback != null) {
			callback.onStatus(5, code, null);
		}
	}

	/**
	 * Same handling, reported as type 7.
	 */
	private void onMessageResult(int code) {
		if (code == 0) {
			succeeded = true;
		} else {
			primaryKey = null;
			secondaryKey = null;
		}
		if (callback != null) {
			callback.onStatus(7, code, null);
		}
	}

	/**
	 * The first phone's label is passed with the vCard, or "" without phones. getContactCrc uses
	 * the same choice, so the bytes and the CRC of one contact describe the same label.
	 */
	static byte[] getContactBytes(ContactDetails contact,
			Context context) throws VCardException {
		byte[] binary = null;
		if (contact != null) {
			String vcardInfo = BackupVCardEngine.toVCard(contact);
			String contactApp = Environment.getExternalStorageDirectory() .getAbsolutePath()+ BackupPaths.getAppDataPath(context);
			if(contact.getPhones().size() > 0){
				ContactField phone = contact.getPhones().get(0);
				binary = CloudyFunction.GetContactDataTobyte(contactApp, phone.getLabel(), vcardInfo);
			}else{
				binary = CloudyFunction.GetContactDataTobyte(contactApp, "", vcardInfo);
			}
		}
		return binary;
	}


	static String getContactCrc(ContactDetails contact,
			Context context) throws VCardException {
		String result = null;
		if (contact != null) {
			String vcard = BackupVCardEngine.toVCard(contact);
			result = String.valueOf(CloudyFunction.GetContactDataCRC(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ BackupPaths.getAppDataPath(context),
					contact.getPhones().size() > 0 ? contact.getPhones().get(0).getLabel() : "", vcard));
		}
		return result;
	}

	static boolean containsCrc(String crc, BackupRecord recordList) {
		// indexOf counts from 1, so any match is greater than 0. A null record list counts as
		// absent, which is how type 1 (full backup) writes every item.
		return recordList != null && recordList.indexOf(crc) > 0;
	}
	
	/**
	 * Shared by the collectors, the writers and their anonymous handlers. Collectors zero it
	 * themselves, while the writers count on backupType having zeroed it.
	 */
	int resultCount;

	@Override
	public void onResult(int type, int code, Object value) {
		// Types 1, 2, 5 and 7 go to their result handlers, 9 marks pending, and 10 is passed
		// straight to the callback. Any other type is ignored.
		switch (type) {
		case 1:
			onRecoverResult(code);
			return;
		case 2:
			onCallLogResult(code);
			return;
		case 5:
			onContactResult(code);
			return;
		case 7:
			onMessageResult(code);
			return;
		case 9:
			pending = true;
			return;
		case 10:
			
			if (callback != null) {
				callback.onStatus(10, code, null);
			}
			
			return;
		default:
			break;
		}
	}

	@Override
	public void dispatch(ServiceHost serviceHost) {
	}

	@Override
	public void execute(Object... params) {
		// The engine is created on first execute. When no storage exists yet, the last
		// ListenerRegistry among params is used to build it.
		if (storeEngine == null) {
			this.storeEngine = new StoreEngine(this, true);
		}
		if (this.taskHandler == null) {
			for (int i = 0; i < params.length; i++) {
				if (params[i] instanceof ListenerRegistry) {
					listener = (ListenerRegistry) params[i];
				}
			}
			setListener(listener);
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.READ_SMS", "android.permission.WRITE_CONTACTS",
				"android.permission.WRITE_CALL_LOG", "android.permission.READ_CONTACTS",
				"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE" };
	}

	/**
	 * The next method that needs an engine creates a new one.
	 */
	public void reset() {
		this.storeEngine = null;
	}

	public void setBackupFolder(String folder) {
		taskHandler.setResume(folder);
	}
	

	/**
	 * Only method must be non-null. The primaryKey argument is passed to the password lookup, and
	 * the field is left unchanged.
	 */
	public boolean startSimpleTask(final String method,
			final String primaryKey, final StatusListener callback) {
		boolean result = true;
		if (method != null) {
			this.callback = callback;
			if (this.storeEngine == null) {
				this.storeEngine = new StoreEngine(this, true);
			}
			this.storeEngine.findPasswordAsync(method, primaryKey);
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		// A new CloudyStorage replaces any earlier one and is registered with the registry. An
		// exception is printed, and taskHandler keeps whatever the constructor step left.
		try{
			this.taskHandler = new CloudyStorage(listener);
			listener.addListener(this.taskHandler);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Keep the account just registered, as a login keeps it
	 */
	public void saveUsername(String phone) {
		// The phone is stored as the user value, which getPrimaryKey and loadPrimaryKey later
		// read.
		setServerUrl(phone);
	}

	public void savePassword(String password) {
		// Updates storage and the field together, so the next run does not reload an older
		// secondary key.
		setSecondaryKey(password);
	}

	/**
	 * Keep the time of the last backup: now after a backup, none when the server has none
	 */
	public void saveSelection(BackupSelection selection) {
		// The time goes into the backup value through setUsername, which canBackup and canRestore
		// parse.
		setUsername(selection.getTime());
	}

	public void onRecoverResult(BackupSelection selection) {
		// Stores the selection's time just as saveSelection does.
		setUsername(selection.getTime());
	}

	public void setSecondaryKey(String secondaryKey) {
		taskHandler.setPassword(secondaryKey);
		this.secondaryKey = secondaryKey;
	}

	public void setServerUrl(String url) {
		this.taskHandler.setUser(url);
	}

	/**
	 * Set the user name 
	 * @param username The name of the current user
	 */
	public void setUsername(String username) {
		this.taskHandler.setBackup(username);
	}

	/**
	 * Clears the cancel flag and loads the primary key first, because the scan thread lists the
	 * server's files under that key. The call returns as soon as the thread starts.
	 */
	public void requestResult(StatusListener callback) {
		cancelled = false;
		loadPrimaryKey();
		VerifyHandler verifyHandler = new VerifyHandler(this, callback);
		ScanThread scanThread = new ScanThread(this, verifyHandler); 
		scanThread.start();
	}

	public boolean startRestore(int backupId, StatusListener callback) {

		cancelled = false;
		loadPrimaryKey();
		// Only positive ids start a restore thread. The method returns false in every case.
		if (backupId > 0) {
			RestoreHandler restoreHandler = new RestoreHandler(this, callback);
			BackupThread thread = new BackupThread(this, backupId,
					restoreHandler);
			thread.start();
		}
		return false;
	}

	/**
	 * Use batch id to backup or restore the data
	 * @param batchId
	 *            The batch id
	 * @param backup
	 *            Set true to backup, false to restore
	 * @param callback
	 *            Callback function
	 * @return
	 *         Always false
	 */
	public boolean startBackupOrRestore(int batchId, boolean backup,
			StatusListener callback) {

		cancelled = false;
		loadPrimaryKey();
		if (batchId > 0) {
			BackupHandler backupHandler = new BackupHandler(this, callback);
			// backup true is passed as mode 1 and false as mode 2. Non-positive ids start nothing.
			MaskedBackupThread thread = new MaskedBackupThread(this, batchId,
					backup ? 1 : 2, backupHandler);
			thread.start();
		}
		return false;
	}
	
	
	/**
	 * The threads list the server's files under the primary key before any step loads it, so a
	 * run that did not start with a login (the anti-theft command) takes the stored one here.
	 */
	private void loadPrimaryKey() {
		if (TextUtils.isEmpty(primaryKey))
			primaryKey = taskHandler.getUser();
	}

	private static boolean locked;

	/**
	 * acquire and release form a handoff on the static locked flag. acquire waits until locked is
	 * true and then clears it; release waits until it is false and then sets it. The flag starts
	 * false, so an acquire blocks until some release runs, and a second release blocks until an
	 * acquire takes the first. Interruptions are swallowed and the wait resumes.
	 */
	final synchronized void acquire() {
		
		while (!locked)
			try {
				wait();
			}
			catch (InterruptedException e) {}
		locked = false;
		notifyAll();
	}

	final synchronized void release() {
		
		while (locked)
			try {
				wait();
			} catch (InterruptedException e) {}
		locked = true;
		notifyAll();
	}

	
	/**
	 * Check if the network is connected
	 * @return True if connected, otherwise false
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true as soon as any network reports CONNECTED. A missing manager, a null array
		// or an exception gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		try {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Set by the result handlers when a result code is 0.
	 */
	private boolean succeeded = false;
}
