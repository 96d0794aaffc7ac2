/*
 * Collects device facts and changes device settings through static helpers that keep no state
 * between calls. Many of them wrap one Android system service or Build field. A few reach hidden
 * framework methods by reflection, and they turn any failure into a false result or a missing
 * callback. Foreground-app detection is layered: getTopPackageName first scans /proc through
 * findForegroundProcess and readFileLines, then falls back to usage statistics, which need
 * hasUsageStatsPermission. Shell-based helpers such as isRooted and getMacAddress start a child
 * process and parse its text output, and isNetworkUsable passes findConnectedWifiConfig's result
 * to isSecuredNetwork.
 */
package com.module.base.phoneinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

//获取手机信息
public class PhoneInfo {
	
	/**
	 * Allows at most two fraction digits, e.g. 1.2345 formats as "1.23"; getCpuMaxFreq builds its
	 * own one-digit "#.#" format instead of using this one.
	 */
	private static DecimalFormat decimalFormat=new DecimalFormat("#.##"); //数字格式化对象   
	
	/**得到已连接的wifi config*/
	public static WifiConfiguration findConnectedWifiConfig(WifiManager wm) {
		// Null comes back when Wi-Fi is off, when no networks are configured, or when none of them
		// matches.
		if(wm.isWifiEnabled()) {
			WifiInfo wi=wm.getConnectionInfo();
			List<WifiConfiguration> lWifi= wm.getConfiguredNetworks();
			if(lWifi!=null) {
				for(WifiConfiguration wifiCon:lWifi) {
					// Matching is by substring, not equality, and the first configured network in
					// list order whose SSID contains the current SSID is returned.
					if(wifiCon.SSID.contains(wi.getSSID())) {
						return wifiCon;
					}
				}			
			}
		}
		return null;
	}
	
	/**获得手机的产品型号*/
	public static String getProduct() {
		return Build.PRODUCT;
	}
	
	/**
	 * IMEI(国际移动电话身份码)
	 * */
	public static String getDeviceId2(Context context) {
		TelephonyManager telManger = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is returned exactly as the telephony service gives it; unlike
		// getSubscriberId2, a null result is not replaced.
		return telManger.getDeviceId();
	}
	
