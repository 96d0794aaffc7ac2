/*
 * Runs a cloud lookup of files and installed packages, keyed by hash. addFile records each hash
 * with its file path or package name in pathByHash, feeds it to the shared ResultBuffer and keeps
 * a CloudWorker thread alive. waitAndScan first asks for a config when searchUrl is unknown, then
 * hands a batch of JSON entries to a CloudScanTask on the executor. The request URL carries
 * encrypted JSON with device and app details plus the batch. parseScanResponse matches the i-th
 * reply to the i-th batch entry, turns hits into VirusScanInfo objects and reports them to the
 * listener. init must run before addFile, cancel or waitAndScan, because it creates scanQueue,
 * executor and scanThread.
 */
package com.module.function.virusscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.module.base.http.HttpClientHelper;
import com.module.base.phoneinfo.PhoneInfo;
import com.rising.crypt.nativef.CryptNative;
import project.rising.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *正版辅助云查杀
 */
public class CloudFilterEngine extends ScanBase {
	/**
	 * Worker that consumes scanQueue; restartScanThread replaces it once it is dead or
	 * interrupted.
	 */
	private CloudWorker scanThread;
	private Context context;
	//是否处于扫描状态
	volatile boolean scanning = false;
	//是否扫描完毕
	volatile boolean finishing = false;
	//是否停止
	volatile boolean stopped = false;
	/**
	 * scanQueue 充当buffer 通知线程获取数据等
	 */
	private ResultBuffer scanQueue;
	/**
	 * Created in init; used by requestConfig for the asynchronous config fetch.
	 */
	HttpClientHelper httpClient ;
	/**
	 * Stays null until a config's SEARCH tag is parsed; waitAndScan checks it to decide whether a
	 * config request must come first.
	 */
	String searchUrl ;
	ExecutorService executor ;
	/**
	 * Detections collected by handleScanResult; cleared after FINISHED or on cancel.
	 */
	ArrayList<VirusScanInfo> results;
	ArrayList<Object> scannedObjects ;
	/**
	 * Maps hash to file path or package name; handleScanResult removes an entry when the reply for
	 * that hash arrives, so each hash is resolved at most once.
	 */
	public ConcurrentHashMap<String, String> pathByHash = new ConcurrentHashMap<String, String>();
	
	CloudEventListener listener;

	/**
	 * Only the result lists are made here; init must still be called before use.
	 */
	public CloudFilterEngine(Context ctx) {
		this.context = ctx;
		results = new ArrayList<VirusScanInfo>();
		scannedObjects = new ArrayList<Object>();
	}
	
	/**
	 *初始化
	 */
	public int init() {
		// The worker built below shares scanQueue with this engine, and the executor runs at most
		// two scan tasks at once; always returns 0.
		scanning = true;
		httpClient = new HttpClientHelper();
		scanQueue = new ResultBuffer(this, 40);
		scanThread = new CloudWorker(this,scanQueue);
		executor = Executors.newFixedThreadPool(2);
		return 0;
	}


	/**
	 * Ignored once markFinishing has set finishing, until parseScanResponse clears it; always
	 * returns null.
	 */
	public String addFile(String hash, Object object) {
		if (!finishing) {
			addScannedFile(hash, object);
		}
		return null;
	}
	
	public void setListener(CloudEventListener cloudListener)
	{
		listener = cloudListener;
	}



