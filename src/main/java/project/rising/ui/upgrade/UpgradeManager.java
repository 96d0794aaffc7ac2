/*
 * Drives an app upgrade and a virus-database update together and relays their progress to the
 * OnUpgradeCallbackListener. startUpgrade resets the per-run counters and starts the upgrade
 * module's update check and a new VirusDbUpdateEngine, passing this object to both as listener.
 * The second configure success starts an UpdateCheckTask on a worker thread. Its result returns
 * through uiHandler to handleUpdateCheck, which chooses the dialog or silent update to request.
 * When the feature library update finishes, the splash engine is loaded on another thread.
 */
package project.rising.ui.upgrade;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.module.base.connection.ConnectionEngine;
import com.module.base.upgrade.UpdateEngine;
import com.module.base.upgrade.UpdateEngine.MUpdateListener.UpdateState;
import com.module.base.upgrade.UpgradeException;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.splash.SplashManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.update.VirusDbUpdateEngine;

import java.io.File;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.AntiVirusDefined$FunctionModule;

/**
 * 应用升级与病毒库更新逻辑
 * 
 */
public class UpgradeManager extends BaseUpgrader implements UpdateEngine.MUpdateListener {

	/**
	 * 是否自动升级
	 */
	private boolean autoUpdate;

	/**
	 * 病毒库管理引擎
	 */
	VirusEngine virusEngine;
	/**
	 * 启动界面Engine
	 */
	SplashManager splashEngine;

	/**
	 * 配置成功总次数
	 */
    private int configureSuccessCount;
	
    /**
     * 配置错误总次数
     */
	private int configureErrorCount;
	
	/**
	 * 文件获取总次数
	 */
	private int fileGetCount;

	/**
	 * 日志类名
	 */
    private final String className = UpgradeManager.class.getSimpleName();
	
    /**
     * 病毒库文件Updater
     */
    VirusDbUpdateEngine fileUpdater;
    
    /**
     * UI处理Handler
     */
	Handler uiHandler = new UpdateResultHandler(this);

	/**
	 * Upgrade回调监听器
	 */
	private OnUpgradeCallbackListener listener;

	/**
	 * 标题文本
	 */
	private String titleText;

	/**
	 * 消息文本
	 */
	private String messageText;
	
	/**
	 * 应用升级与病毒库更新逻辑
	 * @param context 上下文
	 * @param listener 回调监听器
	 */
	public UpgradeManager(Context context, OnUpgradeCallbackListener listener) {
    	// The base constructor sets the context that the string lookups and engine setup below
    	// read.
    	super(context);
        this.listener = listener;
        
        titleText = this.context.getString(R.string.app_name);
        messageText = this.context.getString(R.string.is_start_upgrade_app);
        initEngines();
	}