	/**读取Reader的全部内容*/
	public static String readAll(final Reader input) throws IOException{
	    final StringBuilder out = new StringBuilder();
	    // Each pass appends only the count actually read, so a short final chunk, say 1808 chars
	    // after two full 4096-char reads, adds no stale buffer content. The reader is not closed
	    // here; the caller owns it.
	    final char[] buffer = new char[0x1000];
	    for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
	        out.append(buffer, 0, read);
	    }
	    return out.toString();
	}
	/**
	 * Opens the file with the platform default charset, reads it whole through readAll and closes
	 * it.
	 */
	public static String readFile(final String file) throws IOException {
	    FileReader reader = new FileReader(file);
	    String out = readAll(reader);
	    reader.close();
	    return out;
	}
	
	/**执行linux系统命令*/
	public static ArrayList<String> execCommands(String cmmnd,ArrayList<String> commands){//每条命令写入shell执行  
        ArrayList<String> strs =new ArrayList<String>();    
        Process process = null;  
        BufferedOutputStream dos = null;  
        BufferedReader bufr = null;  
        try{    
        	// cmmnd is the shell binary, e.g. "/system/bin/sh"; the commands go to its standard
        	// input rather than its argument list.
        	process = Runtime.getRuntime().exec(cmmnd); //启动shell进程
        	dos = new BufferedOutputStream(process.getOutputStream());//写入命令    
        	bufr = new BufferedReader(new InputStreamReader(process.getInputStream()));//获取命令的屏幕输出结果   
            for(String command:commands){ //循环命令 
                // Appending "2>&1" sends each command's error text into the same stream read
                // below, so an ls of a missing file still adds a line to the result.
                command=command +" 2>&1"; //错误输出重定向到标准输出     
                dos.write(((command + "\n").getBytes()));
            }     
            // Without the trailing exit the shell would keep reading standard input, and the
            // readLine loop below would never reach end of stream.
            dos.write("exit\n".getBytes());//退出shell   
            dos.flush();
            String line = null;  
            // Output lines from all commands land in one list in the order the shell printed them;
            // nothing marks which command produced which line.
            while((line = bufr.readLine()) != null){  
                strs.add(line);  
            }  
            process.waitFor();   
        }catch(IOException e){         
        }       
        catch(InterruptedException e){      
        } finally{     
        	// The process is destroyed whether or not it finished. IO or interrupt failures are
        	// swallowed, so the caller gets whatever lines were collected, possibly none.
        	if (process != null) {
        		process.destroy();
        	}
        }  
        return strs;     
	}  
	
	/**
	 * 根据名称返回匹配的程序列表。
	 * @param context 。
	 * @param pkgName 程序名称列表。
	 * */
	public  static List<PackageInfo> getPackagesByLabel(Context context,List<String> pkgName) {
		PackageManager  pkgf = context.getPackageManager();
		// The match below goes by each package's loaded label.
		List<PackageInfo> listStrPkg = pkgf.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		List<PackageInfo> listMatchPkg = new ArrayList<PackageInfo>();
		
		// Each package is added at most once because the inner loop breaks on the first name equal
		// to its label; result order follows the installed list, not pkgName.
		for(int i0=0;i0<listStrPkg.size();i0++) {
			PackageInfo pkg = listStrPkg.get(i0);
			String strName = (String) pkg.applicationInfo.loadLabel(pkgf);
			for(String str : pkgName) {			
				char x[] = str.toCharArray();
				String nameCopy = new String(x);			
				if(strName.equals(nameCopy)) { //名称相同的
					listMatchPkg.add(pkg);
					break;
				}
			}
		}
		
		return listMatchPkg;
	}
	
	/**返回所有已安装的程序*/
	public static List<PackageInfo> getAllPackages(PackageManager pManager) {
		// Flags 0 asks only for the basic package fields.
		return pManager.getInstalledPackages(0); //得到程序列表
	}
    
    /**
     * 返回系统所有程序 或 第三方程序列表
     * 
     * @param pManager
     *            包管理对象
     * @param getSystem
     *            当true返回系统程序列表，反之返回第三方程序列表
     * */
    public static List<PackageInfo> getSystemPackages(PackageManager pManager,
            boolean getSystem) {
        int sysPgg = ApplicationInfo.FLAG_SYSTEM;

        List<PackageInfo> listStrPkg = pManager.getInstalledPackages(0);
        List<PackageInfo> listSysPkg = new ArrayList<PackageInfo>();

        for(PackageInfo info:listStrPkg) {
        	// The bitwise test is non-zero whenever FLAG_SYSTEM is set, whatever other flags are
        	// present.
        	if((info.applicationInfo.flags & sysPgg) > 0) {
        		listSysPkg.add(info);
        	}
        }
        
        if(!getSystem) {
            // For third-party apps the system entries are removed from the list fetched above and
            // that same list is returned; removeAll matches the very objects that were collected
            // into listSysPkg.
            listStrPkg.removeAll(listSysPkg);
            return listStrPkg;
        }
        
        return listSysPkg;
    }
	
	/**
     * 改变系统屏幕亮度并通知变化
     */
    public static void setScreenBrightness(ContentResolver contentResolver,
            int brightness) {
        // The value is written first and only then are observers of the brightness URI notified,
        // so a listener that rereads the setting sees the new level.
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness);
        contentResolver.notifyChange(uri, null);
    }

    /**
     * 设置亮度模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC 自动调节亮度
     * SCREEN_BRIGHTNESS_MODE_MANUAL 手动调节亮度
     */
    public static void setBrightnessAutoMode(ContentResolver resolver,
            boolean state) {
        // The mode setting holds one of two integer constants, automatic or manual, chosen by
        // state.
        if (state) {
            Settings.System.putInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }
	
	/**打开系统程序信息*/
	public static void openAppSettings(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context, such as an application context, start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// On API 8 and below the settings app is targeted by explicit class name, with the package
		// passed under two extra keys. Newer levels use the public details action with a package
		// URI, e.g. package:com.example.app.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){// 2.2及以下版本
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");    
			intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
			intent.putExtra("pkg", packageName);
		}else{
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		}
		context.startActivity(intent);
	}
	
	/**通过反射获取app所占用的存储空间，结果回调给engine*/
	public static void getPackageSize(Context context, String packageName,
            PackageSizeListener engine) {
        // A null package returns quietly, and engine is never called.
        if (packageName == null)
            return;
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageSizeInfo is hidden from the SDK, so it is looked up and invoked by
            // reflection. The sizes reach engine later through the observer, not as a return
            // value. Any lookup or invoke failure is swallowed, and engine then never hears back.
            Method method = pm.getClass().getMethod("getPackageSizeInfo",
                    new Class[] { String.class, IPackageStatsObserver.class });
            method.invoke(pm, packageName, new PkgSizeObserver(engine));
        } catch (Exception e) {
        }
    }
	
	/**
     * 获取当前亮度模式
     * 
     * @param resolver
     *            ContentResolver对象
     * @return 如果当前是自动亮度返回true反之false
     */
    public static boolean isBrightnessAutoMode(ContentResolver resolver) {
        // The initial true is always overwritten: by the comparison, or by false when the mode
        // setting is missing.
        boolean isAuto = true;
        try {
            isAuto = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            isAuto = false;
        }
        return isAuto;
    }
	
	/**设置锁屏时间*/
	public static boolean setScreenOffTimeout(
			Context context,int timeOut){
		// timeOut is in milliseconds, e.g. 30000 for thirty seconds; the boolean is putInt's own
		// success result.
		return Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", timeOut);
	}
	
    /**判断桌面上是否已存在该名称的快捷方式*/
    private static boolean hasFavorite(Context context, String name, String url) {
        boolean result = false;
        String favoritesUri ="content://" + url + ".settings/favorites?notify=true";
        Cursor cursor = null;  
        ContentResolver cresolver = context.getContentResolver();
        // Matches rows whose title equals name exactly; a null cursor counts as no shortcut, and
        // the cursor is closed once its count is read.
        cursor = cresolver.query(Uri.parse(favoritesUri), null, "title=?", new String[] { name },null);
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;  
    }
	
	/**
     * 打开或关闭WIFI 
     * @param enabled  true为打开
     */
    public static boolean setWifiEnabled2(Context context, boolean enabled) {
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        return wm.setWifiEnabled(enabled); 
    }
    
    /**
     * 判断程序是否包含输入法服务。
     * @param pkgName 程序的包名称。
     * @return 含有需要BIND_INPUT_METHOD权限的服务时返回true。
     * */
    public static boolean hasInputMethodService(PackageManager manager, String pkgName) {
    	   boolean hasImeService = false;
    	   try {
    	     // GET_SERVICES fills pkg.services; it can be null when the package declares no
    	     // services, which the check below handles.
    	     PackageInfo pkg = manager.getPackageInfo(pkgName, PackageManager.GET_SERVICES);
    	     ServiceInfo[] serviceInfos = pkg.services;
    	     if (serviceInfos != null) {
    	        for (int i = 0; i < serviceInfos.length; i++) {
    	           ServiceInfo si = serviceInfos[i];
    	           // A service counts only if it is guarded by BIND_INPUT_METHOD, and the search
    	           // stops at the first one. An unknown package or any other error leaves the
    	           // result false.
    	           if (si.permission != null 
    	             && si.permission.equals("android.permission.BIND_INPUT_METHOD")) {
    	              hasImeService = true;
    	              break;
    	           }
    	          }
    	         }
    	     } catch (android.content.pm.PackageManager.NameNotFoundException e) {
    	     } catch (Exception e) {
    	   }
    	   return hasImeService;
   }
    
    /**
     * 判断wifi连接是否安全
     * @param config 已配置的网络。
     * @return 如果是配置网络为空或者网络为开放则返回false否则为true。
     * */
    public static boolean isSecuredNetwork(WifiConfiguration config) {
        boolean pass = false;
        if (config != null) {
            BitSet keyMgmt = config.allowedKeyManagement;
            // Secured means at least one key-management bit is set and the NONE bit is clear; an
            // empty BitSet (length 0) or an open network returns false.
            if ((config.allowedKeyManagement.length() > 0) && (keyMgmt.get(WifiConfiguration.KeyMgmt.NONE) == false)) {
            	pass = true;
                if (pass) {
                    BitSet allowedProtocol = config.allowedProtocols;
                    // BitSet.length() is one past the highest set bit, so RSN must itself be
                    // allowed only when some bit above index 0 is set; protocols with just bit 0
                    // keep pass true.
                    if (allowedProtocol.length() > 1) {
                        pass = allowedProtocol.get(WifiConfiguration.Protocol.RSN);
                    }
                }
            }
        }
        return pass;
    }
    
    /**打开或关闭蓝牙*/
    public static boolean setBluetoothEnabled(boolean enabled) {   
    	boolean flag = false;
    	try{
	    	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	    	// Disabling is tried only when the adapter is on, while enable() is called whenever
	    	// enabled is true, even if the adapter is already on. Asking to disable an adapter
	    	// that is already off returns false. A device without an adapter also gives false,
	    	// through the caught exception.
	    	if(adapter.isEnabled() && !enabled){
				flag = adapter.disable();
			}else if(enabled){
				flag = adapter.enable();
			}
    	}catch(Exception e){
    		flag = false;
    	}
    	return flag;
    }

    /**得到Manifest清单设置的应用程序信息*/
    public static ApplicationInfo getApplicationInfo2(Context contextIn, String packName) {
        PackageManager pkgf = contextIn.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // Flags 0 fetches the default fields; an unknown package prints its stack trace and
            // returns null.
            appInfo = pkgf.getApplicationInfo(packName,0);
        }catch(PackageManager.NameNotFoundException e) {
             e.printStackTrace();
        }
        return appInfo;
    }
    
     /**得到手机型号*/
     public static String getModel() {
    	 return Build.MODEL;
     }
	
     /**
      * SIM卡的唯一标识:IMSI，为空时返回空串
      * android.permission.READ_PHONE_STATE
      * */
	 public static String getSubscriberId2(Context context) {
		 TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		 String str = telephonyManager.getSubscriberId();
		 if(null == str){
		     str = "";
		 }
		 return str;
	 }
	
	 private static String readFileLines(String fileName) throws IOException {
            // Joins the lines with \n and trims the ends, so a one-line file such as oom_score
            // reads as a bare number ready for Integer.parseInt; trim also strips trailing NUL
            // characters, such as those ending a /proc cmdline.
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            sb.append(reader.readLine());
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append('\n').append(line);
            }
            reader.close();
            return sb.toString().trim();
     }

	 /**设置静音模式：true为静音，false为正常响铃，同时关闭铃声振动*/
	 public static void setSilentMode(Context context, boolean silent) {
		 AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		 // Ringer vibration is switched off in both modes, before the ringer mode is set.
		 audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
		 audioManager.setRingerMode(!silent ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
	 }

	 /**得到系统构建ID*/
	 public static String getBuildId() {
		 return Build.ID;
	 }

	 /**开启或关闭触摸反馈*/
	 public static boolean setHapticFeedbackEnabled(Context context, boolean enabled) {
		 boolean result = false;
		 try {
			 // The setting takes 1 for on and 0 for off; any exception from the write is printed
			 // and gives false.
			 result = Settings.System.putInt(context.getContentResolver(), "haptic_feedback_enabled", enabled ? 1 : 0);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return result;
	 }

	 /**得到手机厂商*/
	 public static String getManufacturer() {
		 return Build.MANUFACTURER;
	 }

	 /**通过反射开启或关闭移动数据*/
	 public static boolean setMobileDataEnabled(Context context, boolean enabled) {
		 boolean result = false;
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 if (cm != null) {
			 try {
				 // Reads ConnectivityManager's private mService field, then calls
				 // setMobileDataEnabled on that service object by reflection; neither is public
				 // SDK API.
				 Field serviceField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
				 serviceField.setAccessible(true);
				 Object service = serviceField.get(cm);
				 Method setMethod = Class.forName(service.getClass().getName())
						 .getDeclaredMethod("setMobileDataEnabled", boolean.class);
				 if (setMethod != null) {
					 setMethod.setAccessible(true);
					 setMethod.invoke(service, enabled);
					 // true only means the call returned without throwing; any lookup or invoke
					 // failure leaves false and is not reported.
					 result = true;
				 }
			 } catch (Exception e) {
			 }
		 }
		 return result;
	 }
	 
	 /**得到当前SDK版本号：int sdkVersion = Build.VERSION.SDK_INT;//例如：8   */
	 public static String getSdkVersion() {
		 // E.g. API level 21 becomes the string "21".
		 return String.valueOf(Build.VERSION.SDK_INT);
	 }
	 
	 public static String getOsVersion() {
		 return Build.VERSION.RELEASE;
	 }
	 
	 /**判断网络是否在连接*/
	 public static boolean isNetworkConnected(Context context) {
		 ConnectivityManager cm = (ConnectivityManager) context
		 	.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		 NetworkInfo info = cm.getActiveNetworkInfo();

		 // No active network gives null, which counts as not connected.
		 return info != null && info.isConnected();
	 }
	 
	 /**判断软件前台还是后台运行*/
	 public static boolean isAppInForeground(final Context context, final String packageName) {
            // From API 21 the running-process list is searched; below that level, the top activity
            // of the most recent task is compared instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
                if (pids != null) {
                    for (ActivityManager.RunningAppProcessInfo info : pids) {
                        if (info.processName.equals(packageName)) {
                            // Only the first process whose name equals packageName is checked.
                            return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        }
                    }
                }
                return false;
            } else {
            	ActivityManager acm = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                // getRunningTasks(2) asks for at most two tasks; get(0) is the most recent one,
                // and its top activity's package must equal packageName.
                return acm.getRunningTasks(2).get(0).topActivity.getPackageName().equals(packageName);
            }
        }

	 /**wifi是否打开*/
	 public static boolean isWifiEnabled(Context context) {
		 WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		 return wm.isWifiEnabled();
	 }

	 /**定位服务是否开启(gps或网络定位)*/
	 public static boolean isLocationEnabled(Context context) {
		 // The setting is a comma-separated provider list such as "gps,network"; a null value, or
		 // one naming neither provider, means off.
		 String providers = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
		 return providers != null && (providers.contains("gps") || providers.contains("network"));
	 }

	 /**得到屏幕亮度，读取失败返回0*/
	 public static int getScreenBrightness(Context context) {
		 int brightness = 0;
		 ContentResolver resolver = context.getContentResolver();
		 try {
			 // The raw setting value is returned; a missing setting or any other error prints and
			 // leaves 0, which callers cannot tell apart from a stored 0.
			 brightness = Settings.System.getInt(resolver, "screen_brightness");
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return brightness;
	 }
	 
	   /**
        	  * 内存信息，在文件：proc/meminfo中
        	  * */
	 public static List<Long> getMemInfoValues() {
        		 List<Long> result = new ArrayList<Long>();
        		 try {
        			 // Reads /proc/meminfo with a 1000-char buffer; every line contributes one
        			 // value in file order, so index 0 is the first line.
        			 BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo")), 1000);
        			 String reads = reader.readLine();
        			 while (reads != null) {
        				 String[] read = reads.split(":");
        				 // E.g. "MemTotal:        3809924 kB" splits at ':' into a value part that
        				 // is trimmed and cut at the first space, giving 3809924.
        				 result.add(Long.parseLong(read[1].trim().split(" ")[0]));
        				 reads = reader.readLine();
        			 }
        			 reader.close();
        		 }catch (IOException e) {
        			 // An IOException replaces the list with null, not an empty list, so callers
        			 // must check for both.
        			 result = null;
        		 }
        		 return result;
        	 }

	 /**得到总内存(字节)，取meminfo的第一项*/
	 public static long getTotalMemory() {
		 List<Long> values = getMemInfoValues();
		 // Treats the first meminfo value as kB and multiplies it by 1024: 3809924 becomes
		 // 3,901,362,176 bytes. A null or empty list gives 0.
		 return values != null && values.size() > 0 ? values.get(0).longValue() * 1024L : 0L;
	 }
	 
	 /**
     * 返回在桌面上有快捷方式的程序列表。
     * @return 找不到桌面进程时返回null。
     * */
    public static List<PackageInfo> getForegroundAppPackages(Context context) {
    	// The launcher process name doubles as the provider authority prefix passed to
    	// hasFavorite.
    	String strLauncher = getLauncherProcessName(context);
    	if(strLauncher==null)return null; //如果为空
		PackageManager  pkgf = context.getPackageManager();
		List<PackageInfo> listStrPkg = pkgf.getInstalledPackages(0);
		List<PackageInfo> listMatchPkg = new ArrayList<PackageInfo>();
		
		for(int i0=0;i0<listStrPkg.size();i0++) {
			PackageInfo pkg = listStrPkg.get(i0);
			String strName = (String) pkg.applicationInfo.loadLabel(pkgf);

			// One favorites query runs per installed package, matching the package label against
			// shortcut titles, so two apps sharing a label both match one shortcut.
			if(hasFavorite(context,strName, strLauncher))
				listMatchPkg.add(pkg);
		}
		
		return listMatchPkg;
    	
    }
	 
    /**通过/proc找出前台进程(oom_score最低)的cmdline，后台进程、system 进程等全部过滤。*/
    private static String findForegroundProcess() {
        String mPackage = null;
        final int VALUE_INVALID_OOM_SCORE = Integer.MAX_VALUE;
        final int KGSystemID = 1000;
        final String KLELDCONTROL = "/proc";
        final String[] KPROCESSINFO = {"/cgroup"};
        // Each numeric directory under /proc is a process id; other entries are skipped by the
        // isDirectory test or the failed parse.
        File[] files = new File(KLELDCONTROL).listFiles();
        int lowestOomScore = VALUE_INVALID_OOM_SCORE;
        for (File file : files) {
            if (!file.isDirectory()) continue;
            int pid = 0;
            try {
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            try {
                // The process's cgroup file must have two or three lines; the first is taken as
                // cGroup and the last as cpuset.
                String fullCGroup = readFileLines(String.format (KLELDCONTROL + "/%d" + KPROCESSINFO[0],pid));
                String[] fullCGroupInfo = fullCGroup.split("\n");
                if ((fullCGroupInfo.length != 2) && (fullCGroupInfo.length != 3)) continue;
                String cGroup = null;
                String cpuset = null;
                if (fullCGroupInfo.length == 2) {
                    cGroup = fullCGroupInfo[0];
                    cpuset = fullCGroupInfo[1];
                } else {
                    cGroup = fullCGroupInfo[0];
                    cpuset = fullCGroupInfo[2];
                }
                // Keeps only processes whose last cgroup line ends with their own pid and whose
                // first line does not end in bg_non_interactive, then drops the system UI by its
                // cmdline.
                if (!cpuset.endsWith(Integer.toString(pid)) || cGroup.endsWith("bg_non_interactive")) continue;
                String cmdlineContent = readFileLines(String.format(KLELDCONTROL + "/%d/cmdline",pid));
                if (cmdlineContent.contains("com.android.systemui")) continue;
                String[] cpusetInfo = cpuset.split(":");
                // The uid comes from the second '/' segment of the third ':' field:
                // "1:cpuacct:/uid_10123/pid_4567" gives "/uid_10123/pid_4567", then "uid_10123",
                // then 10123.
                int uid = Integer.parseInt(cpusetInfo[2].split("/")[1].replace("uid_", ""));
                // uids from KGSystemID through KGSystemID+38, that is 1000 to 1038 inclusive, are
                // skipped.
                if ((uid >= KGSystemID) && (uid <= (KGSystemID + 38))) continue;
                // appId is uid minus 10000, then reduced by 100000 while it stays above 100000.
                // E.g. 10123 gives 123 with no pass through the loop. Any uid under 10000 goes
                // negative and is skipped below.
                int appId = uid - 10000;
                int renderID = 0;
                while (appId > 100000) {
                    renderID++;
                    appId -= 100000;
                }
                if (appId < 0) continue;
                final String fileName = String.format(KLELDCONTROL + "/%d/oom_score_adj", pid);
                File adjFile = new File(fileName);
                // oom_score_adj不可读或为0时才比较oom_score
                if (!adjFile.canRead() || Integer.parseInt(readFileLines(adjFile.getAbsolutePath())) == 0) {
                    // Among the remaining candidates the lowest oom_score wins, and its trimmed
                    // cmdline becomes the result; ties keep the first process found because the
                    // test is strictly less.
                    String oomScoreStr = readFileLines(String.format(KLELDCONTROL + "/%d/oom_score",pid));
                    int oomscore = Integer.parseInt(oomScoreStr);
                    if (oomscore < lowestOomScore) {
                    	lowestOomScore = oomscore;
                        mPackage = cmdlineContent;//得到主进程名称
                    }
                }
            } catch (IOException e) {
                // An unreadable file for one process is printed and the scan moves on; null is
                // returned when no process qualifies.
                e.printStackTrace();
            }
        }
        return mPackage;
   }
 
 	/**获取可用内存*/
 	public static long getAvailableMemory(Context context) {
  		// availMem is in bytes, as filled in by getMemoryInfo.
  		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
  		am.getMemoryInfo(mi);
  		return mi.availMem;
 	}
 
    /**查询可以打开指定mimeType文件的第一个程序*/
    public static ResolveInfo resolveFileViewer(Context context, String mimeType) {
             PackageManager packageManager = context.getPackageManager();
           Intent basePathIntent = new Intent(Intent.ACTION_VIEW);
           // A file URI with an empty path plus the MIME type makes matching depend on the type,
           // e.g. "application/pdf"; the first matching activity is returned, or null.
           basePathIntent.setDataAndType(Uri.fromParts("file", "", null), mimeType);
            List<ResolveInfo> list = packageManager.queryIntentActivities(basePathIntent, PackageManager.GET_ACTIVITIES);
            return list.size() > 0?list.get(0):null;
    }
   
    /**得到手机cpu abi, such as armeabi-v7a*/
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**返回桌面(launcher)的进程名称，没有时返回null。*/
    public static String getLauncherProcessName(Context context) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
    	
    	   if(appProcesses!=null){
    	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
    	        	String strName = appProcess.processName;
    	        	// Both substrings must appear, case-sensitively, as in
    	        	// "com.android.launcher3"; the first such process in the running list wins.
    	        	if(strName.contains("launcher") && strName.contains("android"))return strName;
    	        }
    	    }	
       return null;
    }
   
    /**判断当前产品是否是平板*/
	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout; large and extra-large sizes both count since
		// the test is >=.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

    /**得到CPU核的数目*/
    public static int getCpuCount(){
        String result = "";
        try {
            String[] args = {"/system/bin/cat","/sys/devices/system/cpu/present"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
             // Stale bytes from a longer earlier read can land in the result; present lists the
             // core indexes, such as 0-3, and the highest gives 4 cores. An empty read uses the runtime's count.
             while (in.read(re) != -1) {
             result = result + new String(re); //返回0~n
           }
            in.close();
        } catch (IOException ex) {
        }
        result = result.trim();
        if (result.length() == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        // Keeps the text after the later of the last '-' or ',': "0,2-5" gives "5" and so 6 cores,
        // the highest index plus one.
        result = result.substring(Math.max(result.lastIndexOf('-'), result.lastIndexOf(',')) + 1);
        int n = Integer.parseInt(result); 
        return n+1;
    }
	
    /**
     * 得到用默认浏览器打开url的intent，没有浏览器时返回null。
     */
	public static Intent getBrowserIntent(Context context, String url) {
		// Null when no activity handles http links; otherwise an explicit VIEW intent for that
		// browser activity, with NEW_TASK so a non-Activity context can start it.
		ActivityInfo browserInfo = getBrowserInfo(context);
		if (browserInfo != null) {
			
			Intent mIntent = new Intent();
			  mIntent.setAction(Intent.ACTION_VIEW);
			  Uri mUri = Uri.parse(url);
			  mIntent.setData(mUri);
			  mIntent.setClassName(browserInfo.packageName,browserInfo.name);
			  mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  
			return mIntent;
		}else {
			return null;
		}
	}

	/**
	 * 浏览器信息。
	 * */
	public static ActivityInfo getBrowserInfo(Context context) {
		// Returns getDefaultBrowser's result unchanged, null included.
		ActivityInfo ai = getDefaultBrowser(context);
		if (null == ai){
			ai = null;
		}
		return ai;
	}

	/**
     * 返回默认启动浏览器
     * */
	public static ActivityInfo getDefaultBrowser(Context context) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		//用http链接查询可以处理网页的程序
		Uri uri = Uri.parse("http://");
		browserIntent.setDataAndType(uri, null);
		List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(
				browserIntent, PackageManager.GET_INTENT_FILTERS);
		ActivityInfo browserInfo = null;
		if (appList.size() > 0) {
			browserInfo = appList.get(0).activityInfo;
			// 第一个是百度手机助手时改用第二个
			if ("com.baidu.appsearch".equalsIgnoreCase(browserInfo.packageName) && appList.size() > 1) {
				browserInfo = appList.get(1).activityInfo;
					
			}
		} else {
			browserInfo = null;
		}
		return browserInfo;
	}

	/**得到屏幕宽度*/
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm=context.getApplicationContext().getResources().getDisplayMetrics(); 
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}
	
	/**得到屏幕高度*/
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm=context.getApplicationContext().getResources().getDisplayMetrics(); 
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	/**
	 * Using width+height to get the resolution
	 *
	 * */
	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		String screenRes = "";
		// E.g. a 1080 by 1920 display yields "1080+1920"; width always comes first.
		screenRes = String.format(Locale.getDefault(), "%d+%d", dm.widthPixels, dm.heightPixels);
		return screenRes;
	}
	
	/**
	 * get available size of the data partition.
	 * */
	public static long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
	    // Block size and count are stored in longs before they are multiplied, so 4096-byte blocks
	    // times 2,000,000 available blocks gives 8,192,000,000 without int overflow.
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    return availableBlocks * blockSize;
	}
	
	/**
	 * get InternalStorage total size.
	 * */
	public static long getTotalStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
	    // Same arithmetic over every block of the data partition, free or used.
	    long totalBlocks = stat.getBlockCount();
	    return totalBlocks * blockSize;
	}
	
	/**uninstall installed Application.*/
	public static void uninstallApp(Context context, String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
	    // ACTION_DELETE on a package URI opens the system uninstall prompt; removal happens only
	    // if the user confirms.
	    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
	    context.startActivity(uninstallIntent);
	}
	
	/**get Mac Address.*/
	public static String getMacAddress(){
	     String str="";
         String macSerial="";
         Process pp = null;
	     try {
        	 // First tries the wlan0 address through a cat child process and keeps its first line,
        	 // trimmed; the process is destroyed in finally.
        	 pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");   
             InputStreamReader ir = new InputStreamReader(pp.getInputStream());   
             LineNumberReader input = new LineNumberReader(ir);   
             for(;null!=str;){    
            	 str = input.readLine();    
                 if (str != null) {
                      macSerial = str.trim();
                      break;
                 }         
             }
             input.close();
          } catch (Exception ex) {   
        	  ex.printStackTrace();
          } finally {
        	  if (pp != null) {
        		  pp.destroy();
        	  }
          }     
          // Only when wlan0 gave nothing is eth0's address file read, uppercased and cut to 17
          // characters, the length of six two-digit groups joined by five colons. A wlan0 result
          // keeps its own case, and failures leave the empty string.
          if(macSerial==null||"".equals(macSerial)){
        	  try {
        		  macSerial=(readFile("/sys/class/net/eth0/address")   
        			.toUpperCase().substring(0, 17));
        	  }catch (Exception e) {   
        		  e.printStackTrace();
        	  }
          }     
      	return macSerial; 
     }

	/**得到大写的Mac地址，没有时返回空串*/
	public static String getUpperMacAddress(Context context) {
		String mac = getMacAddress();
		// Uppercasing gives wlan0 and eth0 results one common case; null becomes "".
		return (mac == null ? "" : mac).toUpperCase();
	}
	
	/**得到CPU的最大主频*/
	public static String getCpuMaxFreq() {
        // Starting from "0" gives the read digits a leading zero that does not change the parsed
        // value, and an empty read still parses as 0, giving "0GHZ".
        String result = "0";
        try {
            String[] args = {"/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
             while (in.read(re) != -1) {
             result = result + new String(re);
           }
            in.close();
        } catch (IOException ex) {
        }
        result = result.trim();
        //单位为KHz，换算成GHz
        DecimalFormat decimalFormat=new DecimalFormat("#.#");
        // E.g. "01800000" parses to 1800000, and dividing by 1,000,000 gives 1.8 and "1.8GHZ"; the
        // local "#.#" format rounds to one decimal, so 2457600 gives "2.5GHZ".
        result=decimalFormat.format(Double.parseDouble(result)/1000000)+"GHZ";
        return result;
    }

    /**判断网络是否可用：移动网络可用，WiFi需为加密网络*/
    public static boolean isNetworkUsable(Context context) {
    	// isNet starts true, so the mobile cases, which only break, report usable.
    	boolean isNet = true;
    	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connManager.getActiveNetworkInfo();  
    	if (networkInfo != null)  {
    		switch (networkInfo.getType()) {
	    		case ConnectivityManager.TYPE_MOBILE:
	    	    case ConnectivityManager.TYPE_MOBILE_DUN:
	    	    case ConnectivityManager.TYPE_MOBILE_HIPRI:
	    	    case ConnectivityManager.TYPE_MOBILE_MMS:
	    	    case ConnectivityManager.TYPE_MOBILE_SUPL:
	    	        break;
	    	    case ConnectivityManager.TYPE_WIFI:
	    	        // Wi-Fi counts as usable only if a matching configured network is found and
	    	        // isSecuredNetwork accepts it; a null config gives false.
	    	        WifiConfiguration config = findConnectedWifiConfig(wm);
	    	        isNet = isSecuredNetwork(config);
	    	        break;
	    	    default:
	    	        // Any other active network type, and no active network at all, give false.
	    	        isNet = false;
    	    }
    	} else  isNet = false;
    	return isNet;
    }
	
	/**
     * 删除所有应用程序缓存
     * */
    public static boolean freeStorage(Context context) {
        boolean result = true;
        PackageManager pm = context.getPackageManager();
        try{
            // freeStorageAndNotify is hidden, so it is invoked by reflection with the whole data
            // partition size as the amount to free. true only means the invoke did not throw;
            // completion is reported to the observer later.
            Method m = pm.getClass().getMethod("freeStorageAndNotify", long.class,IPackageDataObserver.class);
            m.setAccessible(true);
            m.invoke(pm, getDataPartitionSize(), new FreeStorageObserver());
        } catch(Exception e) {
            result = false;
        }
        return result;
    }
    
    /** 获取data 空间*/
    private static long getDataPartitionSize() {
        long totalSize = 0;
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();//一个block有多少字节数
        long totalBlocks = stat.getBlockCount();//总共有多少block
        // Same long arithmetic as getTotalStorage, with the same result.
        totalSize = blockSize * totalBlocks;
        return totalSize;
    }
  
    /**
     * 返回root状态。
     * */
    public static boolean isRooted() {
    	boolean result = false;
		String commands = System.getenv("PATH");//path environment。
		// PATH is split at ':' into directories, and each becomes an "ls -l <dir>/su" command;
		// e.g. "/sbin:/system/bin" yields two commands.
		String[] insts = commands.split(":");
		ArrayList<String> cmdList = new ArrayList<String>();
		for(int i=0;i<insts.length;i++){
	 		cmdList.add("ls -l " + insts[i] + "/su");
		}
		// All listings run in one shell, and their lines, error text included, are concatenated
		// without separators.
		cmdList = execCommands("/system/bin/sh",cmdList);
		String strn = "";
		for(int i=0;i<cmdList.size();i++){
	 		 strn=strn+cmdList.get(i);
		}
		// Root is reported only when this exact text appears, permission bits plus owner and group
		// with this fixed spacing; a listing with other columns or spacing gives false.
		if(strn.contains("-rwsr-sr-x root     root")){
	 		 result=true;
		}
		return result;
	}
    
    /**
     * 获得设备蓝牙状态,设置蓝牙前注意权限BLUETOOTH
     * */
    public static boolean isBluetoothEnabled() {
        boolean state = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter, as on devices without Bluetooth, means false.
        if(adapter !=null)
            state = adapter.isEnabled();
        return state;
    }
  
    /**开启或关闭同步请实现该权限android.permission.WRITE_SYNC_SETTINGS*/
	public static boolean setMasterSyncEnabled(boolean sync) {
    	boolean result = false;
		try{
			// true only means no exception was thrown; a missing sync permission, for example,
			// gives false.
			ContentResolver.setMasterSyncAutomatically(sync);
			result = true;
		}catch(Exception e){
				
		}
		return result;
	}
    
    /**
     * 用于启动和启用某应用程序
     * @param packageName
     */
    public static void launchApp(Context context,String packageName) {
        try{
            // A package without a launch activity gives a null intent; that failure, like any
            // other, is printed and ignored.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
  /**
   * 返回拥有RECEIVE_BOOT_COMPLETED权限的应用列表。
   * */
  public static List<ApplicationInfo> getBootCompletedApps(PackageManager pm) {
	  List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);
	  List<ApplicationInfo> bootCompletedApps = new ArrayList<ApplicationInfo>();
	  for (int i = 0; i < installedApps.size(); ++i) {
	      ApplicationInfo app = installedApps.get(i);
	      // Grants are checked per package name, so the list keeps the installed-list order and
	      // includes system apps.
	      if (pm.checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", app.packageName) == PackageManager.PERMISSION_GRANTED) {
	    	  bootCompletedApps.add(app);
	      }
	  }
	  return bootCompletedApps;
  }
    
  public static List<ApplicationInfo> getAllApplications(PackageManager pm) {
	  List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);
	  return installedApps;
  }
  
  /**
   * Queries MAIN/LAUNCHER activities and returns each one's application, so a package with two
   * launcher activities appears twice; null, not an empty array, when none match.
   */
  public static ApplicationInfo[] getLauncherApps(Context context) {
	  
	  ApplicationInfo[] applications = null;
      PackageManager packageManager = context.getPackageManager();
      Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
      launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);
      if(resolveInfos != null && resolveInfos.size()>0){
    	  applications = new ApplicationInfo[resolveInfos.size()];
    	  for(int i=0; i<resolveInfos.size(); ++i) {
    		  applications[i] = resolveInfos.get(i).activityInfo.applicationInfo;
    	  }
      }
      return applications;
  }

  @SuppressLint("NewApi")
