/*
 * Runs the battery-saver module: it owns the storage tables for saved profiles, protected apps and
 * saver settings, listens for battery broadcasts, and pushes device settings when a profile is
 * activated. The constructor registers the battery receiver, but every storage field stays null
 * until execute passes a ListenerRegistry to setListener, so profile, protected-app and saver
 * calls must come after that. activateProfile records the profile id, then applyProfile unpacks
 * the encoded flags into brightness, screen timeout and radio switches. Battery level and usage
 * events update the shared BatteryStatus and reach a registered ProfileCallback together with a
 * remaining-time estimate.
 */
package com.module.function.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.registry.ListenerRegistry;
import com.module.base.root.RootUtils;
import com.module.base.timer.TaskCallback;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.battery.storage.BatteryProfileStorage;
import com.module.function.battery.storage.BatteryProtectedAppStorage;
import com.module.function.battery.storage.BatterySettingStorage;
import com.module.function.battery.storage.BatteryUsageStorage;
import com.module.function.battery.storage.info.BatteryProfileInfo;
import com.module.function.battery.storage.info.BatteryProtectedAppInfo;
import com.module.function.battery.storage.info.BatterySettingFlags;
import project.rising.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******************************************************************************      
 * 
 * 省电模式主要功能处理类
 *       
 *****************************************************************************/
public class BatteryEngine extends ModuleService implements TaskCallback, BatteryStateListener{
	
	public enum TUsageType {
		/** 接打电话 */
		CALL,
		/** 上网冲浪 */
		BROWSER,
		/** 听音乐 */
		MUSIC,
		/** 看电影 */
		VIDEO,
		/** 待机 */
		IDEL
	}
	
	private Context context;
	
	 public BatterySettingStorage profileStorage;         //获取电池省电情况
     public BatteryProfileStorage profileTable;             //获取数据库中的省电模式的BatteryProfileInfo
     public BatteryProtectedAppStorage protectedAppTable;   //程序保护相关的处理
     private BatteryUsageStorage usageTable;                 //电量记录
     private boolean active = false;                          //时时监控的开关
	 private Handler handler = null;
	 private UsageCallback usageCallback;
     /**
      * Static, so the tick count is shared by every engine instance and carries over when a new
      * engine is built.
      */
     static int tickCount=0;                         //电池监控任务执行次数记录
     /**
      * Created in the constructor and never reassigned, so it is non-null afterwards;
      * updateBatteryState and onLevelChanged write into it.
      */
     BatteryStatus state;                                    //电量状态
     public BatteryReceiver receiver;                       //广播类,对广播监听并且获取其数据保存下来
     ProfileCallback profileCallback;
	 
	 /**
	  * The receiver is registered immediately, so battery broadcasts can arrive before setListener
	  * has created any storage.
	  */
	 public BatteryEngine(Context context) {
             super(context);
             this.context = context;
             
             this.state = new BatteryStatus(this);
             registerReceiver();//广播注册
	 }
	
	/*******************************************************************************
	 * 
	 *                      插入数据库的处理
	 * 
	 ******************************************************************************/
	
	public long saveProfile(BatteryProfileInfo profile)
	{
        // Needs profileTable, which exists only after setListener has run.
        return profileTable.insertProfile(profile);
	}
	public long addProtectedApp(String packageName)
	{
		return protectedAppTable.insertPackage(packageName);		
	}
	/*******************************************************************************
	 * 
	 *                           省电功能应用
	 * 
	 ******************************************************************************/

	public boolean deleteProfile(BatteryProfileInfo profile) {
		return  profileTable.updateProfile(profile);
	}
	public boolean removeProtectedApp(String packageName) {
        // Deletes the package's row; true when exactly one row was removed.
        return protectedAppTable.isPackageProtected(packageName);
	}
	/*******************************************************************************
	 * 
	 *                          获取内容
	 * 
	 ******************************************************************************/
	public List<BatteryProfileInfo> getProfiles() {
		
         return profileTable.getAllProfiles();
	}
	
