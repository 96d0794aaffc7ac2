/*
 * Opens the app's SQLite database through SQLiteOpenHelper at schema version 57. On first creation
 * or on any upgrade, it builds the tables from the metadata classes' SQL and fills the options
 * table with defaults through an OptionWriter. getInstance keeps one shared helper with one
 * writable handle, which callers fetch with getDatabase. The constructor opens the database
 * itself, so onCreate or onUpgrade runs during construction, before mDatabase is assigned. Those
 * callbacks therefore work only on the database handed to them. An upgrade repeats the
 * create-and-default steps and then applies a few fixed option writes.
 */
package project.rising.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.module.function.defense.IDefenseStorage$ActiveDefenseInjection;

import project.rising.R;
import project.rising.storage.option.OptionWriter;
import project.rising.storage.model.MiscTableMetaData;
import project.rising.storage.model.OptionItem;
import project.rising.storage.table.AntTheftTableMetaData;
import project.rising.storage.table.AppActiveDefenseAdLogTableMetaData;
import project.rising.storage.table.AppActiveDefenseLogTableMetaData;
import project.rising.storage.table.AppActiveDefenseTableMetaData;
import project.rising.storage.table.AppGoneTableMetaData;
import project.rising.storage.table.AppLockTableMetaData;
import project.rising.storage.table.BatteryProfileTableMetaData;
import project.rising.storage.table.BatteryProtectedAppTableMetaData;
import project.rising.storage.table.BatteryUsageTableMetaData;
import project.rising.storage.table.DataEncryptTableMetaData;
import project.rising.storage.table.IpPhoneTableMetaData;
import project.rising.storage.table.NetWorkFlowDaysTableMetaData;
import project.rising.storage.table.OptionTableMetaData;
import project.rising.storage.table.PasswordBoxTableMetaData;
import project.rising.storage.table.ProcessNetSummaryTableMetaData;
import project.rising.storage.table.QuarantineTableMetaData;
import project.rising.storage.table.SDApkInfoTableMetaData;
import project.rising.storage.table.SoftInfoSMSTableMetaData;
import project.rising.storage.table.SpamReportTableMetaData;
import project.rising.storage.table.TaskWhiteTableMetaData;
import project.rising.storage.table.UserListTableMetaData;
import project.rising.storage.table.UserLogTableMetaData;
import project.rising.storage.table.VersionTableMetaData;
import project.rising.storage.table.VirusScanDetailTableMetaData;
import project.rising.storage.table.VirusScanLogTableMetaData;

public class DataBaseManage extends SQLiteOpenHelper {

	/**
	 * Kept so string resources can be resolved while default options are written. For the shared
	 * instance, this is the context passed on the first getInstance call, held for the life of the
	 * helper.
	 */
	protected Context context;

	/**
	 * Writable handle obtained once in the constructor and returned by getDatabase. It stays null
	 * until getWritableDatabase returns, so code running inside onCreate or onUpgrade cannot rely
	 * on it.
	 */
	private SQLiteDatabase mDatabase;
	private static DataBaseManage instance;

	/**
	 * Creates the helper on the first call and returns that same object afterwards. The context
	 * argument of later calls is ignored. Calling the public constructor directly makes a separate
	 * helper with its own handle.
	 */
	public static DataBaseManage getInstance(Context contenex) {
		if (instance == null) {
			instance = new DataBaseManage(contenex);
		}
		return instance;
	}

	public DataBaseManage(Context context) {
		// Passes the database file name, null for the default cursor factory, and schema version
		// 57. SQLiteOpenHelper calls onCreate when the file has no version yet and onUpgrade when
		// its stored version is lower; for example, a file at 56 leads to onUpgrade(db, 56, 57).
		super(context, "Rising_Antivirus_Db", null, 57);
		// Must be assigned before getWritableDatabase below, because that call can run onCreate or
		// onUpgrade, and insertDefaultOptions reads context for the VIP notice text.
		this.context = context;
		// Opening here means any pending create or upgrade runs synchronously during construction,
		// on the thread that first builds the helper.
		mDatabase = getWritableDatabase();
	}

