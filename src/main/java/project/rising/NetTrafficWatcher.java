/*
 * Runs in the background as a service that samples the mobile and non-mobile byte counters every
 * three seconds and adds them to a per-day record in StoreDb. onCreate picks the source once. It
 * uses the TrafficStats counters when the platform level is above 7 and they do not report -1, and
 * otherwise it parses the interface rows of the net dev proc file through readdev. On each tick,
 * refresh calls the chosen watcher. The watcher clears the monthly mobile usage on the balance day
 * and then passes absolute counter totals to compluteFlowValues. That method adds growth since the
 * stored baseline to today's record, adds it to GPRSUsage, and notifies when usage reaches
 * GPRSTotal.
 */
package project.rising;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

import project.rising.Function.Common;
import project.rising.Function.NetworkFlowDays;
import project.rising.Function.StoreDb;

public class NetTrafficWatcher extends Service{
	/**
	 * The two possible values of watchMethod, which onCreate sets once and refresh reads on every
	 * tick.
	 */
	private static final int SystemFile = 0;
	private static final int SystemMethod = 1;
	private static final String TAG = "project.rising.NetTrafficWatcher";
	private int watchMethod;

	private Handler mHandler; 
	private Runnable mTasks;
	
	public final String DEV_FILE = "/proc/self/net/dev";
	/**
	 * Holds the sixteen counter columns of one interface row as strings. Following the standard
	 * net dev column order, index 0 and 8 are received and sent bytes and index 1 and 9 are
	 * received and sent packets.
	 */
	String []ethdata = {"0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
	String []gprsdata = {"0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
	String []wifidata = {"0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
	final String ETHLINE = "eth0";
	final String GPRSLINE = "rmnet0";
	final String GPRSLINE1 ="svnet0";
	final String WIFILINE = "wlan0";
	final String WIFILINE1 ="tiwlan0";
	/**
	 * Set to true at the start of each readdev pass and cleared after the first matching row, so
	 * when both of a pair of interface names are present, only the first row read is kept.
	 */
	boolean watchGPRS = false;
	boolean watchWiFi = false;
	final String TEXT_ENCODING = "UTF-8";
	/**
	 * Stores the comma-joined snapshot from the last write, which watchSystemFile subtracts from
	 * the current counters to get its deltas.
	 */
	public final String ONPATH = "/data/data/on.txt";
	public final String LOGPATH = "/data/data/log.txt";
	
	/**
	 * Polling period in milliseconds, used by the self-reposting task.
	 */
	final int WATCH_INTERVIL = 3 * 1000;
	/**
	 * Makes compluteFlowValues load defaultDataGPRSValue from the database only on its first pass
	 * over an existing day record. Later passes keep the value in memory.
	 */
	private boolean first = true;
	/**
	 * The gprsFlowValue already added to GPRSUsage, so each tick adds only the growth beyond it.
	 */
	private long defaultDataGPRSValue = 0;
	
	private static final String FLAG = ",";
	private long gprsFlowValue;
	private long wifiFlowValue;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
	private StoreDb mDb;
	private int mDay;
	boolean mHaveBalance = false;
	/**
	 * Divisor for each unit step in displayName and displayDataValue.
	 */
	private static final int CONVERSION = 1000;
	private Context mainContext;
	private static final DecimalFormat df1 = new DecimalFormat("#.#");
	private static final DecimalFormat df2 = new DecimalFormat("#.##");
	
	public NetTrafficWatcher() {
		
		// The task reposts itself after each refresh, so polling runs until onDestroy removes the
		// callback.
		mTasks = new Runnable() {  
			@Override
            public void run() { 
				refresh();
                mHandler.postDelayed(mTasks,WATCH_INTERVIL);  
            } 
        };
        
        // Handler() binds to the looper of the thread that builds the service, so the polling task
        // and refresh run on that thread.
        mHandler = new Handler() {  
        	
            @Override 
            public void handleMessage(Message msg){  
                super.handleMessage(msg);
            } 
	        
        };
	}
		
	public void onCreate() {
		mDb = new StoreDb(this); 
		// Caches the HaveBalance option so the balance-day reset runs only once while the flag
		// stays set.
		mHaveBalance = (mDb.getOptionsIntData("HaveBalance")>0)?true:false;
		mainContext = this;
		
		try{
			// Build.VERSION.SDK is a string. If parsing fails, or the counters report -1,
			// watchMethod falls back to reading the file.
			if (Integer.parseInt(Build.VERSION.SDK)>7) {
				if ((TrafficStats.getMobileRxBytes() !=-1) && (TrafficStats.getTotalRxBytes() !=-1)) {
					watchMethod = SystemMethod;	    		
				} else {
					watchMethod = SystemFile;
				}
			}
			else
			{
				watchMethod = SystemFile;
			}
		}catch(Exception e){
			watchMethod = SystemFile;			
		}
		
		switch(watchMethod){		
			case SystemMethod:
				Log.i(TAG,"system method");
				break;
			case SystemFile:
				Log.i(TAG,"system file");
				break;
		}
		
		// Runs the first refresh right away, and it keeps rescheduling itself after that.
		mHandler.postDelayed(mTasks, 0);
		mDb.deleteNetworkFlowDays(sdf2.format(new Date()));
		
		super.onCreate();

	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	public void onDestroy() {
		// Clears any pending what-0 messages, and removeCallbacks stops the polling loop before
		// the database is closed.
		mHandler.removeMessages(0);
		mHandler.removeCallbacks(mTasks);
		if(mDb != null){
			mDb.close();
		}
		super.onDestroy();
	}
	
	/**
	 * Clients registered through the binder get the day's flow values after each sample.
	 */
	private final RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<ICallback>();
	private final IService.Stub mBinder = new IService.Stub() {
		public void registerCallback(ICallback callback) {
			if (callback != null) mCallbacks.register(callback);
		}

		public void unregisterCallback(ICallback callback) {
			if (callback != null) mCallbacks.unregister(callback);
		}
	};

	@Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
	
		
	public void displayMessage(String message){		
		Log.i(TAG, message);
	}
	
	/**
	 * Splits each row at the colon, then splits the counters on single spaces and skips empty
	 * tokens so that runs of padding collapse. For example, "wlan0: 1200 10 0 0 0 0 0 0 800 8 ..."
	 * gives wifidata[0]="1200" and wifidata[8]="800". The eth row is parsed every time it appears.
	 */
	public void readdev(){
		FileReader fstream = null;
		try {
			fstream = new FileReader(DEV_FILE);
		} catch (FileNotFoundException e) {
			displayMessage("Could not read /proc/self/net/dev");
		}
		BufferedReader in = new BufferedReader(fstream, 500);

		String line;
		// Re-arms the pick-first rule for the mobile and WiFi rows on every pass.
		watchWiFi = true;
		watchGPRS = true;
		int index = 0;

		try {
			while ((line = in.readLine()) != null) {
				String lineTrim = line.trim();
				String []segs = null;
				
				segs = line.trim().split(":");
				if (lineTrim.startsWith(ETHLINE)) {
					String []netdata = segs[1].trim().split(" ");
					int n =0;
					for(int i=0;i<netdata.length;i++){
						if(netdata[i].length()>0){
							ethdata[n] = netdata[i];
							n++;
						}
					}
				} else if (lineTrim.startsWith(GPRSLINE)||lineTrim.startsWith(GPRSLINE1)) {
					if(watchGPRS){
						String []netdata = segs[1].trim().split(" ");
						int n =0;
						for(int i=0;i<netdata.length;i++){
							if(netdata[i].length()>0){
								gprsdata[n] = netdata[i];
								n++;
							}
						}
						watchGPRS = false;
					}
				} else if (lineTrim.startsWith(WIFILINE)||lineTrim.startsWith(WIFILINE1)) {
					if(watchWiFi){
						String []netdata = segs[1].trim().split(" ");
						int n =0;
						for(int i=0;i<netdata.length;i++){
							if(netdata[i].length()>0){
								wifidata[n] = netdata[i];
								n++;
							}
						}
						watchWiFi = false;
					}
				}
				index++;
			}

			fstream.close();
		} catch (IOException e) {
			displayMessage(e.toString());
		}
	}
	
	
	/**
	 * Reads the whole file in one call sized by File.length and decodes it as UTF-8. If an
	 * IOException occurs, it logs it and returns the empty string, which watchSystemFile treats as
	 * first use.
	 */
	public String getinfo(String filePath){
		String info = "";

		try
		{
			File file = new File(filePath);
			FileInputStream fIn = new FileInputStream(file);
			// 获得文件输入流长度。
			int length = (int) file.length();
			byte[] buff = new byte[length];
			fIn.read(buff, 0, length);
			info = EncodingUtils.getString(buff, TEXT_ENCODING);
			fIn.close();
		}
		catch (IOException e)
		{
			displayMessage(e.toString());
		}
		return info;
	}
	
	
	/**
	 * Replaces the file's contents with the string's bytes in the platform default charset. Errors
	 * are only logged.
	 */
	public void writefile(String info,String filePath){
		try
		{
			File file = new File(filePath);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = info.getBytes();

			fos.write(buffer);
			fos.close();
		}
		catch (IOException e)
		{
			displayMessage(e.toString());

		}
	}
	
	public void refresh(){
		switch(watchMethod){
			case SystemMethod:
				watchSystemMethod();
				break;
			case SystemFile:
				watchSystemFile();
				break;
		}
	}
	
	/**
	 * Mobile total is received plus sent bytes. Non-mobile total is total minus mobile, taken per
	 * direction. For example, mobRX 5000, mobTX 2000, totalRX 9000 and totalTX 3000 give 7000
	 * mobile and 4000+1000=5000 non-mobile. A direction is skipped when either of its counters is
	 * -1.
	 */
	private void watchSystemMethod(){		
		long currGprsValue = 0;
		long currWifiValue = 0;	
		
		mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);	
		int balanceDate = mDb.getOptionsIntData("BalanceDate");	
		if(balanceDate != mDay && mHaveBalance){
			mHaveBalance = false;
			mDb.updateOptionsData("HaveBalance", 0);
		}
		// On the configured day of the month, GPRSUsage is zeroed once and HaveBalance is set to 1
		// so later ticks skip this step.
		if(balanceDate == mDay && !mHaveBalance){
			mDb.updateOptionsData("HaveBalance", 0);
			mDb.updateOptionsData("GPRSUsage", 0);
			mHaveBalance = true;
			mDb.updateOptionsData("HaveBalance", 1);
		}
		
		long mobRX =TrafficStats.getMobileRxBytes();  
        if (mobRX == -1){
        	Log.i(TAG,"不支持GPRS监控下载量");
        } else{
        	currGprsValue += mobRX;
        }
        
		long mobTX =TrafficStats.getMobileTxBytes();
        if (mobTX == -1){
        	Log.i(TAG,"不支持GPRS监控上传量");
        } else{
        	currGprsValue += mobTX; 
        }	
        		
		long totalRX = TrafficStats.getTotalRxBytes();    		
        if (totalRX==-1 || mobRX==-1){
        	Log.i(TAG,"不支持总流量监控");
        } else{
        	currWifiValue +=  totalRX-mobRX;
        }
        		
		long totalTX = TrafficStats.getTotalTxBytes();    		
        if (totalTX==-1 || mobTX==-1){
        	Log.i(TAG,"不支持总流量上传");
        } else{  
        	currWifiValue +=  totalTX-mobTX;
        }
        
        compluteFlowValues(currWifiValue, currGprsValue);
	}
	
	private void watchSystemFile(){
		readdev();
		
		// Snapshot order is eth, then mobile, then WiFi. Each group is received bytes, received
		// packets, sent bytes, sent packets. ondata indices follow this order.
		StringBuffer dataStr = new StringBuffer();
		dataStr.append(ethdata[0]);		dataStr.append(FLAG);
		dataStr.append(ethdata[1]);		dataStr.append(FLAG);
		dataStr.append(ethdata[8]);		dataStr.append(FLAG);
		dataStr.append(ethdata[9]);		dataStr.append(FLAG);
		dataStr.append(gprsdata[0]);	dataStr.append(FLAG);
		dataStr.append(gprsdata[1]);	dataStr.append(FLAG);
		dataStr.append(gprsdata[8]);	dataStr.append(FLAG);
		dataStr.append(gprsdata[9]);	dataStr.append(FLAG);
		dataStr.append(wifidata[0]);	dataStr.append(FLAG);
		dataStr.append(wifidata[1]);	dataStr.append(FLAG);
		dataStr.append(wifidata[8]);	dataStr.append(FLAG);
		dataStr.append(wifidata[9]);

		Log.e("Get net",dataStr.toString() );
		String onstr = getinfo(ONPATH);
		
		if(onstr != null){
			Log.i("file","file not null");
		}
		// With no stored baseline, the current snapshot becomes the baseline, so every delta on
		// this tick is zero.
		if(onstr.length() == 0 ){
			Log.i("user","first use");
			onstr = dataStr.toString();
			writefile(dataStr.toString(),ONPATH);
		}
		
		String []ondata = onstr.split(FLAG);
		int[] delta = {(int)(Long.parseLong(ethdata[0])-Long.parseLong(ondata[0])),
				(int)(Long.parseLong(ethdata[1])-Long.parseLong(ondata[1])),
				(int)(Long.parseLong(ethdata[8])-Long.parseLong(ondata[2])),
				(int)(Long.parseLong(ethdata[9])-Long.parseLong(ondata[3])),
				(int)(Long.parseLong(gprsdata[0])-Long.parseLong(ondata[4])),
				(int)(Long.parseLong(gprsdata[1])-Long.parseLong(ondata[5])),
				(int)(Long.parseLong(gprsdata[8])-Long.parseLong(ondata[6])),
				(int)(Long.parseLong(gprsdata[9])-Long.parseLong(ondata[7])),
				(int)(Long.parseLong(wifidata[0])-Long.parseLong(ondata[8])),
				(int)(Long.parseLong(wifidata[1])-Long.parseLong(ondata[9])),
				(int)(Long.parseLong(wifidata[8])-Long.parseLong(ondata[10])),
				(int)(Long.parseLong(wifidata[9])-Long.parseLong(ondata[11]))};	
		
		mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);	
		int balanceDate = mDb.getOptionsIntData("BalanceDate");	
		if(balanceDate == mDay && !mHaveBalance){
			mDb.updateOptionsData("HaveBalance", 0);
			mDb.updateOptionsData("GPRSUsage", 0);
			mHaveBalance = true;
			mDb.updateOptionsData("HaveBalance", 1);
		}
		
		if(balanceDate != mDay && mHaveBalance){
			mHaveBalance = false;
			mDb.updateOptionsData("HaveBalance", 0);
		}
		// Rewrites the baseline whenever the mobile received or sent bytes moved in either
		// direction. Only delta[4] and delta[6] are read.
		if (delta[6]>0 || delta[4]>0){
			writefile(dataStr.toString(),ONPATH);
		}
		else if (delta[6]<0 ||delta[4]<0){
			writefile(dataStr.toString(),ONPATH);
		}
		// Passes absolute counters, not deltas. The eth row feeds the non-mobile total, and WiFi
		// is used only when eth sums to zero. Negative sums are clamped to zero.
		long currGprsValue = Long.parseLong(gprsdata[0])+Long.parseLong(gprsdata[8]);
		long currWifiValue = Long.parseLong(ethdata[0])+Long.parseLong(ethdata[8]);
		if (currWifiValue ==0)
			currWifiValue = Long.parseLong(wifidata[0])+Long.parseLong(wifidata[8]);
		if (currGprsValue < 0) {
			currGprsValue = 0;
		}
		if (currWifiValue < 0) {
			currWifiValue = 0;
		}
		compluteFlowValues(currWifiValue, currGprsValue);
	}
	
	/**
	 * Keeps one record per yyyyMMdd date. The first tick of a day inserts the current counters
	 * with zero flow. Later ticks add counter growth to the stored flow. If the counter is now
	 * below the baseline, the whole current value counts as new. For example, stored flow 500,
	 * baseline 10000 and counter 10300 give 800.
	 */
	private void compluteFlowValues(long currWifiValue,long currGprsValue) {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		Date date = new Date();
		String currentDate = sdf.format(date);
		ArrayList<NetworkFlowDays> currentList = mDb.fetchNetworkFlowDaysTableByRegDate(currentDate);
		int currentSize = currentList.size();	
		
		if (currentSize == 0) {
			gprsFlowValue = 0;
			wifiFlowValue = 0;
			defaultDataGPRSValue = 0;
			first = false;
			String gprsName = "0" + " kb";
			String wifiName = "0" + " kb";
			mDb.insertNetworkFlowDaysData(currentDate, currGprsValue, currWifiValue, gprsFlowValue, wifiFlowValue, 0f, 0f, gprsName, wifiName,day);
		} else if (currentSize > 0) {
			NetworkFlowDays currentDays = currentList.get(0);
			//gprs计算
			long gprsDefaultValue = currentDays.getGprsDefaultValue();
			long wifiDefaultValue = currentDays.getWifiDefaultValue();		
			
			gprsFlowValue = currentDays.getGprsValue();
			gprsFlowValue += (currGprsValue >= gprsDefaultValue)?(currGprsValue
					- gprsDefaultValue):currGprsValue;
			
			// A stored value of 0 means nothing has been credited yet, so the current flow becomes
			// the starting point and nothing is added to GPRSUsage on this tick.
			if(first){
				defaultDataGPRSValue = mDb.getGprsValue(currentDate);
				if(defaultDataGPRSValue == 0){
					defaultDataGPRSValue = gprsFlowValue;
				}	
				first = false;
			}
			// Example: with baseline 800 and flow 1000, 200 is added to GPRSUsage and the baseline
			// moves to 1000. The limit check uses usage including this addition.
			if(gprsFlowValue>defaultDataGPRSValue){
				int dataGprs = (int)(gprsFlowValue - defaultDataGPRSValue);
				int usage = mDb.getOptionsIntData("GPRSUsage");
				mDb.updateOptionsData("GPRSUsage", (usage+dataGprs));
				int total = mDb.getOptionsIntData("GPRSTotal");
				if(usage + dataGprs >= total){
					setNotifyType(Common.GPRS_HAVE_FLUE_OVER,getString(R.string.gprs_use_over_prompt));
				}
				defaultDataGPRSValue = gprsFlowValue;
			}
			//wifi计算
			wifiFlowValue = currentDays.getWifiValue();
			wifiFlowValue += (currWifiValue >= wifiDefaultValue)?(currWifiValue
					- wifiDefaultValue):currWifiValue;
			
			//name的更新	
			String gprsName = currentDays.getGprsName();
			String wifiName = currentDays.getWifiName();
			// Skips the database write when neither flow changed. Otherwise it passes the current
			// counters in the same positions the insert used, so the next tick measures from here.
			if (gprsFlowValue == currentDays.getGprsValue()
					&& wifiFlowValue == currentDays.getWifiValue()) {								
			} else {
				gprsName = displayName(gprsFlowValue, gprsName, df1, df2);
				wifiName = displayName(wifiFlowValue, wifiName, df1, df2);	
				
				float dataGprsValue = displayDataValue(gprsFlowValue, df2);
				float dataWifiValue = displayDataValue(wifiFlowValue, df2);
					
				mDb.updateNetworkFlowDays(currentDays.getId(), currentDate,
						currGprsValue, currWifiValue, gprsFlowValue,
						wifiFlowValue, dataGprsValue, dataWifiValue, gprsName,
						wifiName);
			}
		}
		int n = mCallbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				mCallbacks.getBroadcastItem(i).getFlowValues((int)gprsFlowValue, (int)wifiFlowValue);
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
		}
		mCallbacks.finishBroadcast();
	}
	
	/**
	 * 500 gives "500 B", 25000 gives "25 KB" under "#.#", and 2500000 gives "2.5 MB" under
	 * "#.##". Any value reaching the last branch always satisfies its condition.
	 */
	private String displayName(long flowValue, String gprsName,
			DecimalFormat df1, DecimalFormat df2) {
		if (flowValue < CONVERSION) {
			gprsName = String.valueOf(flowValue) + " B";
		} else if (flowValue / CONVERSION < CONVERSION) {
			double tmp = (double) flowValue / CONVERSION;
			gprsName = df1.format(tmp) + " KB";
		} else if (flowValue / CONVERSION >= CONVERSION) {
			double tmp = (double) flowValue / CONVERSION / CONVERSION;
			gprsName = df2.format(tmp) + " MB";
		}
		return gprsName;
	}
	
	/**
	 * Divides by a million, rounds through the two-decimal format, and parses the result back. For
	 * example, 1234567 gives 1.23f.
	 */
	private float displayDataValue(long flowValue,DecimalFormat df2){
		double tmp = (double) flowValue / CONVERSION / CONVERSION;
		return Float.parseFloat(df2.format(tmp));
	}
	
	/**
	 * Only flag 1009 builds a notification: it auto-cancels, plays the default sound, and opens
	 * MainActivity in a new task when tapped. The flag is also the notification id, so repeated
	 * prompts replace one another.
	 */
	void setNotifyType(int flag, String promtp) {
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification mRisingNotification = new Notification();
		mRisingNotification.flags = Notification.FLAG_AUTO_CANCEL;
	    	switch (flag) {
	    	    case Common.GPRS_HAVE_FLUE_OVER:
	    	    	Intent appIntent = new Intent(NetTrafficWatcher.this,MainActivity.class);
	        	appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	PendingIntent contentIntent = PendingIntent.getActivity(mainContext, 0, appIntent, 0);
	            mRisingNotification.icon = R.drawable.app_lite_icon;
	            mRisingNotification.tickerText = promtp;
	            mRisingNotification.defaults = Notification.DEFAULT_SOUND;
	            mRisingNotification.setLatestEventInfo(mainContext, getString(R.string.app_name), promtp, contentIntent);
	            notificationManager.notify(flag, mRisingNotification);
	            break;
	    	}
	}
	
}