	/**
	 * 101 to 103 are built-in profiles created in memory; any other id reads the stored profile
	 * with that id.
	 */
	public BatteryProfileInfo getProfile(final int id) {
		
		switch (id) {
		
        case 101:
            return createProfile(101);
        case 102:
            return createProfile(102);
        case 103:
            return createProfile(103);
        default:
                // Looks up by the passed id.
                return profileTable.getProfileById(id);  //通过id将数据中的BatteryProfileInfo取出  
		}
	}
	/**
	 * Every built-in id is turned into its defaultProfile flags and packed with encode; any id
	 * outside 101 to 103 leaves the result null.
	 */
	private BatteryProfileInfo createProfile(int pid) {
		BatteryProfileInfo profile = null;
		
		switch (pid) 
		{			
		   case 101:
			   profile =  new BatteryProfileInfo(pid, null,null,defaultProfile(pid).encode());
			   break;
		   case 102:
			   profile =  new BatteryProfileInfo(pid, null,null,defaultProfile(pid).encode());	
			   break;
		   case 103:
			   profile =  new BatteryProfileInfo(pid, null,null,defaultProfile(pid).encode());
			   break;
		   
		}
		
		return profile;
	}
    /***
     * 设置默认数据
     * **/
	private BatterySettingFlags defaultProfile(int id) {
		
		BatterySettingFlags profile = new BatterySettingFlags();
         // Profile 101 sets 20% brightness, a 15 s timeout and every switch off except flagBit0;
         // 102 uses automatic brightness, 30 s, with Wi-Fi and mobile data on; 103 matches 101 but
         // turns airplane mode on.
         switch (id) {
         
         case 101:
             profile.extraByte = 20;
             profile.timeout = 15;
             profile.flagBit5 = false; // WIFI
             profile.flagBit4 = false; // BLUETOOTH
             profile.flagBit3 = false; // AUTO_SYNC
             profile.flagBit2 = false; // SHOCK_MODE
             profile.flagBit1 = false; // HAPTIC
             profile.flagBit0 = true;
             profile.flagBit7 = false; // AIRPLANE_MODE
             profile.flagBit6 = false; // DATA_MODE
             break;

         case 102:
             // -1 is one of the two values applyProfile reads as automatic brightness.
             profile.extraByte = -1;
             profile.timeout = 30;
             profile.flagBit5 = true;
             profile.flagBit4 = false;
             profile.flagBit3 = false;
             profile.flagBit2 = false;
             profile.flagBit1 = false;
             profile.flagBit0 = false;
             profile.flagBit7 = false;
             profile.flagBit6 = true;
             break;

         case 103:
             profile.extraByte = 20;
             profile.timeout = 15;
             profile.flagBit5 = false;
             profile.flagBit4 = false;
             profile.flagBit3 = false;
             profile.flagBit2 = false;
             profile.flagBit1 = false;
             profile.flagBit0 = true;
             profile.flagBit7 = true;
             profile.flagBit6 = false;
             break;
         // Unknown ids give null; createProfile only calls this with 101, 102 or 103.
         default:
                 return null;
         }
         
         return profile;
	}
	
	/*******************************************************************************
	 * 
	 * 单次查询，并执行,不需要入库
	 * 
	 * 
	 ******************************************************************************/
	public BatteryProfileInfo getActiveProfile()
	{
		// A stored id of 101 to 103 yields a freshly built default, and any other id is looked up
		// in profileTable.
		return getProfile(getActiveProfileId());
	}
	/*******************************************************************************
	 * 
	 * 调整省电机模式
	 * 
	 ******************************************************************************/
	public int getActiveProfileId() {
		
		// Read from the settings storage on every call, so it reflects the last setActiveProfile.
		int mProfileId =  profileStorage.getProfileId();//省电设置的mProfileId
		
		Logger.logInfo("BatteryEngine", "GetActiveProfileId================="+mProfileId);

		return mProfileId;
	}

	public void setActiveProfile(int id) 
	{
         profileStorage.setProfileId(id);
	}
   