	/**
	 * 正版辅助云查杀参数
	 */
	String buildRequestUrl(List<String> list) 
	{
		// Each list entry must be JSON object text; toJsonArray yields null if any entry fails to
		// parse.
		JSONArray fileInfos = toJsonArray(list);
		
		JSONObject cloudInfo = buildCloudInfo(context);
		
		String encryptParam = buildScanPayload(cloudInfo, fileInfos);

		// The payload has the shape {"uinfo":{imei,prover,proname},"vinfo":[entries]}; the string
		// returned by CryptNative.encryptData is appended as the q parameter.
		return searchUrl+"?q="+encryptData(encryptParam);
	}
	
	
	
	
	/**
	 * 构造参数
	 */
	private String buildScanPayload(JSONObject cloudInfo, JSONArray fileInfos) {
		JSONObject payload = new JSONObject();
		// A JSON error is only printed, and the payload is still returned without the failing key.
		try {
			payload.put("uinfo", cloudInfo);
			payload.put("vinfo", fileInfos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload.toString();
	}
	
	
	 private JSONArray toJsonArray(List<String> list)
	 {
		 // One malformed entry discards the whole batch: the catch resets the result to null
		 // rather than skipping that entry.
		 JSONArray jsonArray = null;
		 try {
			 jsonArray = new JSONArray();
			 for(String str : list)
			 {
				 jsonArray.put( new JSONObject(str) );
			 }
		 } catch (JSONException e) {
			 e.printStackTrace();
			 jsonArray = null;
		 }
		 return jsonArray;
	 }
	 
	 
	 /**
	  * Gathers the app label, version name and device id; returns null if the package lookup or
	  * JSON building fails.
	  */
	 private JSONObject buildCloudInfo(Context ctx)
	 {
		 try 
		 {
			PackageManager packageManager = ctx.getPackageManager();
			String label = (String) packageManager.getApplicationLabel(PhoneInfo.getApplicationInfo2(ctx, ctx.getPackageName()));
			String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			String imei = PhoneInfo.getDeviceId2(ctx);
			
			JSONObject jsonObject = buildAppInfo(label, version, imei);
			return jsonObject;
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return null;
	 }


	 private JSONObject buildAppInfo(String label, String version, String imei) throws JSONException
	 {
		 JSONObject jsonObject = new JSONObject();
		 jsonObject.put("imei", imei);
		 jsonObject.put("prover", version);
		 jsonObject.put("proname", label);
		 return jsonObject;
	 }


	/**
	 * Synchronized with startScanWorker; waiters on the buffer are only woken if init has already
	 * created it.
	 */
	public synchronized void markFinishing() 
	{
		finishing = true;
		if(scanQueue!=null) 
		{
			scanQueue.wakeWaiters();
		}
	}

	/**
	 * Stops the worker, reports CANCLED with no object or info, then drops queued and collected
	 * data; scanQueue is dereferenced without a check, so init must have run.
	 */
	public void cancel()
	{
		stopScan();
		if(listener!=null)
		{
			listener.onEvent(CloudFilterEngine$ECloudEvent.CANCLED, null, null);
		}
		scanQueue.removeConsumed();
		scannedObjects.clear();
		results.clear();
	}


	/**
	 * At the closing CONFIG tag the scan is started with list, so SEARCH must appear before it or
	 * the task starts with searchUrl still null; on a parse or IO error no scan is started.
	 */
	void parseConfigXml(final String mConfigXml ,final List<String> list)
	{
		// 解析资源模板
        try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(mConfigXml));
                
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                        // getName is null for text events; comparing with the literal first keeps
                        // that from throwing.
                        String name = parser.getName();
                        switch (event) {
                                case XmlPullParser.START_TAG:
                                        if ("SEARCH".equals(name)) {
                                        	// nextText moves the parser to the SEARCH end tag, and
                                        	// the loop's next() continues from there.
                                        	searchUrl = (parser.nextText());
                                        	Logger.logVerbose("", "====ZL url : "+searchUrl);
                        				}
                                        break;
                                case XmlPullParser.END_TAG:
                                        if ("CONFIG".equals(name)) {
                                        		startScanWorker(list);
                                        }
                                        break;
                        }
                        event = parser.next();
                }
        } catch (XmlPullParserException e) {
                e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		}

	}

