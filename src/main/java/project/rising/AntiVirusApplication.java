/*
 * Acts as the process-wide Application: it hooks the plugin helper into startup, sets up push,
 * logging, notifications and analytics, and owns a static cache of function modules keyed by the
 * enum. Modules are built by createModule, stored as soft references, and handed the shared
 * DaoGroup through execute. getModule rebuilds and re-executes any module whose reference is
 * missing or cleared. The static fields are filled by the constructor and onCreate, so every
 * static accessor assumes onCreate has run; before that, moduleCache and database are null.
 * onCreate fixes the order: cache map and database first, then eager loading of modules, then
 * initDatabase to execute each one.
 */
package project.rising;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.anva.ANVAManager;
import com.module.function.applock.AppLockService;
import com.module.function.baseservice.ModuleService;
import com.module.function.battery.BatteryEngine;
import com.module.function.financescan.FinanceScanEngine;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelongservice.CallBelongService;
import com.module.function.defense.DefenseEngine;
import com.module.function.droidplugin.DroidPluginEngine;
import com.module.function.filemgr.FileScanManager;
import com.module.function.garbage.RSGarbageClean4RemovedEngine;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.HomeOptimizeEngine;
import com.module.function.ipcall.IpCallService;
import com.module.function.call.TicketService;
import com.module.function.intelligentfilter.IntelligentFilterService;
import com.module.function.interceptor.InterceptorService;
import com.module.function.antilost.AntiLostService;
import com.module.function.backup.CloudyBackupEngine;
import com.module.function.cloudexp.CloudEngine;
import com.module.function.datacollect.DataCollectSettings;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.netmonitor.NetMonitorSettings;
import com.module.function.onesoundfilter.OneSoundFilterService;
import com.module.function.splash.SplashManager;
import com.module.function.strangercallreminder.StrangerCallReminderService;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.sync.SyncEngine;
import com.module.function.umeng.CustomMessageHandler;
import com.module.function.upgrade.UpgradeManager;
import com.module.function.vip.crypt.CryptService;
import com.module.function.virusscan.VirusEngine;
import com.module.sqlite.storage.DaoGroup;
import com.morgoo.droidplugin.PluginHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import project.rising.config.ChannelHelper;
import project.rising.log.Logger;
import project.rising.service.NotificationService;

public class AntiVirusApplication extends Application {
    /**
     * Set by the constructor, so it points at the framework-built Application even before
     * onCreate; getInstance returns it without ever creating one.
     */
    private static AntiVirusApplication instance;
    /**
     * Shared storage passed to some module constructors and to every execute call; created in
     * onCreate before any module is loaded.
     */
    private static DaoGroup database;
    /**
     * Built once in onCreate with this Application; getNotificationService returns null before
     * that.
     */
    private static NotificationService notificationService;
    /**
     * Soft references let the garbage collector drop an idle module under memory pressure, and a
     * cleared referent is treated like a missing entry and rebuilt on the next getModule. Null
     * until onCreate; a key exists only for constants that createModule has a case for.
     */
    public static Map<AntiVirusDefined$FunctionModule, SoftReference<ModuleService>> moduleCache;
    /**
     * Holds the push agent that onCreate obtains and gives the custom message handler.
     */
    private PushAgent mPushAgent;


    /**
     * Returns the live module for the constant, creating it on demand. Example: if FILEMGR was
     * never loaded, getCachedModule gives null, createModule puts a new FileScanManager, the
     * second lookup returns it, and execute(database) runs on it before return. For a constant
     * with no case in createModule the second lookup is still null, so null is returned.
     */
    public static ModuleService getModule(AntiVirusDefined$FunctionModule module) {
        ModuleService cached = getCachedModule(module);
        // create the module again if it was never loaded or has been collected
        if (cached == null) {
            // Uses the static instance as the context, so the Application must already be
            // constructed.
            createModule(AntiVirusApplication.getInstance(),module);
            cached = getCachedModule(module);
            if (cached != null) {
                try {
                    // Only a newly built instance gets the shared database here; an instance found
                    // in the cache is returned without this call.
                    cached.execute(database);
                } catch (Exception e) {
                    // A failing execute is only logged; the module stays cached and is still
                    // returned.
                    Logger.logError("AntiVirusApplication", module + ": " + e.getMessage());
                }
            }
        }

        return cached;
    }


