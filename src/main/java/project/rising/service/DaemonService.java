/*
 * Runs as a long-lived Android service that wires the app's function modules to itself and turns
 * their callbacks into notifications, activities, SMS messages and result codes sent to bound
 * clients. onCreate builds the monitor controller and starts InitializeTask on a thread pool. When
 * that task reports phase 2, initialize fetches every cached module, stores typed references in
 * fields, registers this object as their listener, and then starts cloud, defense, app lock,
 * finance, status bar and app hiding setup. onStartCommand handles package-change, sync-server and
 * ticket-close intents, and the binder returned by onBind serves every client. Most callbacks read
 * fields that only initialize fills, so they depend on that phase having run.
 */
package project.rising.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.widget.Toast;

import com.module.base.callengine.CallEngine;
import com.module.base.contacts.ContactsEngine;
import com.module.base.contacts.IContactItem;
import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;
import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.antilost.AlarmListener;
import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.ReportListener;
import com.module.function.anva.ANVAManager;
import com.module.function.anva.DataStringListener;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.reciver.AppHiddenReciver;
import com.module.function.applock.AppLockService;
import com.module.function.applock.AppLockListener;
import com.module.function.backup.CloudyBackupEngine;
import com.module.function.baseservice.ModuleService;
import com.module.function.battery.BatteryEngine;
import com.module.function.battery.ProfileCallback;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.callbelongservice.CallBelongListener;
import com.module.function.callbelongservice.CallBelongService;
import com.module.function.cloudexp.CloudEngine;
import com.module.function.datacollect.DataCollectSettings;
import com.module.function.datacollect.HeartBeatListener;
import com.module.function.datacollect.modeltask.NotificationContentModel;
import com.module.function.datacollect.modeltask.NotificationTask;
import com.module.function.datacollect.modeltask.ShortcutTask;
import com.module.function.datacollect.modeltask.Task;
import com.module.function.defense.DefenseCallback;
import com.module.function.defense.DefenseEngine;
import com.module.function.droidplugin.DroidPluginEngine;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.filemgr.FileScanManager;
import com.module.function.filemgr.ScanListener;
import com.module.function.financescan.FinanceScanEngine;
import com.module.function.financescan.FinanceScanListener;
import com.module.function.garbage.GarbageCleanEngine;
import com.module.function.garbage.PackageRemovedListener;
import com.module.function.garbage.RSGarbageClean4RemovedEngine;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.HomeOptimizeEngine;
import com.module.function.homeoptimize.data.OptimizeState;
import com.module.function.intelligentfilter.FilterResultListener;
import com.module.function.intelligentfilter.IntelligentFilterService;
import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener.ResquestType;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener;
import com.module.function.interceptor.InterceptorService;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.netmonitor.NetCheckListener;
import com.module.function.netmonitor.NetMonitorSettings;
import com.module.function.onesoundfilter.OneSoundFilterService;
import com.module.function.onesoundfilter.OneSoundListener;
import com.module.function.strangercallreminder.CallFilterListener;
import com.module.function.strangercallreminder.StrangerCallReminderService;
import com.module.function.sync.ISyncListener;
import com.module.function.sync.ISyncListener.SyncEvent;
import com.module.function.sync.ISyncListener.SyncType;
import com.module.function.sync.SyncEngine;
import com.module.function.call.CallListener;
import com.module.function.call.TicketService;
import com.module.function.virusscan.VirusEngine;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.InitializeTask;
import project.rising.TaskStatusListener;
import project.rising.config.ChannelHelper;
import project.rising.log.Logger;
import project.rising.receiver.PackageChangedObserver.PackageChangedState;
import project.rising.ui.activity.FinanceAppScanActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.MainActivity;
import project.rising.ui.activity.ScanAppInstallActivity;
import project.rising.ui.activity.SecurityAppLockedScreenActivity;
import project.rising.ui.dialog.NotificationHelper;
import project.rising.ui.home.optimize.OptimizeService;
import project.rising.ui.view.BelongViewController;
import project.rising.ui.view.TicketView;
import project.rising.R;

/**
 * One object implements every module listener interface, so each module reports back into this
 * service. Callbacks can arrive on module threads, which is why the methods that touch shared
 * notification state or the callback list are synchronized.
 */
