/*
 * Runs a scan on a background thread and reports each scanned item to a ScanEventListener through
 * a Handler. StartScan picks phases from a bit mask: running processes, installed non-system
 * packages, files under rootPath, and a cloud phase that builds package stamps, hands them to the
 * listener and then posts them to a server. After each result the worker blocks in get() until the
 * Handler has delivered it and called put(1), so the listener sees one item at a time and in
 * order. pause() and contunied() gate the worker through lock() before each item.
 */
package project.rising.Function;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import project.rising.Interface.ScanEventListener;
import project.rising.R;
import project.rising.service.HttpService;
import project.rising.util.Tools;

/*
*   This class help do a  scan work in the background.
* */
public class ScanEngine{

    private static final String TAG = ScanEngine.class.getName();
    /**
     * Bit values for the type mask passed to StartScan; they can be ORed, e.g.
     * SCANPROCESS|SCANMEMORY is 5 and runs the process phase and then the file phase.
     */
    public static final int SCANPROCESS = 1;// scan process flag
    public static final int SCANINSTALLED = 2;// scan installed flag
    public static final int SCANMEMORY = 4;// scan memory flag
    public static final int SCANCLOUNDY = 8;// scan cloundy flag

    /**
     * Leading field of each result string, followed by fields joined with ';', such as
     * FILE;/sdcard/a.apk, or FILE;/sdcard/a.apk;name when a virus name was found; the cloud result
     * uses '@' as its separator instead.
     */
    public static final String fileFlag = "FILE";
    public static final String processFlag = "PROCESS";
    public static final String installedFlag = "INSTALLED";
    public static final String cloundyFlag = "CLOUND";
    public static final String finishedFlag = "FINISHED";
    /**
     * Values for mState; lock() compares by reference, so mState must be set to these constants
     * themselves, as pause() and contunied() do.
     */
    public static final String CONTUNIED = "contunied";//contunied state
    public static final String PAUSE = "pause";//pause state

    /**
     * Upper bound passed to getRunningTasks and getRunningServices, so those two counts never
     * exceed 100.
     */
    private static final int intGetTastCounter = 100;

    private ScanEventListener mScanListener = null;// receives the scan results
    private Context mContext = null;
    /**
     * Slot flag for the get/put handshake: true from the moment the Handler calls put until the
     * worker takes the slot in get.
     */
    private boolean available = false;

    public static String rootPath = "/sdcard";
    private String cloundyData;
    private WormFilterEngine mWormFilterEngine;
    private int mScanType;
    private Thread thread;
    private Handler mMainHandler;
    private Object lock=new Object();//pause/continue sync lock
    public String mState;//pause or contunied

    /**
     * Builds the WormFilterEngine from the two database ids; no scanning happens until StartScan.
     */
    public ScanEngine(ScanEventListener aScanListener, Context context,int aVirusDbId, int aInfoDbId ){
        mScanListener  = aScanListener;
        mContext = context;
        mWormFilterEngine = new WormFilterEngine(context,aVirusDbId,aInfoDbId);
    }

    public void setScanListener(ScanEventListener aScanListener){
        mScanListener = aScanListener;
    }

    public void setContext(Context context){
        mContext = context;
    }
    // get the number of running task
    public static int getRunningTaskCount(Context mContext){
        ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(intGetTastCounter);
        return mRunningTasks.size();
    }
    // get the number of running process
    public static int getRunningProcessCount(Context mContext){
        ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningTasks = mActivityManager.getRunningAppProcesses();
        return mRunningTasks.size();
    }

    // get the number of running service
    public static int getServicesCount(Context mContext){
        ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mRunningServices = mActivityManager.getRunningServices(intGetTastCounter);
        return mRunningServices.size();
    }