    /**
     * The same lookup as getModule, under the names other callers use.
     */
    public static ModuleService getModuleByKey(AntiVirusDefined$FunctionModule key) {
        return getModule(key);
    }

    public static ModuleService getFunctionModule(AntiVirusDefined$FunctionModule module) {
        return getModule(module);
    }

    public static ModuleService getModuleInstance(AntiVirusDefined$FunctionModule module) {
        return getModule(module);
    }

    /**
     * Builds a fresh lookup object from four files under the app's files directory; each call
     * makes a new one, so STRANGERCALL, IPCALL and CALLSHOWER each hold their own instance.
     */
    public static CallBelongQuery createCallBelongHelper(Context context){
        return new CallBelongQuery(context,
                AntiVirusDefined.getFeatureRs01Path(context),
                AntiVirusDefined.getFeatureRs02Path(context),
                AntiVirusDefined.getPhoneCodePath(context),
                AntiVirusDefined.getAreaPath(context));
    }

    /**
     * The constructor itself assigns instance, so when none exists the new object lands in the
     * static field either way; once the framework has constructed the Application, that existing
     * object is returned.
     */
    public static AntiVirusApplication getOrCreateInstance(){
        if(instance == null)
            instance = new AntiVirusApplication();
        return instance;
    }


    /**
     * Builds the module for one constant and stores it under that same constant, replacing any
     * earlier reference; it never calls execute, which getModule and initDatabase do. Constants
     * without a case here (COMMON, ANTISPAM, DATAREPORT) fall to default and leave the cache
     * unchanged.
     */
    private static void createModule(Context context, AntiVirusDefined$FunctionModule module) {
        switch (module) {
            case INTERCEPTOR:
                InterceptorService interceptor = new InterceptorService(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.INTERCEPTOR, new SoftReference<ModuleService>(interceptor));
                break;
            case BACKUP:
                CloudyBackupEngine backup =new CloudyBackupEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.BACKUP, new SoftReference<ModuleService>(backup));
                break;
            case NETMGR:
                // NETMGR, IPCALL and CALLSHOWER take the static database at construction, so it
                // must be assigned first, as onCreate does before loadModules.
                NetMonitorSettings netmgr = new NetMonitorSettings(context, database);
                moduleCache.put(AntiVirusDefined$FunctionModule.NETMGR, new SoftReference<ModuleService>(netmgr));
                break;
            case ANTILOST:
                AntiLostService antilost = new AntiLostService(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.ANTILOST, new SoftReference<ModuleService>(antilost));
                break;
            case VIRUSSCAN:
                VirusEngine virusengine = new VirusEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.VIRUSSCAN, new SoftReference<ModuleService>(virusengine));
                break;
            case BATTERY:
                BatteryEngine battery = new BatteryEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.BATTERY, new SoftReference<ModuleService>(battery));
                break;
            case APPLOCK:
                AppLockService applock = new AppLockService(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.APPLOCK, new SoftReference<ModuleService>(applock));
                break;
            case FINANCESCAN:
                FinanceScanEngine fiance = new FinanceScanEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.FINANCESCAN, new SoftReference<ModuleService>(fiance));
                break;
            case DATACOLLECT:
                DataCollectSettings datacollect = new DataCollectSettings(context);
                // The channel comes from ChannelHelper for the given context; 10001 is the same
                // value the SPLASH case passes.
                datacollect.configure(10001,ChannelHelper.getChannel(context));
                moduleCache.put(AntiVirusDefined$FunctionModule.DATACOLLECT, new SoftReference<ModuleService>(datacollect));
                break;
            case UPDAGRADE:
                UpgradeManager upgrade = new UpgradeManager(context,"android","antivirus");
                moduleCache.put(AntiVirusDefined$FunctionModule.UPDAGRADE, new SoftReference<ModuleService>(upgrade));
                break;
            case DATACRYPT:
                CryptService crypt = new CryptService(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.DATACRYPT, new SoftReference<ModuleService>(crypt));
                break;
            case OPTIMIZE:
                HomeOptimizeEngine optimize = new HomeOptimizeEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.OPTIMIZE, new SoftReference<ModuleService>(optimize));
                break;
            case MEMCLEAN:
                MemoryCleaner engine = new MemoryCleaner(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.MEMCLEAN, new SoftReference<ModuleService>(engine));
                break;
            case SYNCPC:
                SyncEngine sync = new SyncEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.SYNCPC, new SoftReference<ModuleService>(sync));
                break;
            case DEFENSE:
                DefenseEngine defense = new DefenseEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.DEFENSE, new SoftReference<ModuleService>(defense));
                break;
            case TICKET:
                TicketService ticket = new TicketService(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.TICKET, new SoftReference<ModuleService>(ticket));
                break;
            case SPLASH:
                SplashManager splash = new SplashManager(context,10001,"antivirus");
                moduleCache.put(AntiVirusDefined$FunctionModule.SPLASH, new SoftReference<ModuleService>(splash));
                break;
            case CLOUDEXP:
                CloudEngine cloud = new CloudEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.CLOUDEXP, new SoftReference<ModuleService>(cloud));
                break;
            case GARBAGE:
                RSGarbageCleanEngine garbage = new RSGarbageCleanEngine(context,null);
                moduleCache.put(AntiVirusDefined$FunctionModule.GARBAGE, new SoftReference<ModuleService>(garbage));
                break;
            case GARBAGE4REMOVED:
                RSGarbageClean4RemovedEngine garbage4Removed = new RSGarbageClean4RemovedEngine(context,null);
                moduleCache.put(AntiVirusDefined$FunctionModule.GARBAGE4REMOVED, new SoftReference<ModuleService>(garbage4Removed));
                break;
            case FILEMGR:
                FileScanManager filemgr = new FileScanManager(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.FILEMGR, new SoftReference<ModuleService>(filemgr));
                break;
            case ANVA:
                ANVAManager anva = new ANVAManager(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.ANVA, new SoftReference<ModuleService>(anva));
                break;
            case STRANGERCALL:
                StrangerCallReminderService stCall = new StrangerCallReminderService(context,createCallBelongHelper(context));
                moduleCache.put(AntiVirusDefined$FunctionModule.STRANGERCALL, new SoftReference<ModuleService>(stCall));
                break;
            case APPHIDDEN:
                AppHiddenManager appHidden = new AppHiddenManager(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.APPHIDDEN, new SoftReference<ModuleService>(appHidden));
                break;
            case ONESOUNDCALL:
                // The message text is read through getInstance() rather than the context argument,
                // so this case needs the static instance set.
                OneSoundFilterService oneSound = new OneSoundFilterService(context, getInstance().getResources().getString(R.string.oneSoundCallMessage));
                moduleCache.put(AntiVirusDefined$FunctionModule.ONESOUNDCALL, new SoftReference<ModuleService>(oneSound));
                break;
            case IPCALL:
                IpCallService ipCall = new IpCallService(context, createCallBelongHelper(context), database);
                moduleCache.put(AntiVirusDefined$FunctionModule.IPCALL, new SoftReference<ModuleService>(ipCall));
                break;
            case INTELLIGENTFILTER:
                IntelligentFilterService ifilter = new IntelligentFilterService(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.INTELLIGENTFILTER, new SoftReference<ModuleService>(ifilter));
                break;
            case CALLSHOWER:
                // Besides its own lookup helper and the database, this module also gets the
                // phone_ip.xml path.
                CallBelongService callshower =  new CallBelongService(context,createCallBelongHelper(context),database,AntiVirusDefined.getPhoneIpPath(context));
                moduleCache.put(AntiVirusDefined$FunctionModule.CALLSHOWER, new SoftReference<ModuleService>(callshower));
                break;
            case DROIDPLUGIN:
                DroidPluginEngine dpengine = new DroidPluginEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.DROIDPLUGIN, new SoftReference<ModuleService>(dpengine));
                break;
            case ACCESSIBILITY:
                AccessibilityEngine aengine = new AccessibilityEngine(context);
                moduleCache.put(AntiVirusDefined$FunctionModule.ACCESSIBILITY, new SoftReference<ModuleService>(aengine));
                break;
            default:
                break;
        }
    }

    /**
     * Null covers two cases, no entry for the constant or an entry whose soft referent has been
     * cleared, and callers cannot tell them apart.
     */
    private static ModuleService getCachedModule(AntiVirusDefined$FunctionModule module) {
        SoftReference<ModuleService> reference = moduleCache.get(module);
        return reference != null ? reference.get() : null;
    }

    public static NotificationService getNotificationService() {
        return notificationService;
    }

    /**
     * The database under the name callers use for its tables (each table is a listener of it).
     */
    public static DaoGroup getStorageManager() {
        return getDatabase();
    }

    /**
     * Assumes onCreate has assigned database. The result of the manager's getDatabase call is not
     * used; the DaoGroup itself is returned.
     */
    public static DaoGroup getDatabase(){
        database.getDatabaseManager().getDatabase();

        return database;
    }

    /**
     * The framework constructs the Application before attachBaseContext and onCreate, so
     * getInstance is non-null from that point on.
     */
    public AntiVirusApplication(){
        instance = this;

    }

    public static AntiVirusApplication getInstance() {

        return instance;
    }

    /**
     * Opened by initPreferences during onCreate as the private preferences file ris_pref.
     */
    private SharedPreferences preferences;
    /**
     * Held only in memory: it starts at 0 in each new process until setConfigVersion is called.
     */
    private int configVersion;

    /**
     * The version of the downloaded update configuration, which also versions the splash.
     */
    public void setConfigVersion(int version) {
        configVersion = version;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    private void initPreferences(){
        preferences = getSharedPreferences("ris_pref",MODE_PRIVATE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The plugin helper receives the base context before the Application's own attach runs.
        PluginHelper.getInstance().applicationAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    /**
     * Creates the database only if onCreate has not, then passes it to every module that has a
     * cache key. Each getModule call returns the cached instance or rebuilds a collected one.
     * Execute failures are logged per module, so one failure does not stop the rest. The result
     * comes back through getDatabase.
     */
    public DaoGroup initDatabase(){
        if(database == null)
            database = new DaoGroup(getApplicationContext(), "Rising_Antivirus_Db", 59);

        for(AntiVirusDefined$FunctionModule module: moduleCache.keySet()){
            Object obj = getModule(module);
            if (obj != null && obj instanceof ModuleService) {
                try {
                    ((ModuleService) obj).execute(database);
                } catch (Exception e) {
                    Logger.logError("AntiVirusApplication", module + ": " + e.getMessage());
                }
            }
        }
        return getDatabase();
    }

    /**
     * Eagerly builds most modules without executing them; FILEMGR is left for its first getModule,
     * and DATAREPORT has no case, so it adds nothing. An exception from any constructor stops the
     * sequence there. onCreate catches it, so modules earlier in this order stay cached and later
     * ones are only built when getModule asks for them.
     */
    public void loadModules() {
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.ANTILOST);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.INTERCEPTOR);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.BACKUP);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.NETMGR);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.VIRUSSCAN);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.BATTERY);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.APPLOCK);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.FINANCESCAN);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.DATAREPORT);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.DATACOLLECT);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.UPDAGRADE);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.DATACRYPT);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.OPTIMIZE);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.MEMCLEAN);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.SYNCPC);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.DEFENSE);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.TICKET);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.ANVA);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.SPLASH);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.STRANGERCALL);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.GARBAGE);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.GARBAGE4REMOVED);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.APPHIDDEN);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.CLOUDEXP);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.ONESOUNDCALL);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.CALLSHOWER);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.IPCALL);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.INTELLIGENTFILTER);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.DROIDPLUGIN);
        createModule(getApplicationContext(), AntiVirusDefined$FunctionModule.ACCESSIBILITY);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Plugin setup runs first after super.onCreate, matching the hook given the base context
        // in attachBaseContext.
        PluginHelper.getInstance().applicationOnCreate(this.getBaseContext());
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMessageHandler(CustomMessageHandler.getInstance(getApplicationContext()));
        Logger.init(getApplicationContext());
        notificationService = new NotificationService(AntiVirusApplication.this);
        initPreferences();
        // The cache map and database must exist before loadModules: createModule writes to the map
        // and some constructors take the database.
        moduleCache = new HashMap<AntiVirusDefined$FunctionModule, SoftReference<ModuleService>>();
        // Reassigns the same object the constructor already stored.
        instance = AntiVirusApplication.this;
        // Assigned unconditionally, so the null check in initDatabase creates no second instance
        // during startup.
        database = new DaoGroup(getApplicationContext(), "Rising_Antivirus_Db", 59);
        // Loading errors are printed and swallowed, so startup continues to initDatabase with
        // whatever modules were cached.
        try {
            loadModules();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs execute on every cached module with the database created above.
        initDatabase();
        MobclickAgent.setDebugMode(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), "YOUR_UMENG_APPKEY", ChannelHelper.getChannel(getApplicationContext())));
    }

    @Override
    public void onTerminate() {
        // Drops every cached reference; a later getModule rebuilds and re-executes the module.
        moduleCache.clear();
    }
}
