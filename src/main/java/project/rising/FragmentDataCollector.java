/*
 * Maps specific fragment classes to fixed integer ids and records entry and exit events for them
 * in the data-collection module. The static block fills the class-to-id table once, when the class
 * loads. reportEnter and reportExit look up the id through getFragmentId and record something only
 * when the id is not -1. Both report methods fetch the DATACOLLECT module from
 * AntiVirusApplication, initialise it with the application database and record the id with code 1
 * on entry or 4 on exit. Every call repeats this setup and does not rely on an earlier call having
 * done it.
 */
package project.rising;

import android.support.v4.app.Fragment;

import com.module.function.datacollect.DataCollectSettings;

import java.util.HashMap;

import project.rising.ui.fragment.antilost.AntiLostAssistFindFragment;
import project.rising.ui.fragment.antilost.AntiLostChangeCardFragment;
import project.rising.ui.fragment.antilost.AntiLostFragment;
import project.rising.ui.fragment.antilost.EmergencyContactsFragment;
import project.rising.ui.fragment.antilost.TrustSIMCardFragment;
import project.rising.ui.fragment.applock.SecurityLockFragment;
import project.rising.ui.fragment.appmgr.SoftwareManageFragment;
import project.rising.ui.fragment.backup.BackupRecoverFragment;
import project.rising.ui.fragment.backup.CloudyBackupFragment;
import project.rising.ui.fragment.backup.CloudyRecoverFragment;
import project.rising.ui.fragment.batteryassistant.BatteryAssistantFragment;
import project.rising.ui.fragment.batteryassistant.BatteryAssistantSettingFragment;
import project.rising.ui.fragment.batteryassistant.HardwareRankingFragment;
import project.rising.ui.fragment.dataenc.PrivacyAudioFragment;
import project.rising.ui.fragment.dataenc.PrivacyPhotoFragment;
import project.rising.ui.fragment.dataenc.PrivacyVideoFragment;
import project.rising.ui.fragment.defense.AppListPermissionFragment;
import project.rising.ui.fragment.defense.DefensePermissionFragment;
import project.rising.ui.fragment.defense.NotificationLogFragment;
import project.rising.ui.fragment.defense.PermissionManageFragment;
import project.rising.ui.fragment.filemgr.FileManageFragment;
import project.rising.ui.fragment.financeguard.NetShoppingGuardFragment;
import project.rising.ui.fragment.garbagecleaner.GarbageScanFragment;
import project.rising.ui.fragment.home.HomeFragemt;
import project.rising.ui.fragment.netmgr.FlowAppListFragment;
import project.rising.ui.fragment.netmgr.FlowAssistantFragment;
import project.rising.ui.fragment.netmgr.FlowFireWallFragment;
import project.rising.ui.fragment.netmgr.FlowRegFragment;
import project.rising.ui.fragment.netmgr.FlowShowInfoFragment;
import project.rising.ui.fragment.notebook.PrivacyNoteBookFragment;
import project.rising.ui.fragment.optimize.BootSpeedFragment;
import project.rising.ui.fragment.optimize.PhoneMemoryCleanFragment;
import project.rising.ui.fragment.optimize.PhoneOptimizeFragment;
import project.rising.ui.fragment.phonechargeassistant.ChargePackageFragment;
import project.rising.ui.fragment.phonechargeassistant.ChargeRemainFragment;
import project.rising.ui.fragment.phonechargeassistant.ChargeScanerFragment;
import project.rising.ui.fragment.phonechargeassistant.PhoneChargeAssistorFragment;
import project.rising.ui.fragment.qrcode.AppCodeScanFragment;
import project.rising.ui.fragment.secret.PrivacyApplicationFragment;
import project.rising.ui.fragment.secret.PrivacyContactFragment;
import project.rising.ui.fragment.secret.PrivacyFragment;
import project.rising.ui.fragment.secret.PrivacyMessageFragment;
import project.rising.ui.fragment.secret.PrivacyPhoneFragment;
import project.rising.ui.fragment.spam.InterceptBlackWhiteListFragment;
import project.rising.ui.fragment.spam.InterceptFragment;
import project.rising.ui.fragment.spam.InterceptSmsFragment;
import project.rising.ui.fragment.spam.InterceptTelFragment;
import project.rising.ui.fragment.ticketassistant.TicketAssistantFragment;
import project.rising.ui.fragment.toolmanage.ToolAttributionFragment;
import project.rising.ui.fragment.toolmanage.ToolCommonPhoneFragment;
import project.rising.ui.fragment.toolmanage.ToolIpOptionFragment;
import project.rising.ui.fragment.toolmanage.ToolManageFragment;