public class DaemonService extends Service implements RootResultCallback, AlarmListener,
		ReportListener, DataStringListener, AppLockListener, CallBelongListener, ProfileCallback,
		FinanceScanListener, HeartBeatListener, DefenseCallback, CallListener, ScanListener,
		PackageRemovedListener, FilterResultListener, OnInterceptorResquestListener, NetCheckListener,
		OneSoundListener, CallFilterListener, ISyncListener, TaskStatusListener {

	private Handler uiHandler = new VirusResultHandler(this);

	/**
	 * The engine fields below stay null until bindEngines finds a cached module of the matching
	 * type. If the cache holds no such module, the field stays null.
	 */
	private FinanceScanEngine financeScanEngine;
	private AppLockService appLockEngine;
	private InterceptorService interceptorEngine;
	private OneSoundFilterService oneSoundFilterEngine;
	private StrangerCallReminderService strangerCallEngine;

	private VirusEngine virusEngine;
	private RSGarbageClean4RemovedEngine garbageCleanEngine;
	private IntelligentFilterService intelligentFilterEngine;
	private BatteryEngine batteryEngine;

	private BelongViewController belongViewController;
	private AppHiddenReciver appHiddenReceiver;
	private AntiLostService antiLostEngine;

	/**
	 * Filled from the "ShowInStatusBar" preference by loadStatusBarSetting and false until then.
	 * It gates both showNotification and showStatusNotification.
	 */
	private boolean showStatusBar;
	/**
	 * Only records the last value passed to setHiddenEnabled.
	 */
	private boolean hiddenEnabled;
	DaemonService instance;
	private DataCollectSettings dataCollector;
	private SharedPreferences preferences;
	private NetMonitorSettings netMonitor;
	private CallBelongService smsEngine;
	private SyncEngine syncEngine;
	DefenseEngine defenseEngine;
	private AppHiddenManager appHiddenEngine;
	private ContactsEngine contactManager;
	/**
	 * Created in onCreate, before the init task runs, so bindEngines can dispatch it to every
	 * module and initAppLockAndFinance can switch its screen timer.
	 */
	private RisingMonitorService controller;
	private HomeOptimizeEngine homeOptimizeEngine;
	private InitializeTask initializeTask;
	/**
	 * Holds the client callbacks that broadcastToCallbacks walks. Entries are added outside this
	 * file.
	 */
	RemoteCallbackList<IRisingRespondCallback> callbackList = new RemoteCallbackList<IRisingRespondCallback>();
	FileScanManager fileScanManager;
	private ANVAManager anvaManager;
	private TicketService scanEngine;
	private DroidPluginEngine droidPluginEngine;
	/**
	 * Built lazily in bindEngines when a TicketService is found and reused afterwards.
	 * onStartCommand checks it for null before resetting the ticket.
	 */
	TicketView ticketView;
	/**
	 * Set to this in onCreate and used for every intent, resource lookup and engine constructor in
	 * the class.
	 */
	Context context;

	/**
	 * Does nothing while netMonitor is null, so initialize calls it only after bindEngines has
	 * run.
	 */
	private void registerNetListener(NetCheckListener l) {
		if (netMonitor != null) {
			netMonitor.setListener(l);
		}
	}

	/**
	 * Called from bindEngines right after oneSoundFilterEngine is assigned, so the null check only
	 * matters if it is called from elsewhere.
	 */
	private void registerOneSoundListener(OneSoundListener l) {
		if (oneSoundFilterEngine != null) {
			oneSoundFilterEngine.setListener(l);
		}
	}

	private NotificationService notificationService;
	/**
	 * Built once when the object is created and returned to every client by onBind, whatever
	 * intent the client binds with.
	 */
	private IRisingDaemonService$Stub binder = new DaemonBinder(this);

	/**
	 * Chooses the icon, text and target screen from the interceptor's latest log type, then posts
	 * them only when showStatusBar is set. It is synchronized with loadStatusBarSetting. Example:
	 * type 1002 with 3 calls and 5 SMS takes the call branch, giving FunctionListType 31 and
	 * spam_call_notify. Type 2001 with the same counts prefers SMS, giving 30 and
	 * spam_message_notify. Any other type keeps MainActivity, icon -1 and the running text.
	 */
	private synchronized void showNotification(String pkgName, String filePath, int flag) {
		Intent contentIntent = new Intent(context, MainActivity.class);
		int type = 0;

		// Stays -1 unless a nonzero spam count selects the small icon.
		int relIconId = -1;
		int strResId = R.string.phone_service_running_text;
		int smsCount = 0;
		int phoneCount = 0;
		// With no settings object, type stays 0 and both counts stay 0, so the default branch
		// runs.
		if (interceptorEngine.getSettings() != null) {
			smsCount = interceptorEngine.getSettings().getSmsCount();
			phoneCount = interceptorEngine.getSettings().getCallCount();
			type = interceptorEngine.getUserLogStorage().getLatestLogType();
		}
		switch (type) {
		// Both cases test the same two counts, only in opposite order: 1002 checks calls first and
		// 2001 checks SMS first. If both counts are zero, the intent still points at the function
		// list but the running text is shown.
		case 1002:
			contentIntent = new Intent(context, FunctionListActivity.class);
			if (phoneCount > 0) {
				contentIntent.putExtra("FunctionListType", 31);
				relIconId = R.drawable.notification_icon_small;
				strResId = R.string.spam_call_notify;
			} else if (smsCount > 0) {
				contentIntent.putExtra("FunctionListType", 30);
				relIconId = R.drawable.notification_icon_small;
				strResId = R.string.spam_message_notify;
			} else {
				strResId = R.string.phone_service_running_text;
			}
			break;
		case 2001:
			contentIntent = new Intent(context, FunctionListActivity.class);
			if (smsCount > 0) {
				contentIntent.putExtra("FunctionListType", 30);
				relIconId = R.drawable.notification_icon_small;
				strResId = R.string.spam_message_notify;
			} else if (phoneCount > 0) {
				contentIntent.putExtra("FunctionListType", 31);
				relIconId = R.drawable.notification_icon_small;
				strResId = R.string.spam_call_notify;
			} else {
				strResId = R.string.phone_service_running_text;
			}
			break;
		default:
			break;
		}
		// The extras array is ordered SMS count, call count, package name, file path.
		if (showStatusBar)
			notificationService
					.updateStatusBar(relIconId, context.getString(strResId),
							new Object[] { smsCount, phoneCount, pkgName,
									filePath }, contentIntent, flag);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		// context and instance are set first because InitializeTask receives context and later
		// callbacks use it.
		super.onCreate();
		context = this;
		instance = this;
		notificationService = AntiVirusApplication.getNotificationService();
		controller = new RisingMonitorService(this);
		controller.resetTimer();
		try {
			// The pool keeps 5 core threads with a 10-second keep-alive. With an unbounded
			// LinkedBlockingQueue, ThreadPoolExecutor never grows past the core size, so the limit
			// of 128 is not reached.
			ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			// Lets even the core threads end after 10 idle seconds, so the pool needs no shutdown
			// call.
			mExecutor.allowCoreThreadTimeOut(true);
			initializeTask = new InitializeTask(context, this);
			initializeTask.executeOnExecutor(mExecutor, new Integer[0]);
		} catch (Exception e) {
			Logger.logError("DaemonService", e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		// Only the cloud module is stopped here; the other engines are left as they are.
		super.onDestroy();
		((CloudEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.CLOUDEXP)).stopEngine();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (null != intent) {
			int flag = intent.getIntExtra("flags", -1);
			switch (flag) {
			case 1:
				String pkgName = intent.getStringExtra("package");
				PackageChangedState state = (PackageChangedState) intent
						.getSerializableExtra("state");
				try {
					processPackageChanged(pkgName, state);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Fetches the sync module directly when bindEngines has not yet assigned it.
				if (syncEngine == null) {
					syncEngine = (SyncEngine) AntiVirusApplication
							.getModule(AntiVirusDefined$FunctionModule.SYNCPC);
				}
				syncEngine.startServer(0);
				break;
			default:
				break;
			}
			// Closing the ticket hides notification 1021 and resets the ticket only once the
			// ticket view exists.
			if (intent.getBooleanExtra("ticket_close", false) && ticketView != null) {
				notificationService.toggleNotification(false, 1021, null);
				resetTicket();
			}
		}
		return START_STICKY;
	}

	/**
	 * Scans the changed package with the virus engine, then posts notification 1008 (virus found,
	 * alert activity opened) or 1007 (clean). Packages whose name contains "rising" are skipped.
	 * If engine execution fails, the method returns without any notification.
	 */
	private void processPackageChanged(String pkgName, PackageChangedState state)
			throws NameNotFoundException {
		Logger.logInfo("DaemonService", "processPackageChanged pkg = "
				+ pkgName);
		// Packages of the product itself are not scanned
		if (pkgName == null || !pkgName.contains("rising")) {
			// 扫描安装新装的应用
			if (virusEngine == null) {
				// Created only when bindEngines found no VirusEngine in the cache.
				virusEngine = new VirusEngine(context);
			}
			try {
				virusEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });
			} catch (Exception e) {
				Logger.logError("DaemonService", e.getMessage());
				return;
			}

			PackageManager pm = context.getPackageManager();
			String lableName;
			String virusName = null;
			try {
				// A NameNotFoundException leaves through the throws clause after the finally block
				// runs. onStartCommand prints it, and no notification is posted.
				PackageInfo pi = pm.getPackageInfo(pkgName,
						PackageManager.GET_ACTIVITIES);
				lableName = "" + pi.applicationInfo.loadLabel(pm).toString();
				try {
					// A failing check leaves virusName null, so the package is then reported as
					// clean with 1007.
					virusName = virusEngine.getPackageVirusName(pi);
				} catch (Exception e) {
					Logger.logError("DaemonService", e.getMessage());
				}
			} finally {
				// releaseEngine is reached even when the lookup or the check fails.
				try {
					virusEngine.releaseEngine();
				} catch (Exception e) {
					Logger.logError("DaemonService", e.getMessage());
				}
			}
			if (virusName != null) {
				notificationService
						.notifyPackageScanned(state, 1008, pkgName);
				Logger.logInfo("DaemonService", "virus virus virus 111 + ;" + context + ";");
				Intent mintent = new Intent();
				mintent.setClass(context, ScanAppInstallActivity.class);
				mintent.setAction("android.intent.action.VIEW");
				// NEW_TASK is required when an activity is started from a Service context rather
				// than from an activity.
				mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mintent.putExtra("virus_name", virusName);
				mintent.putExtra("virus_path", "");
				mintent.putExtra("install_name", pkgName);
				mintent.putExtra("lable_name", lableName);
				context.startActivity(mintent);
			} else {
				notificationService.notifyPackageScanned(state, 1007,
						pkgName);
			}
		}
	}

	/**
	 * Order matters here: preferences must exist before loadStatusBarSetting, and bindEngines must
	 * fill defenseEngine, netMonitor and batteryEngine before initDefense, registerNetListener and
	 * showStatusNotification use them. The root check runs asynchronously and reports back to this
	 * object as a RootResultCallback.
	 */
	private void initialize() {
		notificationService = AntiVirusApplication.getNotificationService();
		preferences = getSharedPreferences("ris_pref", MODE_PRIVATE);
		// 检测Root
		RootUtils.runCheckAsync(context, this);

		// 初始化
		belongViewController = new BelongViewController();
		// contactManager is later read by onBelongResult to look up caller names.
		contactManager = new ContactsEngine(context);

		fileScanManager = (FileScanManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.FILEMGR);
		fileScanManager.prepare(new Object());

		bindEngines();
		try {
			// The optimize service is handed to the controller as event 0. If that fails, the
			// stack trace is printed and the rest of initialize still runs.
			OptimizeService service = new OptimizeService(this);
			controller.onEvent(0, 0, service);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 云暴
		initCloudExp();
		initDefense();
		initAppLockAndFinance();
		registerNetListener(this);

		// 状态栏
		loadStatusBarSetting();
		showStatusNotification();

		initAppHidden();

		RisingDaemonClient.getInstance();
	}

	private void onStatusChanged(boolean open) {
	}

	/**
	 * Posts the initial status entry with zero counts, "0M" sizes and flag 0, all pointing at
	 * MainActivity. If the battery saver is on, it then pushes update 1019 with the active
	 * profile, the current level and the usage limit estimated for that level.
	 */
	private void showStatusNotification() {
		// 显示状态栏
		// show status notification
		if (showStatusBar) {
			Intent intent = new Intent(context, MainActivity.class);
			notificationService.updateStatusBar(
					R.drawable.ic_launcher_white,
					context.getString(R.string.phone_service_running_text), new Object[] { 0,
							0, "0M", "0M" }, intent, 0);
		}
		// update battery profile
		if (batteryEngine != null && batteryEngine.isSaverEnabled()) {
			int profileId = batteryEngine.getActiveProfileId();
			int percent = batteryEngine.getState().level;
			onProfileUpdate(1019,
					profileId, percent, batteryEngine.estimateUsageLimit(percent));
		}
	}

	/**
	 * Runs the hiding module with the database and builds its receiver without registering it.
	 * setHiddenEnabled registers it later, so calling that method before this one would hit a null
	 * receiver.
	 */
	private void initAppHidden() {
		appHiddenEngine = (AppHiddenManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);
		appHiddenEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });

		appHiddenReceiver = new AppHiddenReciver(context, appHiddenEngine);

	}

	/**
	 * Visits every key in the module cache. Each module gets the database as its listener and the
	 * controller as its dispatch target, then passes through a chain of type checks. Because the
	 * chain uses else-if, a module matching more than one type is wired only by the first matching
	 * branch.
	 */
	private void bindEngines() {
		for (AntiVirusDefined$FunctionModule key : AntiVirusApplication.moduleCache.keySet()) {
			ModuleService engine = AntiVirusApplication.getModule(key);
			// getModule already returns ModuleService, so this test only skips null entries.
			if (engine instanceof ModuleService) {
				engine.setListener(AntiVirusApplication.getDatabase());
				engine.dispatch(controller);
				if (engine instanceof NetMonitorSettings) {
					netMonitor = (NetMonitorSettings) engine;
				} else if (engine instanceof SyncEngine) {
					syncEngine = (SyncEngine) engine;
					syncEngine.setSyncListener(this);
				} else if (engine instanceof AntiLostService) {
					antiLostEngine = (AntiLostService) engine;
					antiLostEngine.setAlarmListener(this);
					antiLostEngine.setReportListener(this);
					// The anti-lost module is executed and told about power-on on every pass
					// through bindEngines, before any other module later in the loop is wired.
					antiLostEngine
							.execute(new Object[] { AntiVirusApplication.getDatabase() });
					antiLostEngine.onPowerOn();
				} else if (engine instanceof AppLockService) {
					appLockEngine = (AppLockService) engine;
					appLockEngine.setLockListener(this);
				} else if (engine instanceof FinanceScanEngine) {
					financeScanEngine = (FinanceScanEngine) engine;
					financeScanEngine.setScanListener(this);
				} else if (engine instanceof VirusEngine) {
					virusEngine = (VirusEngine) engine;
				} else if (engine instanceof InterceptorService) {
					interceptorEngine = (InterceptorService) engine;
					interceptorEngine.setRequestListener(this);
				} else if (engine instanceof StrangerCallReminderService) {
					strangerCallEngine = (StrangerCallReminderService) engine;
					strangerCallEngine.dispatch(this);
				} else if (engine instanceof OneSoundFilterService) {
					oneSoundFilterEngine = (OneSoundFilterService) engine;
					registerOneSoundListener(this);
				} else if (engine instanceof DefenseEngine) {
					defenseEngine = (DefenseEngine) engine;
				} else if (engine instanceof DataCollectSettings) {
					dataCollector = (DataCollectSettings) engine;
					// Channel property 10001 is set before execute and startCollect, so collection
					// starts with the channel already known.
					dataCollector
							.setProperty(
									10001,
									ChannelHelper
											.getChannel(context));
					dataCollector.setHeartBeatListener(this);
					dataCollector
							.execute(new Object[] { AntiVirusApplication
									.getDatabase() });
					dataCollector.startCollect();
				} else if (engine instanceof IntelligentFilterService) {
					intelligentFilterEngine = (IntelligentFilterService) engine;
					// Sets up the filter from "filter.xml" plus the spam keyword array, with
					// results reported to this object.
					intelligentFilterEngine.setupEngine("filter.xml",
							context.getResources()
									.getStringArray(R.array.spam_keyword_array), this);
				} else if (engine instanceof BatteryEngine) {
					batteryEngine = (BatteryEngine) engine;
					batteryEngine.setProfileCallback(this);
				} else if (engine instanceof RSGarbageClean4RemovedEngine) {
					garbageCleanEngine = (RSGarbageClean4RemovedEngine) engine;
					// The path is built as the files directory followed by "/feature//RS07.dat",
					// using the platform separator on each side of "feature/". The argument -1 is
					// passed as given.
					garbageCleanEngine.loadFeature(-1, context.getFilesDir()
							+ File.separator + "feature/" + File.separator
							+ "RS07.dat");
					garbageCleanEngine.setListener(this);
				} else if (engine instanceof CallBelongService) {
					smsEngine = (CallBelongService) engine;
					smsEngine.setListener(this);
				} else if (engine instanceof TicketService) {
					scanEngine = (TicketService) engine;
					scanEngine.setCallListener(this);
					// Reused if it already exists, so later passes do not create a second view.
					if (ticketView == null) {
						ticketView = new TicketView(this, this);
					}
				} else if (engine instanceof ANVAManager) {
					anvaManager = (ANVAManager) engine;
					anvaManager.setListener(this);
				} else if (engine instanceof DroidPluginEngine) {
					droidPluginEngine = (DroidPluginEngine) engine;
					droidPluginEngine.execute(new Object[] { AntiVirusApplication
							.getDatabase() });
				}
			}
		}
	}

	/**
	 * Starts the cloud module and then fetches its config. onDestroy stops this same module.
	 */
	private void initCloudExp() {
		CloudEngine cloudEngine = (CloudEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.CLOUDEXP);
		cloudEngine.execute(new Object[0]);
		cloudEngine.fetchConfig();
	}

	/**
	 * Assumes bindEngines has set defenseEngine. A failed execute is only logged; the callback is
	 * still attached, and defense starts whenever permission defense reports enabled.
	 */
	private void initDefense() {
		try {
			defenseEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (Exception e) {
			Logger.logError("DaemonService", e.getMessage());
		}
		defenseEngine.setCallback(this);
		if (defenseEngine.isPermissionDefenseEnabled()) {
			defenseEngine.startDefense();
		}
	}

	/**
	 * Looks up both modules by key rather than reading the fields, executes them, and turns the
	 * screen timer on if either is enabled. Example: app lock off and bank guard on gives true.
	 */
	final void initAppLockAndFinance() {
		AppLockService appLock = (AppLockService) AntiVirusApplication
				.getModuleByKey(AntiVirusDefined$FunctionModule.APPLOCK.getKey());
		appLock.execute(new Object[] { AntiVirusApplication.getDatabase() });
		boolean is = appLock.isEnabled();

		FinanceScanEngine financeScan = (FinanceScanEngine) AntiVirusApplication
				.getModuleByKey(AntiVirusDefined$FunctionModule.FINANCESCAN.getKey());
		try {
			financeScan.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (Exception e) {
			Logger.logError("DaemonService", e.getMessage());
		}
		boolean isss = financeScan.isBankAppGuardEnabled();

		controller.setScreenTimerEnabled(is || isss);
	}

	/**
	 * Executes the battery module on every call, so onSync always reads its state right after an
	 * execute.
	 */
	private void refreshBatteryInfo() {
		if (batteryEngine == null) {
			batteryEngine = (BatteryEngine) AntiVirusApplication
					.getModule(AntiVirusDefined$FunctionModule.BATTERY);
		}
		batteryEngine.execute(new Object[] { AntiVirusApplication.getDatabase() });
	}

	/**
	 * Answers synchronization queries. PHONEINFO returns the battery status or level as an
	 * Integer, or 0 for any other type; for example, BATTERYLEVEL at level 80 returns 80. OPTIMIZE
	 * START posts message 0 to optimizeHandler and immediately returns a fresh OptimizeState as
	 * JSON. GETINFO returns the engine's stored result, or starts a run the same way when no
	 * engine exists. Everything else returns null.
	 */
	@Override
	public Object onSync(SyncEvent event, SyncType type, Object data) {
		int value = 0;
		if (event == SyncEvent.PHONEINFO) {
			refreshBatteryInfo();
			switch (type) {
			case BATTERYSTATE:
				value = batteryEngine.getState().status;
				break;
			case BATTERYLEVEL:
				value = batteryEngine.getState().level;
				break;
			default:
				break;
			}
			return value;
		}
		if (event == SyncEvent.OPTIMIZE) {
			switch (type) {
			case START:
				optimizeHandler.sendEmptyMessage(0);
				return new OptimizeState().toJson();
			case GETINFO:
				if (homeOptimizeEngine == null) {
					optimizeHandler.sendEmptyMessage(0);
					return new OptimizeState().toJson();
				}
				return homeOptimizeEngine.getResult().toJson();
			default:
				break;
			}
		}
		return null;
	}

	/**
	 * Opens the lock screen over the named package. A failed launch is only printed.
	 */
	@Override
	public void onForegroundPackage(String packagename) {
		try {
			Intent intent = new Intent(context,
					SecurityAppLockedScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("app_locked_packagename", packagename);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the bank-app scan screen for the started package. NEW_TASK is needed because this runs
	 * from a service.
	 */
	@Override
	public void onFinanceAppStarted(String packagename) {
		Intent intent = new Intent(context, FinanceAppScanActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bank_scan_packagename", packagename);
		context.startActivity(intent);
	}

	/**
	 * Opens content screen 36. SINGLE_TOP reuses that screen if it is already on top instead of
	 * stacking a copy.
	 */
	@Override
	public void onStrangerCall() {
		Intent intent = new Intent(context, FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", 36);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onProfileUpdate(int updateType, int batteryProfileId,
			int power, int leftTime) {
		notificationService.updateBatteryProfile(updateType, batteryProfileId, power, leftTime);
	}

	@Override
	public void onEvent(int type, Object data) {
		notificationService.handleEvent(type, data);
	}

	/**
	 * The null check covers filter results that arrive before bindEngines has set dataCollector.
	 * Note the arguments are passed to the collector as f first, then n.
	 */
	@Override
	public void onFiltered(String n, String f) {
		if (dataCollector != null) {
			dataCollector.collectFilterData(f, n);
		}
	}

	/**
	 * Uses the removed package name as the scan key, and GarbageScanListener receives the results.
	 */
	@Override
	public void onPackageRemoved(String packageName) {
		garbageCleanEngine.setScanKey(packageName);
		garbageCleanEngine.startScan(new GarbageScanListener(this));
	}

	private void refreshTicket() {
		ticketView.runInBackground();
	}

	/**
	 * Clears the outgoing flag before dismissing the view.
	 */
	private void resetTicket() {
		scanEngine.setOutgoing(false);
		ticketView.dismiss();
	}

	/**
	 * Event 100 shows the ticket in the background. On one manufacturer it also shows notification
	 * 1021 and a toast. Event 200 hides the notification and the ticket, then ends the call
	 * through CallEngine, logging each reflection failure separately. Event 300 redraws the ticket
	 * and dials the given number. Any other event is ignored.
	 */
	@Override
	public void onCallEvent(int event, String number) {
		if (event == 100) {
			refreshTicket();
			if (Build.MANUFACTURER.equals("Xiaomi")) {
				notificationService.toggleNotification(true, 1021, null);
				Toast.makeText(context, R.string.ticket_notication_open, Toast.LENGTH_LONG).show();
			}
		} else if (event == 200) {
			notificationService.toggleNotification(false, 1021, null);
			resetTicket();
			try {
				new CallEngine(context, new SilentCallEngineListener(this)).endCall();
			} catch (NoSuchMethodException e) {
				Logger.logError("DaemonService", e.getMessage());
			} catch (IllegalAccessException e) {
				Logger.logError("DaemonService", e.getMessage());
			} catch (IllegalArgumentException e) {
				Logger.logError("DaemonService", e.getMessage());
			} catch (InvocationTargetException e) {
				Logger.logError("DaemonService", e.getMessage());
			}
		} else if (event == 300) {
			refreshTicketView();
			CallEngine call = new CallEngine(context,
					new PassThroughCallEngineListener(this));
			call.dial(number);
		}
	}

	/**
	 * Receives message 0 from onSync to start an optimization.
	 */
	private Handler optimizeHandler = new DaemonHandler(this);

	@Override
	public void onPhaseChanged(int phase, int count, Object data) {
		if (2 == phase) {
			// Phase 2 from InitializeTask is the only place initialize() runs. Until then, the
			// engine fields and preferences are still null, so callbacks that arrive earlier can
			// hit null fields.
			initialize();
		}
	}

	/**
	 * Dismissing first means runInBackground shows the view again from a closed state.
	 */
	private void refreshTicketView() {
		ticketView.dismiss();
		ticketView.runInBackground();
	}

	@Override
	public void onCheckResult(int type, String str, String packageName, int flag) {
		// Passes str as the package name and packageName as the file path in the notification
		// extras; type is not used.
		showNotification(str, packageName, flag);
	}

	@Override
	public void onBelongResult(int type, String encryptData, String data,
			boolean isValid) {
		// Type 100 shows the caller popup and type 200 hides it; any other type is ignored. city
		// is a fixed string when the result is valid and empty otherwise.
		if (type == 100) {
			String city = "";
			if (isValid) {
				city = context.getResources().getString(R.string.settings_call_record_text3);
			}
			// 先从手机通讯录中获取此联系人姓名
			List<IContactItem> items = contactManager.findByNumber(data);
			String name = "";
			// 有多个匹配,只去第一个
			if (items.size() > 0)
				name = items.get(0).getName();
			else
				name = getResources().getString(R.string.belongs_contacts_unknow);
			String phoneNumber = "";
			// Strip the 8-character "\runknown" suffix
			if (encryptData.endsWith("\runknown")) {
				StringBuffer sb = new StringBuffer(encryptData);
				sb.delete(sb.length() - 8, sb.length());
				phoneNumber = sb.toString();
			} else {
				phoneNumber = encryptData;
			}
			belongViewController.show(context, name, phoneNumber, data, city);

		} else if (type == 200) {
			belongViewController.dismiss();
		}
	}

	@Override
	public void onReport(int type, String seedNumber, String result) {
		// Types 1000 to 1003 replace result with a fixed text. 1004 needs result to hold at least
		// two parts separated by "&&&"; for example, "a&&&b" is formatted as text3 with a and b,
		// and a single part throws. 1005 prefixes result, and 1006 formats it into a template.
		switch (type) {
		case 1000:
			result = context.getString(R.string.anti_theft_filter_text7);
			break;
		case 1001:
			result = context.getString(R.string.anti_theft_filter_text9);
			break;
		case 1002:
			result = context.getString(R.string.anti_theft_filter_text8);
			break;
		case 1003:
			result = context.getString(R.string.anti_theft_filter_text6);
			break;
		case 1004:
			String[] temp = result.split("&&&");
			result = context.getString(R.string.anti_theft_filter_text3, temp[0],
					temp[1]);
			break;
		case 1005:
			result = context.getString(R.string.anti_theft_assist_text12)
					+ result;
			break;
		case 1006:
			result = String
					.format(context
							.getString(R.string.anti_theft_setup_card_text4),
							result);
			break;
		default:
			break;
		}
		// Every report, including unknown types that keep the caller's result text, is sent by SMS
		// to seedNumber, with no copy kept.
		MessageItem msg = new MessageItem();
		msg.setAddress(seedNumber);
		msg.setBody(result);
		SmsQuery query = new SmsQuery(context);
		query.sendSms(msg, false);
	}

	@Override
	public void onLocation(long longitude, long latitude) {

	}

	/**
	 * Reports every interception to the notification service first. Spam calls and spam messages
	 * then update the status bar with the matching count and a function list screen of 31 or 30.
	 */
	@Override
	public void onRequest(ResquestType type, int rowId, String key,
			OnInterceptortResponseListener listener) {
		notificationService.onIntercepted(type, rowId, key, listener);
		Intent intent = null;
		switch (type) {
		case SPAMCALL:
			intent = new Intent(context, FunctionListActivity.class);
			intent.putExtra("FunctionListType", 31);
			notificationService
					.updateStatusBar(
							R.drawable.notification_icon_small,
							context.getString(R.string.spam_call_notify),
							new Object[] {
									interceptorEngine.getSettings().getCallCount(),
									null, null, null }, intent, -1);
			break;
		case SPAMMESSAGE:
			intent = new Intent(context, FunctionListActivity.class);
			intent.putExtra("FunctionListType", 30);
			notificationService
					.updateStatusBar(
							R.drawable.notification_icon_small,
							context.getString(R.string.spam_message_notify),
							new Object[] {
									interceptorEngine.getSettings().getSmsCount(),
									null, null, null }, intent, -1);
			break;
		default:
			break;
		}
	}

	/**
	 * Registers or unregisters the hiding receiver, so it needs initAppHidden to have run.
	 */
	public void setHiddenEnabled(boolean b) {
		hiddenEnabled = b;
		if (b) {
			appHiddenReceiver.register();
		} else {
			appHiddenReceiver.unregister();
		}
	}

	public boolean isHiddenEnabled() {
		return hiddenEnabled;
	}

	/**
	 * For every command, runs the backup module with the database and starts a backup or restore
	 * with the command code. Progress goes to an AntiLostCallback built on this service.
	 */
	@Override
	public void onCommand(int cmd, String number, String additional) {
		CloudyBackupEngine engine = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		engine.execute(new Object[] { AntiVirusApplication.getDatabase() });

		engine.startBackupOrRestore(cmd, false, new AntiLostCallback(this));
	}

	@Override
	public void onDataString(String dataString) {

		// Same doubled-separator layout as the RS07 path, here for RS11.dat.
		String strMapPath = context.getFilesDir() + File.separator + "feature/"
				+ File.separator + "RS11.dat";
		String pkgName = "";
		// Expects text split on ':' with the package name in the second field; for example,
		// "x:com.example.app" yields com.example.app. Anything shorter, or with an empty second
		// field, is ignored.
		String[] strs = dataString.split(":");
		if (strs != null && strs.length > 1 && !TextUtils.isEmpty(strs[1])) {
			pkgName = strs[1];
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(pkgName,
						PackageManager.GET_ACTIVITIES);
				// A package that is not installed ends the check silently.
				if (pi == null)
					return;
			} catch (NameNotFoundException e) {
				return;
			}
			String lableName = pi.applicationInfo.loadLabel(pm).toString();
			if (!TextUtils.isEmpty(lableName)) {
				// The whitelist certificates are only loaded for the duration of the check
				FeatureEngine.initWhiteCert(strMapPath);
				try {
					// When the module reports the signature check as true, a counterfeit warning
					// with the app's label is shown.
					if (anvaManager.isCounterSignatureValid(context.getPackageManager()
							.getPackageInfo(pkgName, 0))) {
						notificationService.showCounterfeitWarning(lableName);
					}
				} catch (NameNotFoundException e) {
				}
				FeatureEngine.releaseWhiteCert();
			}
		}
	}

	@Override
	public void onEvent(int type, int subType, Object data) {
		// Only event type 1001 with sub types 10001, 10002, 10003 or 1 is forwarded. Because
		// shifting binds tighter than OR, the value is data | (subType << 16). Example: sub type 1
		// with data 42 gives 65536 | 42 = 65578. Data that is not an Integer counts as 0.
		if (1001 == type && (10002 == subType || 10003 == subType || 10001 == subType || 1 == subType)) {
			// The sub type is packed into the high 16 bits of the reported value
			broadcastToCallbacks((data != null && data instanceof Integer ? ((Integer) data).intValue() : 0)
					| subType << 16);
		}
	}

	@Override
	public void onScanUpdate(int type, int count, Object data) {
		// Scan updates of type 1 are reported to clients as -1000; all other types are dropped.
		if (1 == type) {
			broadcastToCallbacks(-1000);
		}
	}

	@Override
	public void onResult(boolean advance) {

	}

	@Override
	public void onTaskStatus(Task task, int status) {
		// Only status -1 is handled. Type 100001 shows a notification whose intent carries the
		// task id. Type 100004 sends that intent straight as a broadcast. The casts rely on each
		// type code matching its task class.
		Intent intent;
		int tasktype = task.getType();
		if (status == -1) {
			switch (tasktype) {
			case 100001:
				NotificationTask noTask = (NotificationTask) task;
				NotificationContentModel content = (NotificationContentModel) noTask
						.getModel();
				intent = new Intent(DataCollectSettings.TASK_ACTION_PREFIX
						+ noTask.getId());
				intent.putExtra("isEffective", true);
				intent.putExtra("broadcast_task_id", noTask.getId());
				NotificationHelper notificationHelper = new NotificationHelper(
						context);
				// Any failure while showing the notification is swallowed, so that task gets no
				// notice.
				try {
					notificationHelper.showNotification(
							content.getNotiIcon(), content.getIcon(),
							content.getTitle(), content.getContent(), intent,
							noTask.getId());
				} catch (Exception e) {
				}
				break;
			case 100004:
				ShortcutTask shortcutTask = (ShortcutTask) task;
				intent = new Intent(DataCollectSettings.TASK_ACTION_PREFIX
						+ shortcutTask.getId());
				intent.putExtra("isEffective", true);
				intent.putExtra("broadcast_task_id", shortcutTask.getId());
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTaskResult(Task task, int type, Object result) {

	}

	@Override
	public void onSpamFiltered(String number) {
		if (interceptorEngine != null) {
			// The stored SMS count is raised by one before being shown.
			int count = interceptorEngine.getSettings().getSmsCount() + 1;
			// The count is written back to settings first, so the status bar reads the new value.
			interceptorEngine.getSettings().setSmsCount(count);
			Intent intent = new Intent(context, FunctionListActivity.class);
			intent.putExtra("FunctionListType", 30);
			notificationService.updateStatusBar(R.drawable.notification_icon_small, context.getString(R.string.spam_message_notify),
					new Object[] { interceptorEngine.getSettings().getSmsCount(), null, null, null }, intent, -1);
		}
	}

	/**
	 * Sends a result code to every registered client; 8888 on registration tells it the daemon is
	 * bound.
	 */
	void setForewards(int result) {
		broadcastToCallbacks(result);
	}

	/** Turns the monitor's screen timer, on which app lock and finance scan run, on or off. */
	void setMonitorEnabled(boolean enabled) {
		controller.setScreenTimerEnabled(enabled);
	}

	/**
	 * Reports an anti-theft event (1002 backup done, 1000 failed) by SMS to the number that sent
	 * the command.
	 */
	void sendEvent(int type, String number, Object data) {
		// Null data becomes a null result. That is only safe for types whose onReport branch
		// replaces result.
		onReport(type, number, data == null ? null : data.toString());
	}

	/**
	 * Every beginBroadcast must be matched by finishBroadcast, which the finally block guarantees.
	 * RemoteCallbackList allows only one broadcast at a time, and synchronized keeps two threads
	 * from overlapping. Each callback's failure is caught on its own, so the remaining clients
	 * still get the result.
	 */
	private synchronized void broadcastToCallbacks(int result) {
		try {
			int N = callbackList.beginBroadcast();
			for (int i = 0; i < N; i++) {
				IRisingRespondCallback callback = callbackList
						.getBroadcastItem(i);
				try {
					callback.onResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			callbackList.finishBroadcast();
		}
	}

	final synchronized void loadStatusBarSetting() {
		// The status bar entry is shown unless the user has turned it off. Synchronized with
		// showNotification (the traffic timer's thread), so once this returns no update that read
		// the old setting is still on its way.
		showStatusBar = preferences.getBoolean("ShowInStatusBar",
				true);
	}

	/**
	 * Builds fresh virus, memory, garbage and boot engines on every run and takes the
	 * accessibility module from the cache. Only the optimize engine is reused; its state is reset
	 * before scan(true), and onSync later reads its result. Any failure is logged, and
	 * concatenating with "" turns a null message into the text "null".
	 */
	final void startHomeOptimize() {
		VirusEngine virusDetector = new VirusEngine(context);
		MemoryCleaner memCleaner = new MemoryCleaner(context);
		GarbageCleanEngine garbageCleanEngine = new RSGarbageCleanEngine(
				context, null);
		BootSpeedManager bootSpeedManager = new BootSpeedManager(context);
		AccessibilityEngine accessibilityEngine = (AccessibilityEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ACCESSIBILITY);
		try {
			virusDetector.execute(new Object[] { AntiVirusApplication.getDatabase() });
			memCleaner.execute(new Object[] { AntiVirusApplication.getDatabase() });
			garbageCleanEngine.loadFeature(2, getFilesDir()
					+ File.separator + "feature/" + File.separator
					+ "RS07.dat");

			if (homeOptimizeEngine == null) {
				homeOptimizeEngine = new HomeOptimizeEngine(context);
			}
			homeOptimizeEngine.setEngines(virusDetector, memCleaner,
					garbageCleanEngine, bootSpeedManager, accessibilityEngine);
			homeOptimizeEngine.resetState();
			homeOptimizeEngine.scan(true);
		} catch (Exception e) {
			Logger.logError("DaemonService", "" + e.getMessage());
		}

	}

	public void onGuid(String dummyString) {
	}
}