    // get the number of files
    public static int getSDFileCount(String filePath){
        // Counts regular files recursively; directories themselves are not counted. listFiles
        // returns null for a path that is not a directory or cannot be listed, which yields 0, as
        // does an empty directory.
        int fileCount = 0;
        File f = new File(filePath);
        File[] files = f.listFiles();       //get file list
        if (files != null) {       // if not empty directory
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {         //if the object is a directory
                    fileCount += getSDFileCount(file.getPath());
                } else {
                    fileCount++;
                }
            }
            return fileCount;
        } else {
            return 0;
        }
    }

    /**
     * Does nothing unless both a listener and a context are set. The Handler is built with the
     * no-argument constructor, so it binds to the calling thread's Looper, and StartScan has to be
     * called from a thread that has one, such as the main thread.
     */
    public void StartScan(int type){
        if((mScanListener != null) && (mContext != null)){
            // delivers each scan result to the listener on the main thread
            mMainHandler = new Handler(){
                public void handleMessage(Message msg){
                    // Cloud results carry what == 1; every other message keeps the default what of
                    // 0. After the listener returns, put(1) releases the worker waiting in get().
                    if(msg.what ==1) {
                        mScanListener.scanEventCloundy((String)msg.obj);
                        put(1);
                    }
                    else {
                        mScanListener.ScanEventL((String) msg.obj);
                        put(1);
                    }
                };
            };
            mScanType = type;
            // Phases run in the fixed order process, installed, file, cloud, each only if its bit
            // is set in mScanType.
            Runnable r = new Runnable(){
                public void run(){
                    try {
                        if((mScanType&SCANPROCESS) > 0){
                            ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> mRunningTasks = mActivityManager.getRunningAppProcesses();
                            for (ActivityManager.RunningAppProcessInfo amTask : mRunningTasks) {
                                // Blocks here while paused, so a pause takes effect between items,
                                // never in the middle of one.
                                lock();
                                String virusName = null;
                                // mWormFilterEngine.isVirus is used to detect whether files are viruses.
                                virusName = mWormFilterEngine.isVirus(amTask);
                                Message toMain = mMainHandler.obtainMessage();
                                if(virusName != null){
                                    toMain.obj = processFlag + ";" + amTask.processName + ";" + virusName;
                                }
                                else{
                                    toMain.obj = processFlag + ";" + amTask.processName;
                                }
                                mMainHandler.sendMessage(toMain);// send the result to the main thread
                                get();
                            }
                        }
                        if((mScanType&SCANINSTALLED) > 0){
                            List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);
                            for (PackageInfo pkInfo : packs) {
                                lock();
                                // skip system applications
                                if((pkInfo.applicationInfo.flags & 1) == 0){
                                    String virusName = null;
                                    // mWormFilterEngine.isVirus is used to detect whether files are viruses.
                                    virusName = mWormFilterEngine.isVirus(pkInfo);
                                    Message toMain = mMainHandler.obtainMessage();
                                    if(virusName != null){
                                        toMain.obj = installedFlag + ";" + pkInfo.applicationInfo.packageName + ";" + virusName;
                                    }
                                    else{
                                        toMain.obj = installedFlag + ";" + pkInfo.applicationInfo.packageName;
                                    }
                                    mMainHandler.sendMessage(toMain);// send the result to the main thread
                                    get();
                                }
                            }
                        }
                        // The file phase walks the whole tree under rootPath depth first, sending
                        // one result per regular file.
                        if((mScanType&SCANMEMORY) > 0){
                            getFileDir(rootPath, mMainHandler);
                        }

                        // Unlike the other phases, the cloud phase never calls lock() and ends the
                        // run with return, so no FINISHED message follows it.
                        if((mScanType&SCANCLOUNDY) > 0){
                            List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);
                            CloudyCommon.UploadData updata = new CloudyCommon.UploadData();
                            for (PackageInfo pkInfo : packs) {
                                // One entry per installed package, system packages included,
                                // holding its package name, label and the stamp list from
                                // getPackageHash, which is null when the APK could not be read.
                                CloudyCommon.UploadData.PackageData tempData = new CloudyCommon.UploadData.PackageData(pkInfo.packageName,
                                        pkInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString(), mWormFilterEngine.getPackageHash(pkInfo)
                                );
                                updata.mPackageArray.add(tempData);
                            }
                            updata.mImei = Tools.getImei(mContext);
                            updata.mCount = updata.mPackageArray.size();
                            String data  = updata.OrganizeData();
                            // The what = 1 set below routes this message to scanEventCloundy; the
                            // worker waits in get() for its delivery, so the listener sees the
                            // data before the upload starts.
                            Message toMain = mMainHandler.obtainMessage();
                            if(data.length() > 0){
                                toMain.obj = cloundyFlag  + "@" + data;
                            }
                            else{
                                toMain.obj = cloundyFlag  + "@";
                            }
                            toMain.what = 1;
                            mMainHandler.sendMessage(toMain);
                            get();
                            /****************** begin upload cloudy data to server **********/
                            HttpService httpService = new HttpService();
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            // If encryption throws, the error is logged and data keeps the value
                            // from OrganizeData for the post.
                            try {
                                data = NativeFunction.encryptData(data.getBytes(), data.getBytes().length);
                            } catch (Exception e) {
                                Log.e("error",e.toString());
                            }
                            params.add(new BasicNameValuePair("data", data));
                            // Blocking network call on the worker thread; the reply is decrypted
                            // and kept in cloundyData for getCloundyData.
                            cloundyData = httpService.doPost(mContext.getString(R.string.cloundy_url), params);
                            Log.i(TAG, "cloundyData1: " + cloundyData);
                            cloundyData = NativeFunction.decryptData(cloundyData.getBytes(), cloundyData.getBytes().length);
                            Log.i(TAG, "cloundyData2: " + cloundyData);
                            /****************** end upload cloudy data to server **********/
                            return;
                        }
                        // Reached only when the cloud bit is not set; the two spaces give the
                        // message a second ';' field.
                        Message toMain = mMainHandler.obtainMessage();
                        toMain.obj = finishedFlag + ";" + "  ";
                        mMainHandler.sendMessage(toMain);   // send the result to the main thread
                        get();
                    } catch (Exception e) {
                        // Any exception ends the remaining phases. cloundyData becomes
                        // CLOUNDY_ERROR in every case, but the FINISHED message is sent only when
                        // no cloud phase was requested.
                        Log.e(TAG, "Exception", e);
                        cloundyData ="CLOUNDY_ERROR";
                        if((mScanType&SCANCLOUNDY) == 0){
                            Message toMain = mMainHandler.obtainMessage();
                            toMain.obj = finishedFlag + ";" + "  ";
                            mMainHandler.sendMessage(toMain);   // send the result to the main thread
                            get();
                        }
                    }
                }
            };
            thread = new Thread(r);
            thread.start();
        }
    }
    /**
     * Same per-item pattern as the other phases: lock() before each entry, directories included,
     * then one message per regular file and a wait in get() until it is delivered. A directory
     * that listFiles cannot read is skipped without a message.
     */
    private void getFileDir(String filePath, Handler handler) throws Exception{
        File f = new File(filePath);
        File[] files = f.listFiles();       //get file list
        if (files != null) {       // if not empty directory
            String virusName = null;
            for (int i = 0; i < files.length; i++) {
                lock();
                File file = files[i];
                if (file.isDirectory()) {         //if the object is a directory
                    getFileDir(file.getPath(), handler);
                } else {
                    // mWormFilterEngine.isVirus is used to detect whether files are viruses.
                    virusName = mWormFilterEngine.isVirus(file.getPath());
                    Message toMain = mMainHandler.obtainMessage();
                    if(virusName != null){
                        toMain.obj = fileFlag + ";" + file.getPath() + ";" + virusName;
                    }
                    else{
                        toMain.obj = fileFlag + ";" + file.getPath();
                    }
                    handler.sendMessage(toMain);// send the result to the main thread
                    get();
                }
            }
        }
    }

    /**
     * Single-slot handoff with put: waits on this object's monitor until available is true, clears
     * it and wakes put. The worker calls it after each sendMessage, so it stays blocked until
     * handleMessage has run and called put(1).
     */
    public synchronized int get() {
        while(!available){
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }

        available = false;
        notifyAll();
        return contents;
    }

    /**
     * Waits while the slot is still full, then stores value, marks it available and wakes get.
     * Interrupts are swallowed and the wait resumes.
     */
    public synchronized void put(int value) {
        while(available) {
            try {wait();
            } catch(InterruptedException e){
            }
        }
        contents = value;
        available = true;
        notifyAll();
    }

    /**
     * Value stored by put and returned by get; the callers shown only pass 1 and ignore the
     * return.
     */
    private int contents;

    /**
     * Null until a cloud phase finishes its post, then the decrypted server reply, or
     * CLOUNDY_ERROR once any phase has thrown.
     */
    public String getCloundyData(){
        return cloundyData;
    }
    //----- thread function
    private void lock() throws InterruptedException{
        // Waits once on lock when paused and returns after contunied() notifies; the check is ==
        // against the PAUSE constant.
        synchronized(lock){
            if(mState == PAUSE){
                lock.wait();
            }
        }
    }
    /**
     * Only sets the state; the worker stops at its next lock() call, after finishing the current
     * item.
     */
    public void pause(){
        synchronized(lock){
            System.out.println("pause");
            mState = PAUSE;
        }
    }
    /**
     * Sets the state and wakes a worker waiting in lock().
     */
    public void contunied(){
        synchronized(lock){
            System.out.println("contunied");
            mState = CONTUNIED;
            lock.notifyAll();
        }
    }
}