public static String getForegroundPackage(Context c){

        String TopPackageName = "";
        // One hour, 3,600,000 ms: usage stats from the last hour are queried.
        final long INTERVAL = 1000 * 60 * 60;//间隔时间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TaskWorkListener l = new TaskWorkListener();
            final long end = System.currentTimeMillis();//当前时间
            final long begin = end - INTERVAL;//之前的时间
            UsageStatsManager manager = (UsageStatsManager) c.getSystemService(Context.USAGE_STATS_SERVICE);
            // An empty result returns "" at once without usage permission, and with permission it
            // also yields "", so both paths end empty.
            List<UsageStats> s = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
            if (s == null || s.size() == 0) {
                if (!hasUsageStatsPermission(c)) {
                    return TopPackageName;
                }
                TopPackageName = "";
            } else {
                // s is sorted with l and the first entry's package is taken; the order comes
                // entirely from l.
                Collections.sort(s, l);
                TopPackageName = s.get(0).getPackageName();
            }
        } else {
            ActivityManager am = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE));
            // Before API 21, the top activity package of the most recent running task is used.
            List<ActivityManager.RunningTaskInfo> ts =  am.getRunningTasks(2);
            TopPackageName = ts.get(0).topActivity.getPackageName();
        }


        return TopPackageName;
    }
  
  public static String getTopPackageName(Context context) {
	    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
	    String topPackageName="";
	    final long INTERVAL = 1000*60*60;//间隔时间
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {     //sdk>=21，先查/proc再查使用统计
	        // The /proc scan runs first, and usage stats are consulted only when it finds nothing.
	        topPackageName = findForegroundProcess();
	        if(TextUtils.isEmpty(topPackageName)) {
	        	CheckTimeReceiver l = new CheckTimeReceiver();	//排序类
	            final long end = System.currentTimeMillis();//当前时间
	            final long begin = end - INTERVAL;//之前的时间
	            // "usagestats" is the service name string, the same service getForegroundPackage
	            // fetches by its constant.
	            UsageStatsManager manager = (UsageStatsManager) context.getSystemService("usagestats");
	            List<UsageStats> s = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
	            if (s!=null && s.size()!=0) {
	                Collections.sort(s, l);
	                topPackageName = s.get(0).getPackageName();
	            } else if (!hasUsageStatsPermission(context)) {
	                return "";
	            }
	        }
	    } else {
	        List<ActivityManager.RunningTaskInfo> ts =  am.getRunningTasks(2);
	        topPackageName = ts.get(0).topActivity.getPackageName();
	    }
	    // findForegroundProcess can return null, so null becomes "" here.
	    if(topPackageName == null) topPackageName= "";
	    return topPackageName;
	}
  
  /**获取顶部应用包名前需要调用*/
  @SuppressLint("NewApi")//api level 版本限制
  public static boolean hasUsageStatsPermission(Context context) {
      // Starts true, so a failed lookup of the app's own package reports the permission as
      // granted.
      boolean result = true;
      try {
          PackageManager packageManager = context.getPackageManager();
          ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
          AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
          int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                  applicationInfo.uid, applicationInfo.packageName);
          // Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode mean no access.
          result = (mode == AppOpsManager.MODE_ALLOWED);
      } catch (PackageManager.NameNotFoundException e) {
      }
      return result;
  }
  
}