	void requestConfig(final List<String> list) {
		// The response is delivered to CloudResponseListener along with the same list, so the
		// batch survives the asynchronous round trip.
		String url = "http://cloud-config.example/mnav.xml";
		httpClient.getAsync(url, new CloudResponseListener(this,list) );
	}

 
    /**
     * scanning is cleared as soon as waitAndScan returns, which happens once the config request or
     * scan task has been handed off.
     */
    void finishScan(final List<String> list,ResultBuffer scanQueue) 
    {
    	waitAndScan(list);
		scanQueue.removeConsumed();
		scanning = false;
	}
	
	
	/**
	 * r is the pmd5 result for the index-th reply. For "null" or "0", the sub-results are searched
	 * for a name. For "-100" the hash is only dropped. For "100" the name comes from pmd5 itself.
	 * Any other code leaves the pathByHash entry in place.
	 */
	private void handleScanResult(JSONObject object,String r ,List<String> list,int index)
	{
		String virusName;
		if ( "null".equals(r) || "0".equals(r) )
		{
			virusName = parseFirstAvailable(object);
			if ( virusName != null )
			{
				Logger.logError("", "===TEST : \u672a\u77e5");
				// index is the reply's position, so replies must come back in the same order as
				// list.
				String hash = list.get(index);
				Logger.logError("", "===ZL hash "+hash);
				String path = pathByHash.remove(hash);
				Object scanObject = resolveTarget( path );
				scannedObjects.add(scanObject);
				// Type 2 marks a File target and 1 a package target.
				VirusScanInfo info =  newScanResult(isFileTarget(scanObject) ? 2 : 1, virusName, scanObject);
				info.setDescription(hash);
				results.add(info);
				Logger.logError("", "***ZL : "+info.toString());
				if ( listener != null && !stopped ) 
				{
					//扫描单个对象结束
					listener.onEvent( CloudFilterEngine$ECloudEvent.SCANING_CLOUD, scanObject, info );
				}
				
			}
		}
		else if ("-100".equals(r))
		{
			// A -100 reply just forgets the hash without reporting anything.
			String hash = list.get(index);
			String path = pathByHash.remove(hash);
		}
		else if ("100".equals(r))
		{
			Logger.logError("", "===TEST : 100");
			// This is the same object whose r was "100", so parseProcessName always returns its n
			// value or the default name here.
			JSONObject json = (JSONObject) object.opt("pmd5");
			virusName = parseProcessName(json);
			String hash = list.get(index);
			Logger.logError("", "===ZL hash "+hash);
			String path = pathByHash.remove(hash);
			Object scanObject = resolveTarget( path );
			scannedObjects.add(scanObject);
			VirusScanInfo info = newScanResult(isFileTarget(scanObject) ? 2 : 1, virusName, scanObject);
			info.setDescription(hash);
			results.add(info);
			Logger.logError("", "***ZL scaninfo : "+info.toString());
			//扫描单个对象结束
			if ( listener != null  && !stopped) 
			{
				listener.onEvent( CloudFilterEngine$ECloudEvent.SCANING_CLOUD, scanObject, info );
			}
		}
	}
	
	private boolean isFileTarget(Object object)
	{
		return object instanceof File;
	}
	
	/**
	 * A target starting with "/" is treated as a file path, for example "/sdcard/a.apk" gives a
	 * File. Anything else is looked up as a package name, for example "com.x" gives its
	 * PackageInfo, or null if it is not installed.
	 */
	private Object resolveTarget( String target )
	{
		Object scanObject = null;
		if ( target.startsWith("/") )
		{
			scanObject = toFile( target );
		}
		else
		{
			try 
			{
				scanObject = getPackageInfo2(context, target);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				scanObject = null;
			}
		}
		return scanObject;
	}
	
	private File toFile( String path )
	{
		return new File(path);
	}
	
	
	private VirusScanInfo newScanResult(int scanType,String virusName,Object obj)
	{
		return new VirusScanInfo(scanType, virusName, obj);
	}

	
	/**
	 * Fixed priority dexfn, dex7d, appcert, appperm; the first sub-result with r "100" wins, and
	 * each matching parser is evaluated twice; null if none match.
	 */
	private String parseFirstAvailable(JSONObject jsonObj) 
	{
		String virusName = null;
		if ( parseDexFn(jsonObj) != null ) 
		{
			virusName = parseDexFn(jsonObj);
		}
		else if ( parseDex7d(jsonObj) != null ) 
		{
			virusName = parseDex7d(jsonObj);
		}   
		else if ( parseAppCert(jsonObj) != null ) 
		{
			virusName = parseAppCert(jsonObj);
		}
		else if ( parseAppPerm(jsonObj) != null ) 
		{
			virusName = parseAppPerm(jsonObj);	
		}
		return virusName;
	}
	
	private String parseDexFn(JSONObject json) {
		JSONObject obj = (JSONObject) json.opt("dexfn");
		return parseProcessName(obj);
	}


	private String parseDex7d(JSONObject json) {
		JSONObject obj = (JSONObject) json.opt("dex7d");
		return parseProcessName(obj);
	}

	private String parseAppCert(JSONObject json) {
		JSONObject obj = (JSONObject) json.opt("appcert");
		return parseProcessName(obj);
	}
	
	private String parseAppPerm(JSONObject json) {
		JSONObject obj = (JSONObject) json.opt("appperm");
		return parseProcessName(obj);
	}