/**
 * 
 * 内部fragment使用数据收集统计类
 */
public class FragmentDataCollector {

	/**
	 * Keyed by the exact runtime class, so a subclass of a listed fragment, or any unlisted
	 * fragment, gets no id. Ids are grouped by feature area in ranges of ten: home 0, optimisation
	 * 1 to 5, interception 21 to 24, privacy 31 to 40, and so on up to tools 141 to 144. No number
	 * is used twice, so each recorded id traces back to exactly one fragment.
	 */
	private static HashMap<Class<?>, Integer> fragmentIds = new HashMap<Class<?>, Integer>();
	/**
	 * Shared by both report methods and reassigned on every report that has a valid id, so it
	 * holds whatever module instance the latest report fetched.
	 */
	private static DataCollectSettings collector;
	 static{
		 // 主页
		 fragmentIds.put(HomeFragemt.class, 0);
		 
		// 系统优化
		 fragmentIds.put(PhoneOptimizeFragment.class, 1);
		 // Adding a fragment means picking an unused number in its area's range. Reusing a number
		 // would make two fragments indistinguishable, because only the id is passed to the
		 // collector.
		 fragmentIds.put(PhoneMemoryCleanFragment.class, 2);
		 fragmentIds.put(GarbageScanFragment.class, 3);
		 fragmentIds.put(BootSpeedFragment.class, 4);
		 fragmentIds.put(SoftwareManageFragment.class, 5);
		 
		 // 拦截
		 fragmentIds.put(InterceptFragment.class, 21);
		 fragmentIds.put(InterceptSmsFragment.class, 22);
		 fragmentIds.put(InterceptTelFragment.class, 23);
		 fragmentIds.put(InterceptBlackWhiteListFragment.class, 24);
		 
		// 加密与隐私空间
		 fragmentIds.put(PrivacyFragment.class, 31);
		 fragmentIds.put(PrivacyNoteBookFragment.class, 32);
		 fragmentIds.put(PrivacyContactFragment.class, 33);
		 fragmentIds.put(PrivacyMessageFragment.class, 34);
		 fragmentIds.put(PrivacyPhoneFragment.class, 35);
		 fragmentIds.put(PrivacyPhotoFragment.class, 36);
		 fragmentIds.put(PrivacyAudioFragment.class, 37);
		 fragmentIds.put(PrivacyVideoFragment.class, 38);
		 fragmentIds.put(PrivacyApplicationFragment.class, 39);
		 // SecurityLockFragment takes 40, the last slot of the privacy range, although its class
		 // lives in the applock package.
		 fragmentIds.put(SecurityLockFragment.class, 40);
		 
		// 上网流量监管
		 fragmentIds.put(FlowAssistantFragment.class, 41);
		 fragmentIds.put(FlowShowInfoFragment.class, 42);
		 fragmentIds.put(FlowFireWallFragment.class, 43);
		 fragmentIds.put(FlowAppListFragment.class, 44);
		 fragmentIds.put(FlowRegFragment.class, 45);
		// 手机耗电助手
		 fragmentIds.put(BatteryAssistantFragment.class, 51);
		 fragmentIds.put(HardwareRankingFragment.class, 52);
		 fragmentIds.put(BatteryAssistantSettingFragment.class, 53);
		// 防盗
		 fragmentIds.put(AntiLostFragment.class, 61);
		 fragmentIds.put(AntiLostAssistFindFragment.class, 62);
		 fragmentIds.put(EmergencyContactsFragment.class, 63);
		 fragmentIds.put(AntiLostChangeCardFragment.class, 64);
		 fragmentIds.put(TrustSIMCardFragment.class, 65);
		// 备份恢复
		 fragmentIds.put(BackupRecoverFragment.class, 71);
		 fragmentIds.put(CloudyBackupFragment.class, 72);
		 fragmentIds.put(CloudyRecoverFragment.class, 73);
		// 权限管理
		 fragmentIds.put(DefensePermissionFragment.class, 81);
		 fragmentIds.put(PermissionManageFragment.class, 82);
		 fragmentIds.put(AppListPermissionFragment.class, 83);
		 fragmentIds.put(NotificationLogFragment.class, 84);
		// 支付保险箱
		 fragmentIds.put(NetShoppingGuardFragment.class, 91);

		// 文件管理
		 fragmentIds.put(FileManageFragment.class, 101);

		// 应用码验证
		fragmentIds.put(AppCodeScanFragment.class, 111);

		// 小票到账助手
		 fragmentIds.put(TicketAssistantFragment.class, 121);
		// 手机充电助手
		 fragmentIds.put(PhoneChargeAssistorFragment.class,
				 131);
		 fragmentIds.put(ChargeScanerFragment.class, 132);
		 fragmentIds.put(ChargeRemainFragment.class, 133);
		 fragmentIds.put(ChargePackageFragment.class, 134);
		// 工具集
		 fragmentIds.put(ToolManageFragment.class, 141);
		 fragmentIds.put(ToolAttributionFragment.class, 142);
		 fragmentIds.put(ToolCommonPhoneFragment.class, 143);
		 fragmentIds.put(ToolIpOptionFragment.class, 144);

	}
	 