	/**
	 * 通知更新结果
	 * @param immediately 是否立即生效
	 * @param updates 更新类型集合
	 */
	private void dispatchUpdateResult(int immediately, int updates, String info) {
		// The app bit wins when both are set: updates 3 yields only the app callback. A virus-only
		// update is requested silently when immediately is 0, or when it is 1 and Wi-Fi is
		// connected; otherwise no callback is sent.
		if ((updates & 1) > 0) { // 更新应用
			listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPDATE_APP_DIALOG, 1, info);
		} else if ((updates & 2) > 0) {
			if (immediately == 0) {
				listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPDATE_VIRUS_NO_DIALOG, 2, null);
			} else if (immediately == 1 && ConnectionEngine.isWifiConnected(context)) {
				listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPDATE_VIRUS_NO_DIALOG, 2, null);
			}
		}
	}
	
	/**
	 * 处理升级检查
	 * @param updateVirus 是否更新病毒库
	 * @param updateFeatureLib 是否更新特征库
	 * @param result 更新Info
	 */
	void handleUpdateCheck(boolean updateVirus, boolean updateFeatureLib, String result) {
		// The "up to date" case means no virus update and no app info. Here the feature library is
		// updated only if the sync reported a change, while the other branch updates it
		// unconditionally.
		if (!updateVirus && result == null) {
			// 当前所需已为最新
			listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_CURRENT_NEW_DIALOG, 0, null);
			if (updateFeatureLib) {
				upgradeModule.updateFeatureLibrary(this);
			}
		} else {
			// Example: non-null result and updateVirus true give updates 1 | 2 = 3.
			int updates = 0; // bit flag; 1 = App(需更新应用), 2 = Virus (需更新病毒库)
			if (null != result)
				updates = 1;
			if (updateVirus)
				updates |= 2;
			upgradeModule.updateFeatureLibrary(this);
			
			// Only values 0 and 1 allow the automatic path, and only when startUpgrade was called
			// with autoUpdate true. Any other value prompts the user.
			int quarantineDays = virusEngine.getQuarantineDays();

			// 自动更新
			if (autoUpdate && (quarantineDays == 0 || quarantineDays == 1)) {
				dispatchUpdateResult(quarantineDays, updates, result);
			} else { // 提示用户更新
				if ((updates & 1) > 0) {
					listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPDATE_APP_DIALOG, 1, result);
				} else if ((updates & 2) > 0) {
					listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPDATE_VIRUS_DIALOG, 2, null);
				}
			}
		}
	}

	/**
	 * 初始化引擎
	 */
	private void initEngines() {
	    //病毒库管理
        virusEngine = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN);
        try {
            virusEngine.execute(new Object[]{AntiVirusApplication.getDatabase()});
        } catch (Exception e) {
            Logger.logException("", "Exception", e);
        }

        //启动界面
        splashEngine = (SplashManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.SPLASH.asModule());
	}
	
	/**
	 * 同步特征库
	 * @return 是否成功
	 */
	final boolean syncFeatureLibrary() {
		// Builds a "name:version|" entry for each file in files/feature/ whose name starts with
		// "RS", with ".dat" removed. For example, RS01.dat with version v gives "RS01:v|".
		StringBuffer strBuffer = null;
		boolean retValue = false;
		String destFileDir = null;
		File file = new File(context.getFilesDir().getPath() + File.separatorChar + "feature/");
		File[] files = file.listFiles();
		// A missing directory makes listFiles return null, so the method returns false without a
		// check. An empty directory still sends an empty string.
		if (files != null) {
			strBuffer= new StringBuffer();
			for (int i = 0; i < files.length; i ++) {
				if (files[i].getName().startsWith("RS")) {
					strBuffer.append(files[i].getName().replace(".dat", ""))
							.append(":")
							.append(FeatureEngine.getFeatureVersion(files[i].getAbsolutePath()))
							.append("|");

				}
			}
			// Updated feature files go to the cache directory, not the files directory they are
			// read from.
			destFileDir = context.getCacheDir() + File.separator + "feature/";
			retValue = upgradeModule.checkFeatureLibrary(strBuffer.toString(), destFileDir);
		}
		return retValue;
	}

	/**
	 * 加载启动引擎
	 */
	private void loadSplashEngine() {
	    // The splash load runs on a new thread so this callback returns at once.
	    new Thread(new SplashLoadTask(this)).start();
	}
	
	/**
	 * 初始化升级,病毒库的异步更新类添加此Listener监听
	 */
	public void initUpgradeModule() {
		// 添加监听
		upgradeModule.addListener(this);
	}

	/**
	 * 升级状态回调
	 * @param message 消息文本
	 * @param what 升级状态
	 * @param current 当前进度
	 * @param total 总进度
	 */
	@Override
	public void onUpdateState(String message,
			UpdateState what, int current, int total) {

        switch(what) {
        case CONFINGURE_ERROR:
            configureErrorCount ++;
            // Only the first configure error dismisses the loading dialog and shows the toast.
            // Later errors are just counted until startUpgrade resets the count.
            if (configureErrorCount == 1) {
                listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.DISMISS_LOADINGDIALOG, 0, null);
                Toast.makeText(context, context.getString(R.string.app_upgrade_get_data_error), Toast.LENGTH_SHORT).show();
            }
            break;
        // The check runs exactly once per startUpgrade, on the second success; a third success
        // does not match == 2.
        case CONFINGURE_SUCESS:
            configureSuccessCount ++;
            //两次配置成功后开始检查
            if (configureSuccessCount == 2) {
                new Thread(new UpdateCheckTask(this)).start();
            }
            break;
        case DOWNLOADING:
            // Float division keeps the fraction: current 30 of total 120 gives 0.25, so 25
            // percent.
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_SOFTWARE_TRANSFORMING, (int)((float)current / total * 100), null);
            break;
        // Each terminal state (ERROR, FINISHED, Not_Update, Update_Db_Error, Update_Db_Finished)
        // reports its result first, then asks the listener to stop the service.
        case ERROR:
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_SOFTWARE_ERROR, 0, null);
            //停止服务
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.STOP_SERVICE, 0, null);
            break;
        case FINISHED:
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_SOFTWARE_END, 0, message);
            //停止服务
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.STOP_SERVICE, 0, null);
            break;
        case UPDATE_FEATURELIB_FINISHED:
            loadSplashEngine();
            break;
        case Get_File:
            // The running count of fetched files is passed as the callback value; it starts from 0
            // on each startUpgrade.
            fileGetCount ++;
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_VIRUSDB_GETFILE, fileGetCount, null);
            break;
        case Not_Update:
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_VIRUSDB_NOTUPDATE, 0, null);
            //停止服务
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.STOP_SERVICE, 0, null);
            break;
        case Update_Db:
            int progress = (int)((float)current / total * 100);
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_VIRUSDB_UPDATE_DB, progress, null);
            break;
        case Update_Db_Error:
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_VIRUSDB_ERROR, 0, null);
            //停止服务
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.STOP_SERVICE, 0, null);
            break;
        case Update_Db_Finished:
            // The log name is stored before the UI is told the update finished.
            virusEngine.setLogName(message);
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.UPGRADE_VIRUSDB_ALL_OK, 0, message);
            //停止服务
            listener.onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType.STOP_SERVICE, 0, null);
            break;
        default:
            break;
        }
	}

	/**
	 * 开始升级
	 */
	public void startUpgrade(boolean autoUpdate) {
	    // Read later in handleUpdateCheck to choose between the automatic path and prompting the
	    // user.
	    this.autoUpdate = autoUpdate;
	    
	    //初始化状态
        this.configureSuccessCount = 0;
        // Resetting the counters lets a new run again need two configure successes and show one
        // error toast.
        this.configureErrorCount = 0;
        this.fileGetCount = 0;
	    
		upgradeModule.checkUpdate(this, false);
		
		try {
            // A new updater is built for every run, based on rsvd.dat in the files directory. If
            // construction throws UpgradeException, the field is not assigned and the error is
            // only logged.
            fileUpdater = new VirusDbUpdateEngine(
                    context.getFilesDir(),
                    new File(context.getFilesDir() + File.separator
                            + "rsvd.dat"), this, false);
            if (fileUpdater != null) {
                fileUpdater.startUpdate(context, false);
            }
        } catch (UpgradeException e) {
            Logger.logError(className, e.getMessage());
        }
	}

	/**
	 * 停止升级
	 */
	public void cancelUpgrade() {
		// Needs a prior startUpgrade to have set fileUpdater. It re-registers this manager as
		// listener, then calls applyUpdate.
		fileUpdater.setListener(this);
        fileUpdater.applyUpdate();
	}
}