	/**
	 * 直接取n值
	 * @param json
	 * @return
	 */
	private String parseProcessName(JSONObject json)
	{
		// Null unless the object exists and its r is "100"; an empty n is replaced by a fixed
		// default name.
		String virname = null;
		//如果r值等于100的话才有效
		if ( json != null && "100".equals( json.optString("r") ) )
		{
			//n 为进程名称
			virname = json.optString("n");
			//设置默认进程名称
			if ( virname.isEmpty() )
			{
				virname = "a.Adnroid.Rdm.a";
			}
		}
		return virname;
	}
	
	
	/**
	 * Synchronized so it cannot interleave with markFinishing. It recreates the pool when it is
	 * absent or shut down, and submits nothing once stopScan has set stopped.
	 */
	private synchronized void startScanWorker(List<String> list)
	{
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(2);
		}
		if(!stopped)
		executor.execute(new CloudScanTask(this, list));
	}
	
	void waitAndScan(List<String> list)
	{
		// Spins without sleeping while a shut-down executor is still terminating, so a new task is
		// not submitted into a dying pool.
		while(executor.isShutdown() && !executor.isTerminated()) 
		{
		}
		if(searchUrl==null)
			requestConfig(list);
		else
			startScanWorker(list);
	}

	
	/**
	 * Forces scanning to true and starts a fresh worker when the current one is interrupted or
	 * dead. It clears stopped first so the new worker is not stopped from the outset; scanThread
	 * is read before its null check, so init must have run.
	 */
	private void restartScanThread() 
	{
		if(scanThread==null||scanQueue==null||!scanning)
		{
			scanning = true;
		}
		
		if(scanThread.isInterrupted()||!scanThread.isAlive()||scanThread==null) 
		{
			if(stopped)
				stopped = false;
			scanThread = new CloudWorker(this, scanQueue);
			scanThread.start();
		}
	}
  

	/**
	 * Interrupting the worker only works if it checks its interrupt status or is blocked in an
	 * interruptible wait.
	 */
	private void stopScan()
	{
		scanning=false;	
		stopped = true;
		if(scanThread!=null)
			scanThread.interrupt();
	}
	
    /**
     * The path parameter actually receives the hash from addFile. For example, addFile("ab12", new
     * File("/sdcard/x.apk")) stores "ab12" → "/sdcard/x.apk". Objects that are neither PackageInfo
     * nor File are not queued.
     */
    private void addScannedFile(String path,Object fileObj) 
    {
    	String value = null;
    	if ( fileObj instanceof PackageInfo )
    	{
    		value = ((PackageInfo)fileObj).packageName;
    	}
    	else if ( fileObj instanceof File )
    	{
    		value = ((File)fileObj).getPath();
    	}
		if(value!=null && path != null)
		{
			Logger.logVerbose("", "===ZL add file : "+fileObj);
			pathByHash.put(path,value);
			scanQueue.addResult(path, value);
		}
		//没结束扫描或者没扫描执行搜索库
		restartScanThread();
	}
	
    /**
     * 获取包的信息
     * @param packageName
     * @return
     * @throws NameNotFoundException 
     */
   private PackageInfo getPackageInfo2(Context ctx, String packageName) 
   		throws NameNotFoundException
   {
   	PackageManager pm = ctx.getPackageManager();
   	// GET_PERMISSIONS makes the returned PackageInfo include the requested permissions.
   	PackageInfo pi = pm.getPackageInfo(packageName,PackageManager.GET_PERMISSIONS);
   	return pi;
   }

   String decryptData(String encryptData)
   {
	  return CryptNative.decryptData(encryptData);
   }
   
   private String encryptData(String payload)
   {
	   return CryptNative.encryptData(payload);
   }


	/**
	 * The parameter r is reused for each element's pmd5 code. Non-object elements are skipped but
	 * still advance the index, which keeps list alignment. A missing pmd5 or r throws
	 * JSONException, which abandons the rest of the array. Always returns null.
	 */
	String parseScanResponse(String r, List<String> list) 
	{
    	try
    	{
		JSONArray json = new JSONArray( r );
		for (int i = 0; i < json.length(); i++) {
			JSONObject obj = json.optJSONObject(i);
			if ( null != obj ) 
			{
				JSONObject pObj = (JSONObject) obj.get("pmd5");
				r = pObj.getString("r");
				handleScanResult(obj, r, list, i);
			}
		}
		// finishing is reset so FINISHED fires only once per markFinishing; this check runs after
		// each response is parsed.
		if( finishing && !executor.isShutdown() )
		{
			finishing = false;
			if (listener!=null) 
			{
				listener.onEvent(CloudFilterEngine$ECloudEvent.FINISHED, null, null);
			}
			//清理结果集
			scanQueue.removeConsumed();
			results.clear();
			scannedObjects.clear();
		}
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
		return null;
    	
	}



}