	/**
	 * 提交访问fragment使用信息.
	 * 
	 * @param fragment
	 *            fragment实例
	 */
	public static void reportEnter(Fragment fragment) {
		// An unlisted fragment yields -1 and the method returns without touching the module or the
		// database.
		int id = getFragmentId(fragment);
		if(id != -1) {
			// The module is fetched and cast on each call. If getModule returned another type, the
			// cast would throw ClassCastException here.
			collector = (DataCollectSettings) AntiVirusApplication
					.getModule(AntiVirusDefined$FunctionModule.DATACOLLECT.asModule());
			// The application database is passed to init in a one-element Object array right
			// before record, so this call does not depend on an init done elsewhere.
			collector.init(new Object[]{AntiVirusApplication.getDatabase()});
			// Code 1 is the entry event. reportExit sends 4 for the same id.
			collector.record(id, 1);
		}
	}

	/**
	 * 提交关闭fragment使用信息.
	 * 
	 * @param fragment
	 *            fragment实例
	 */
	public static void reportExit(Fragment fragment) {
		// Same lookup and module setup as reportEnter. Only the code handed to record differs.
		int id = getFragmentId(fragment);
		if(id != -1) {
			collector = (DataCollectSettings) AntiVirusApplication
					.getModule(AntiVirusDefined$FunctionModule.DATACOLLECT.asModule());
			collector.init(new Object[]{AntiVirusApplication.getDatabase()});
			collector.record(id, 4);
		}
	}
	
	/**
	 * 获取fragment的id
	 * 
	 * @param fragment
	 * @return
	 */
	public static int getFragmentId(Fragment fragment) {
		// Looks the class up twice: a missing key gives null and maps to -1, otherwise the Integer
		// is unboxed. Because 0 is a real id (HomeFragemt), -1 is the only "not tracked" value. A
		// null fragment throws NullPointerException at getClass.
		return fragmentIds.get(fragment.getClass()) == null ? -1 : fragmentIds
				.get(fragment.getClass());
	}
}