	public void activateProfile(BatteryProfileInfo info, boolean update_brightness) {
		
		// Only Error is caught here; exceptions thrown by storage or while applying settings reach
		// the caller.
		try {
             // A null profile is ignored: nothing is saved and nothing is applied.
             if (info != null) {
                 
            	        //保存当前省电设置的mProfileId
                     setActiveProfile(info.profileId);
                     
                     Logger.logInfo("BatteryEngine", "ActiveBatteryProfile  profile.mProfileId = " + info.profileId);
     				
                      //根据当前的mProfileId调单省电模式
                     applyProfile(info.flags.encode(), update_brightness);
             }
         } catch (Error e) {
             e.printStackTrace();
         }
         return;
	}
	
	/**
	 * 
	 * @param pid 编码后的省电设置
	 */
	private void applyProfile(final int pid, boolean update_brightness) {
		
		// Every setting call below needs the context or its ContentResolver, so nothing is applied
		// without one.
		if (context == null)
        {
                return;
        }
	
        // Rebuilds extraByte, timeout and the flag bits from the encoded integer that
        // activateProfile passes in.
        BatterySettingFlags optionFlags = new BatterySettingFlags(pid);

        Logger.logInfo("BatteryEngine", "UseProfile   setting = " + pid);
		

        // extraByte holds a brightness percentage; the check accepts either -1 or 255 as automatic
        // brightness, as in built-in profile 102.
        if(-1 == optionFlags.extraByte || 255 == optionFlags.extraByte ) {
                PhoneInfo.setBrightnessAutoMode(context.getContentResolver(),
                		true);
        } else {
                        // Percentages above 100 are clamped so the scaled value stays at or below
                        // 255.
                        if (optionFlags.extraByte > 100) {
                                optionFlags.extraByte = 100;
                        }
                        //亮度百分比换算为0~255
                        int tempBrightness = (int) ((optionFlags.extraByte * 255) / 100.0F);
                        PhoneInfo.getScreenBrightness(context);
                        PhoneInfo.isBrightnessAutoMode(context
                                        .getContentResolver());
                        // Example: extraByte 20 gives (20 * 255) / 100.0 = 51, so brightness is
                        // set to 51 and automatic mode is then switched off.
                        PhoneInfo.setScreenBrightness(context
                                        .getContentResolver(), tempBrightness);
                        PhoneInfo.setBrightnessAutoMode(context
                                        .getContentResolver(), false);
        }

        // timeout is in seconds and is applied only above 10, converted to milliseconds: 15
        // becomes 15000, while 10 or less leaves the current timeout unchanged.
        if (optionFlags.timeout > 10) 
        {
                PhoneInfo.setScreenOffTimeout(context,optionFlags.timeout * 1000);
        }
        
        // Each flag bit drives one switch: bit5 Wi-Fi, bit4 Bluetooth, bit3 master sync, bit2
        // silent mode, bit1 haptic feedback, bit7 airplane mode, bit6 mobile data.
        PhoneInfo.setWifiEnabled2(context, optionFlags.flagBit5);
        
        PhoneInfo.setBluetoothEnabled(optionFlags.flagBit4);
        
        PhoneInfo.setMasterSyncEnabled(optionFlags.flagBit3);
        
        PhoneInfo.setSilentMode(context, optionFlags.flagBit2);
        
        PhoneInfo.setHapticFeedbackEnabled(context, optionFlags.flagBit1);
        
        // Airplane mode failures are caught so the mobile data step still runs.
        try {
			setAirplaneMode(context, optionFlags.flagBit7);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        PhoneInfo.setMobileDataEnabled(context,optionFlags.flagBit6);
        
        if (optionFlags.flagBit0) 
        {
        	onProfileApplied(1);
        }
        
	} 
	
    /**
     * Below API 17 the flag lives in Settings.System and is written directly, then
     * ACTION_AIRPLANE_MODE_CHANGED is broadcast with a state extra. From API 17 the flag is in
     * Settings.Global, so the code sends a settings shell command through RootUtils when its
     * service is available; otherwise, or on any exception, it shows a toast saying root is
     * required and opens the wireless settings screen.
     */
    public static void setAirplaneMode(Context mContext, boolean isAirplaneModeOn) {
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) // 4.2以下
		{
			Settings.System.putInt(mContext.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON,
					isAirplaneModeOn ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", isAirplaneModeOn);
			mContext.sendBroadcast(intent);
		} else {
			try {
				if (RootUtils.isServiceAvailable())
				{
					RootUtils.queryService(String.format("settings put global airplane_mode_on %d",
							isAirplaneModeOn ? 1 : 0));
					Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
					intent.putExtra("state", isAirplaneModeOn);
					// A SecurityException from this broadcast is only logged, because the settings
					// command has already been sent.
					try {
						mContext.sendBroadcast(intent);
					} catch (SecurityException se) {
						Logger.logError("BatteryEngine", se.getMessage());
					}
				} else {
					Toast.makeText(mContext, "此功能需要ROOT权限", Toast.LENGTH_SHORT)
							.show();
					mContext.startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
				}
			} catch (Exception e) {
				Logger.logError("BatteryEngine", e.getMessage());
				Toast.makeText(mContext, "此功能需要ROOT权限", Toast.LENGTH_SHORT)
						.show();
				mContext.startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}
		}

	}

	
	
	private void onProfileApplied(final int profileId) {
	}
	
	
	/**********************************************************************************************
	**
	*                       电量监控
	**   
	*********************************************************************************************/
	
    @Override
    public void dispatch(ServiceHost host) {
        
		
        // Passes the engine itself as the payload, with event and result code 0, so the host can
        // call back into it.
        host.onEvent(0,0,this);
	}
    
    public void setProfileCallback(ProfileCallback c) {
    	profileCallback = c;
    }
	
    public BatteryStatus getState() {
		return state;
	}
	
	public Map<String, Boolean> getProtectedApps() {
	   
	    // A package listed twice still appears once, and every value is true, so the map works as
	    // a membership set.
	    Map<String, Boolean> map = new HashMap<String, Boolean>();
	   
	    for(BatteryProtectedAppInfo info:protectedAppTable.getAllPackages())
	    {
	    	map.put(info.packageName, true);
	    }
	  
	    return map;
	}
	public boolean isSaverEnabled() {
	    // Reports false until setListener has created the settings storage.
	    return profileStorage != null? profileStorage.isBatteryChanged() :false;
	}
	
	public void registerReceiver() {
		
        // The null check stops repeated calls from registering a second receiver for
        // ACTION_BATTERY_CHANGED.
        if (receiver==null) {
        	
        	receiver = new BatteryReceiver(BatteryEngine.this);

                context.registerReceiver(receiver, new IntentFilter(
                                Intent.ACTION_BATTERY_CHANGED));
        }
	}

	/**********************************************************************************************
	**
	*                       BAT_monitor监控
	**   
	*********************************************************************************************/
	@Override
	public void onTick() 
	{
		// The static counter resets to 0 at 100000 without calling onProfileApplied; otherwise
		// every 100th tick (100, 200, ...) calls onProfileApplied(1).
		tickCount = tickCount +1 ;
		
		if(tickCount >= 100000) 
		{
			tickCount = 0;
		}
		else if (tickCount % 100 ==0) {
			onProfileApplied(1);
		}
		
		
	}
	
	public boolean isActive() {
		return active;
	}
	
	@Override
	public void setActive(boolean active) {
		this.active = active;		
	}

	public int estimateUsageLimit(int percent) {
        // Baseline is two days (2880 minutes) at full charge, scaled by percent: 50% gives 1440.
        int minutes = 24 * 60 * 2;
        int limitMinutes = percent * minutes / 100;

        // Wifi
        if (PhoneInfo.isWifiEnabled(context)) {
            // Each compound assignment truncates to int: 1440 * 0.8 = 1152, and Bluetooth on then
            // gives 1152 * 0.9 = 1036.8, stored as 1036.
            limitMinutes *= 0.8;
        }

        // Bluetooth
        if (PhoneInfo.isBluetoothEnabled()) {
            limitMinutes *= 0.9;
        }

        // location
        if (PhoneInfo.isLocationEnabled(context)) {
            limitMinutes *= 0.8;
        }

        // 网络
        if(PhoneInfo.isNetworkConnected(context)) {
            limitMinutes *= 0.8;
        }

        // 运行中的服务过多
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 200 running services are listed, and more than 100 cuts the estimate by a
        // further 40%.
        int serviceCount = mActivityManager.getRunningServices(200).size();
        if (serviceCount > 100) {
            limitMinutes *= 0.6;
        }
        return limitMinutes;
	}
	@Override
	public void onLevelChanged(final int percent) 
	{
		
        // Nothing is updated or reported while the settings storage is missing or the saver
        // setting is off; state.level is left as it was.
        if (profileStorage == null || !profileStorage.isBatteryChanged())
        {
                return;
        }
		
        state.level = percent;

        int profileId = getActiveProfileId();
        int limitMinutes = estimateUsageLimit(percent);
        if (profileCallback != null)
        {
                // Event 1019 carries the active profile id, the new percent and the estimated
                // minutes left, in that order.
                profileCallback.onProfileUpdate(1019, profileId, percent,
                                limitMinutes);
        }

        if (usageCallback != null) {
                usageCallback.onUsageUpdate(0,0,state.level,1);
        }
		
	}
	

	
	@Override
	public void execute(Object... parameters) {
		
		// Every ListenerRegistry among the parameters is passed to setListener, and other argument
		// types are ignored. Storages that an earlier registry already created are kept.
		for (int i = 0; i< parameters.length; i++)
		{
			if(parameters[i] instanceof ListenerRegistry)
			{
				this.listener = (ListenerRegistry)parameters[i];				
				setListener(listener);			
			}
		}		
	}
	
    @Override
	public String[] getPermissions() {
    	
		// Called from the ModuleService constructor before this class's fields are set, so it
		// returns a fixed array and reads no state.
		return new String[]{
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.BATTERY_STATS",
				"android.permission.CHANGE_WIFI_STATE",
				"android.permission.CHANGE_NETWORK_STATE",
				"android.permission.BLUETOOTH_ADMIN",
				"android.permission.VIBRATE"
		};
	}
    
	@Override
	public void updateBatteryState(int status, int plugged, int level,
			int scale, int voltage, int temperature, String technology) {
		// Copies a full battery snapshot into the shared BatteryStatus, stored exactly as given
		// with no scaling.
		if (state != null)
        {
                state.plugged = plugged;
                state.status = status;
                state.level = level;
                state.scale = scale;
                state.voltage = voltage;
                state.temperature = temperature;
                state.technology = technology;
        }
		
	}
	
	
	 @Override
	public void setListener(ListenerRegistry listener) {
		
		try {
			
			
			// Each storage is created once and registered with the registry. If a constructor
			// throws, the catch below leaves that storage and every later one null.
			if (null == profileStorage) {
				profileStorage = new BatterySettingStorage(listener);
				listener.addListener(profileStorage);
				
			}		
			if (null == profileTable) {
				profileTable = new BatteryProfileStorage("BatteryProfileTable",listener);
	            listener.addListener(profileTable);
			}		
			if (null == protectedAppTable) {
				protectedAppTable = new BatteryProtectedAppStorage("BatteryProtectedAppTable",listener);
				listener.addListener(protectedAppTable);
			}
			
			if (null == usageTable) {
				usageTable = new BatteryUsageStorage("BatteryUsageTable",listener);
				listener.addListener(usageTable);
			}
			
			
		} catch (Exception e) {		
			e.printStackTrace();
		}		
	}

	@Override
	public void onUsageChanged(int event, int type, int value) {
		
        // profileStorage is used without a null check, so setListener must have run first. Only
        // usage types 1 and 2 are reported, and only while isStatusAudio holds.
        if ((type == 1 || type == 2) && profileStorage.isStatusAudio()) {

                int profileId = getActiveProfileId();
                // Event 5 is forwarded as 1017 and every other event as 1016, each with the
                // estimate computed from value taken as a percent.
                if (event == 5) {
                        if (profileCallback != null)
                                profileCallback.onProfileUpdate(
                                                1017, profileId,
                                                value, estimateUsageLimit(value));
                } else {
                        if (profileCallback != null)
                                profileCallback.onProfileUpdate(
                                                1016, profileId, value,
                                                estimateUsageLimit(value));
                }
        }
		
	}
}