	/**
	 * Executes one CREATE statement per metadata class, in this fixed order, on the database
	 * currently being set up. A failing statement makes execSQL throw SQLException. Because
	 * SQLiteOpenHelper runs onCreate and onUpgrade inside a transaction, the whole step is then
	 * rolled back.
	 */
	private void createTables(SQLiteDatabase database) {
		// ----------------非初始化表----------------
		database.execSQL(AntTheftTableMetaData.createTableSql().substring(0));
		database.execSQL(AppActiveDefenseAdLogTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(AppActiveDefenseLogTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(AppActiveDefenseTableMetaData.createTableSql()
				.substring(0));
		database
				.execSQL(AppLockTableMetaData.createTableSql().substring(0));

		// ----------------不能不初始化表----------------
		database.execSQL(BatteryProfileTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(BatteryProtectedAppTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(BatteryUsageTableMetaData.createTableSql().substring(
				0));
		database.execSQL(DataEncryptTableMetaData.createTableSql().substring(0));
		database.execSQL(NetWorkFlowDaysTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(OptionTableMetaData.createTableSql().substring(0));
		database.execSQL(ProcessNetSummaryTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(PasswordBoxTableMetaData.createTableSql().substring(0));
		database.execSQL(QuarantineTableMetaData.createTableSql().substring(0));
		database
				.execSQL(SoftInfoSMSTableMetaData.createTableSql().substring(0));
		database.execSQL(UserListTableMetaData.createTableSql().substring(0));
		database.execSQL(UserLogTableMetaData.createTableSql().substring(0));
		database.execSQL(VersionTableMetaData.createTableSql().substring(0));
		database.execSQL(VirusScanDetailTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(VirusScanLogTableMetaData.createTableSql()
				.substring(0));
		database.execSQL(MiscTableMetaData.createTableSql().substring(0));

		database.execSQL(IpPhoneTableMetaData.createTableSql().substring(0));
		database.execSQL(AppGoneTableMetaData.createTableSql().substring(0));
		// --------内部资源扫描
		database.execSQL(SDApkInfoTableMetaData.createTableSql().substring(0));

		// 骚扰短信举报日志
		database.execSQL(SpamReportTableMetaData.createTableSql().substring(0));
		// 任务白名单
		database.execSQL(TaskWhiteTableMetaData.createTableSql().substring(0));
	}

	// 初始化options表数据
	private void insertDefaultOptions(SQLiteDatabase database) {
		// The writer is built on the database passed in rather than on mDatabase, which is still
		// unassigned while onCreate or onUpgrade runs. Each saveOptions call hands over one
		// OptionItem built from a key, a string part and an int part. How an existing key is
		// treated is decided by SqliteOptionWriter, which matters because onUpgrade calls this
		// method again on a database that already holds options.
		OptionWriter writer = new SqliteOptionWriter(this, database);
		writer.saveOptions(new OptionItem("ShakeSwitch", null, 1));
		writer.saveOptions(new OptionItem("Root", null, 0));

		writer.saveOptions(new OptionItem("Bingo", "", 1));
		writer.saveOptions(new OptionItem("WeekUsedDate", "", 0));
		// 个人云
		writer.saveOptions(new OptionItem("FileSorterType", null, 0));
		writer.saveOptions(new OptionItem("AutoCloudy", null, 1));

		writer.saveOptions(new OptionItem("RealWatcher", null, 1));

		// 病毒查杀
		writer.saveOptions(new OptionItem("ScanLastDate", "", 0)); // 最近一次扫描时间;
		writer.saveOptions(new OptionItem("ScanvirusDeal", null, 0)); // 处理方式
		writer.saveOptions(new OptionItem("VirusDbUpgrade", null, 1)); // 绑定手机的数据库升级选项

		writer.saveOptions(new OptionItem("ScanvirusType1", null, 1));
		writer.saveOptions(new OptionItem("ScanvirusType2", null, 1));
		writer.saveOptions(new OptionItem("KScanvirusType2_1", null, 1));

		// 吸功能不需要初始化
		writer.saveOptions(new OptionItem("AbsorbSwitch", null, -1));
		writer.saveOptions(new OptionItem("AbsorbSend", null, 0));
		writer.saveOptions(new OptionItem("AbsorbSendOther", null, -1));
		writer.saveOptions(new OptionItem("AbsorbQuery", "0000", 0));

		// 网银保护
		writer.saveOptions(new OptionItem("BankingScanSwitch", null, 1));
		writer.saveOptions(new OptionItem("BankingScanVisiable", null, 1));

		// 省电标志;
		writer.saveOptions(new OptionItem("batteryIntervalTime", null, 1000));
		writer.saveOptions(new OptionItem("BatteryProfile", null, -1));
		writer.saveOptions(new OptionItem("BatteryChanged", null, 0));
		writer.saveOptions(new OptionItem("batteryProfileId", null, 0));
		writer.saveOptions(new OptionItem("BatteryStatusAudio", null, 1));
		writer.saveOptions(new OptionItem("BalanceDate", null, 1));

		// 流量统计,开机日期
		writer.saveOptions(new OptionItem("GPRSTotal", null, 0));
		writer.saveOptions(new OptionItem("GPRSUsage", null, 0));
		writer.saveOptions(new OptionItem("BalanceDate", null, 1));
		writer.saveOptions(new OptionItem("StartType", null, 1));
		writer.saveOptions(new OptionItem("WIFIUsage", null, 0));

		// 网络通
		writer.saveOptions(new OptionItem("NetTrafficAutoCheck", null, 0)); // 网络通WIFI自动检测
		writer.saveOptions(new OptionItem("NetTrafficAutoCheckMobile", null, 0)); // 网络通
																					// 流量自动检测
		writer.saveOptions(new OptionItem("NetFloatingSwitch", null, 1)); // 悬浮窗功能开关
		writer.saveOptions(new OptionItem("NetFloatingSleep", null, 1)); // 深眠模式
		writer.saveOptions(new OptionItem("RegulateNetByMessage", null, 1));

		// 骚扰拦截
		writer.saveOptions(new OptionItem("MessageSpamFilter", null, 1));
		writer.saveOptions(new OptionItem("SpamCallToBL", null, 0));
		writer.saveOptions(new OptionItem("SpamDealType", null, 1));
		writer.saveOptions(new OptionItem("SpamProfile", null, 0));
		writer.saveOptions(new OptionItem("SpamWatchSwith", null, 1));
		writer.saveOptions(new OptionItem("TimeEnd", "", 0));
		writer.saveOptions(new OptionItem("TimeSpamProfile", null, 0));
		writer.saveOptions(new OptionItem("TimeSpamSwitch", null, 0));
		writer.saveOptions(new OptionItem("TimeStart", "", 0));
		writer.saveOptions(new OptionItem("UnknowCallDeal", null, 1));

		// 拦截通知
		writer.saveOptions(new OptionItem("SpamMsgNotifyTimes", null, 0)); // 短信拦截通知次数；
		writer.saveOptions(new OptionItem("SpamCallNotifyTimes", null, 0)); // 电话拦截通知次数；

		// 私密空间
		writer.saveOptions(new OptionItem("Password", "", 0)); // 密码
		writer.saveOptions(new OptionItem("Password_2", "", 0)); // 安全号码
		writer.saveOptions(new OptionItem("PasswordVibrate", "", 0));
		writer.saveOptions(new OptionItem("Space2Switch", "", 0)); // 私密空间2开关
		writer.saveOptions(new OptionItem("SpaceUsed", "", 2)); // 私密空间2是否启用
		// VIP
		writer.saveOptions(new OptionItem("VipCallNotifyTimes", "", 0)); // 拦截VIP来电次数
		writer.saveOptions(new OptionItem("VipMsgNotifyTimes", "", 0)); // 拦截VIP短信次数
		// Resolved from resources at the moment the defaults are written. The stored text is
		// therefore in the locale active at that time and does not follow later language changes
		// unless it is rewritten.
		writer.saveOptions(new OptionItem("VIPNoticationContent",
				context.getString(R.string.vip_notication_default), 0)); // VIP通知内容
		writer.saveOptions(new OptionItem("VIPNoticationContent_2", context
				.getString(R.string.vip_notication_default), 0)); // VIP通知内容2

		// 私密空间
		writer.saveOptions(new OptionItem("AppLock", null, 1));
		writer.saveOptions(new OptionItem("AppLockType", null, 0));
		writer.saveOptions(new OptionItem("AppLockVisiable", null, 1));
		writer.saveOptions(new OptionItem("AppLockTypeDate", "", 0));

		// 防盗保护
		writer.saveOptions(new OptionItem("AntiTheftPwd", "", 0)); // 防盗密码;
		writer.saveOptions(new OptionItem("AntiTheftCardSwitch", "", 1)); // 换卡报警开关
		writer.saveOptions(new OptionItem("AntiTheftSwitch", "", 1)); // 防盗开关
		// 通话记录
		writer.saveOptions(new OptionItem("CallRecordSwitch", null, 0));
		// 骚扰
		writer.saveOptions(new OptionItem("MessageSpamFilter", null, 1));
		// 归属地
		writer.saveOptions(new OptionItem("BelongType", null, 1));

		writer.saveOptions(new OptionItem("BankPrompt", null, 1));

		writer.saveOptions(new OptionItem("ShakeType", null, 1));
		// IP拨号
		writer.saveOptions(new OptionItem("IpOptionsItem1", null, 2)); // 是否提示拼接IP号码
		writer.saveOptions(new OptionItem("IpOptionsItem2", "", 0)); // *17951,或者其他
		writer.saveOptions(new OptionItem("IpOptionsItem3", null, 0)); // 是否显示IP拨号快捷菜单项
		writer.saveOptions(new OptionItem("IpOptionsItem4", null, -1)); // 是否 提示设置IP拨号
		writer.saveOptions(new OptionItem("IpOptionsItem5", null, -1)); // 是否 提示退出IP拨号
		writer.saveOptions(new OptionItem("IpCallState", null, 0)); // 0是开启ip拨号模式
		// 升级
		writer.saveOptions(new OptionItem("MarketVersion", null, 0)); // 市场版本
		writer.saveOptions(new OptionItem("SkinVersion", null, 0)); // 皮肤版本

		// 主动防御
		writer.saveOptions(new OptionItem("ActiveDefenseSwitch", null, 0));
		// Stored as the enum constant's ordinal, so the number written depends on DEFAULT's
		// position in IDefenseStorage$ActiveDefenseInjection. Reordering constants, or inserting
		// one before DEFAULT, changes what already stored values mean.
		writer.saveOptions(new OptionItem("ActiveDefenseInjection", null,
				IDefenseStorage$ActiveDefenseInjection.DEFAULT.ordinal()));

		writer.saveOptions(new OptionItem("CloundyBackup", "", -1));
		writer.saveOptions(new OptionItem("CloundyResume", "", -1));
		writer.saveOptions(new OptionItem("CloundyUser", "", -1));
		writer.saveOptions(new OptionItem("CloundyPwd", "", -1));
		writer.saveOptions(new OptionItem("CloundyBackupSwitch", null, 0)); // 自动备份开关
																			// 有数据时不可设置
		writer.saveOptions(new OptionItem("CloundyRestoreSwitch", null, 0)); // 一键还原开关
																				// 有数据时可设置
		// 数据库升级
		writer.saveOptions(new OptionItem("updateDatabase", null, 0));

		// 主页排列
		writer.saveOptions(new OptionItem("ChannelsCode", null, 0));
		writer.saveOptions(new OptionItem("SkinType", null, 0));
		// 收件箱
		writer.saveOptions(new OptionItem("InboxLastTime", "", -1));
		writer.saveOptions(new OptionItem("InboxMessage", "", 1));
		// 悬浮窗项目设置
		writer.saveOptions(new OptionItem("LaucherFloating", "", 1)); // 悬浮窗位置设置
		writer.saveOptions(new OptionItem("LaucherFloatingSpace", "", 1)); // 私密空间悬浮窗位置设置

		// 快捷方式
		writer.saveOptions(new OptionItem("InstallShortcut", null, 0));
		writer.saveOptions(new OptionItem("InstallShortcut2", null, 0));
		writer.saveOptions(new OptionItem("OptimizationShortcut", null, 0));

		writer.saveOptions(new OptionItem("Version", null, 0));

		// 主页滚动提示
		writer.saveOptions(new OptionItem("HomeScrollByTimes", null, 0));
		// 流量图标滚动提示
		writer.saveOptions(new OptionItem("NetScrollByTimes", null, 0));
		// 省电图标滚动提示
		writer.saveOptions(new OptionItem("BatteryScrollByTimes", null, 0));

		// 软件卸载项目设置
		writer.saveOptions(new OptionItem("AppGoneRemovedOrAdded", null, 0));
		writer.saveOptions(new OptionItem("AppGoneTimeSwicth", null, 0));
		writer.saveOptions(new OptionItem("AppGoneTimeSwicth2", null, 0));
		writer.saveOptions(new OptionItem("KAppGoneTimeWork", null, 0));
		writer.saveOptions(new OptionItem("KAppGoneTimeWork2", null, 0));

		// 防盗保护
		writer.saveOptions(new OptionItem("AntiLostBackupState", null, 1)); // 短信备份
		writer.saveOptions(new OptionItem("AntiLostClearState", null, 1)); // 遥控清空
		writer.saveOptions(new OptionItem("AntiLostLocationState", null, 1)); // 地址提醒

		// 时间订阅包票数
		writer.saveOptions(new OptionItem("TicketOutgoing", null, 0)); // 去电
		writer.saveOptions(new OptionItem("TicketRinging", null, 0)); // 来电
		writer.saveOptions(new OptionItem("TicketSpeakerphone", null, 0)); // 免提

		// 批量安装隐藏的用户和imei(增量)
		writer.saveOptions(new OptionItem("LoginUser", null, 0));
		writer.saveOptions(new OptionItem("LoginImei", null, 0));

		// 网购保护开关
		writer.saveOptions(new OptionItem("NetShoppingSwitch", null, 1));
		// 账号保护开关
		writer.saveOptions(new OptionItem("AccountSwitch", null, 1));

		// 评分引导
		writer.saveOptions(new OptionItem("Cycle", null, 0));
		writer.saveOptions(new OptionItem("Cmdid", null, 0));
		writer.saveOptions(new OptionItem("Sguid", "", 0));
		writer.saveOptions(new OptionItem("Vinfo", "", 0));
		writer.saveOptions(new OptionItem("InteractiveUrl", "", 0));

	}

	// 升级options表
	private void updateOptions(SQLiteDatabase database) {
		// Uses OptionUpdater instead of SqliteOptionWriter, again on the database being upgraded.
		// In onUpgrade this runs after insertDefaultOptions, so these writes follow the defaults
		// for the same keys. The values given here (0, 0 and 1) equal the ones
		// insertDefaultOptions uses for these keys.
		OptionWriter writer = new OptionUpdater(this, database);
		writer.putInt("BatteryChanged", 0);
		writer.putInt("batteryProfileId", 0);
		// 给短信拦截开启网络拦截默认开启;
		writer.putInt("RegulateNetByMessage", 1);
	}

	/**
	 * Returns the handle opened by the constructor, shared by every caller of this helper
	 * instance.
	 */
	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Tables have to exist before insertDefaultOptions writes into the options table, hence
		// this order.
		createTables(database);
		insertDefaultOptions(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Runs the same steps as onCreate whatever oldVersion and newVersion are, then
		// updateOptions. Nothing here drops tables or migrates rows.
		createTables(database);
		insertDefaultOptions(database);
		updateOptions(database);
	}
}
