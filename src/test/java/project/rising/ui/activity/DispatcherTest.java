package project.rising.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    /** Each dispatcher, the extra it reads, and the fragment (name less "Fragment") of each type. */
    private static final Object[][] TYPES = {
        {FunctionActivity.class, "FunctionType", "1:PhoneOptimize 2:VirusScan 3:Intercept 4:Privacy"
            + " 5:FlowAssistant 6:BatteryAssistant 7:AntiLost 8:BackupRecover 9:DefensePermission"
            + " 10:NetShoppingGuard 11:FileManage 12:AppCodeScan 13:TicketAssistant 14:PhoneChargeAssistor"
            + " 15:ToolManage"},
        {FunctionContentActivity.class, "FunctionContentType", "1:PhoneOptimize 2:SecurityLock 3:ForgetPwd"
            + " 4:Login 5:Register 6:Changepwd 7:PrivacyNoteBookEdit 8:AntiLostChangeCard 9:PrivacyNoteBook"
            + " 10:PrivacyPhoto 11:PrivacyOtherFiles 12:PrivacyVideo 13:PrivacyAudio 14:RegionIpOption"
            + " 15:ChargeScaner 16:ChargeRemain 17:ChargePackage 18:PrivacyPhotoDetail 19:AntiLostAssistFind"
            + " 20:InputImport 21:TrustSIMCardAdd 22:TrustSIMCardEdit 23:EmergencyContactsEdit 31:FlowShowInfo"
            + " 32:FlowReg 33:About 34:FeedBack 35:FinanceAppScan 36:UnknownCall 37:GarbagePackageRemoved"
            + " 39:OneSoundCall 40:Splash 41:FlowSetting 42:BlankForRSBiller 43:FileSearch"
            + " 100:PrivacyApplication 110:SecurityAppLock 112:TicketAssistantWindowClose"},
        {FunctionListActivity.class, "FunctionListType", "20:TaskWhiteAdd 21:PhoneMemoryClean 22:PrivacyPhone"
            + " 23:PrivacyMessage 24:GarbageScan 25:BootSpeed 26:SoftwareManage 27:SoftwareInstall"
            + " 28:PrivacyContact 29:PrivacyApplication 30:InterceptSms 31:InterceptTel"
            + " 32:InterceptBlackWhiteList 33:InterceptReportMessage 34:InterceptReportCalllog 35:InputImport"
            + " 36:EmergencyContacts 37:TrustSIMCard 50:FlowFireWall 51:FlowAppList 60:BatteryClean"
            + " 61:SoftwareRanking 62:HardwareRanking 92:AppListPermission 93:NotificationLog"
            + " 94:PermissionAppSetting 95:AppPermissionDetail 96:ContactsCalllogSmsImport 98:GarbageCleanDust"
            + " 100:VirusScanLog 101:Quarantine 102:VirusScanLogDetail 200:PrivacyMessageDetail"
            + " 210:FileMgrTypeList 211:FileMgrTypeList 212:FileMgrTypeList 213:MapList 214:FileMgr"
            + " 215:ToolIpSet 216:ToolAttribution 217:ToolCommonPhone 218:ToolIpOption"},
        {FunctionSettingActivity.class, "FunctionSettingType", "1:OptimizeSetting 3:VirusScanSetting"
            + " 4:InterceptSetting 5:InterceptSettingTime 6:PrivacySettings 7:FlowSetting"
            + " 9:BatteryAssistantSetting 10:AntiLostSetting 11:AntiLostAssistFindOrder 12:CloudyBackup"
            + " 13:CloudyRecover 14:ToolIpOption 53:SecurityAppLockSettings 91:PermissionManage"},
    };

    /** Job 3: each dispatcher puts up the fragment its switch names for every type. */
    @Test
    public void everyTypeOpensItsFragment() {
        List<String> failed = new ArrayList<>();
        for (Object[] dispatcher : TYPES) {
            Class<? extends BaseActivity> type = ((Class<?>) dispatcher[0]).asSubclass(BaseActivity.class);
            for (String entry : ((String) dispatcher[2]).split(" ")) {
                String[] pair = entry.split(":");
                String name = type.getSimpleName() + " " + entry;
                try {
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                            .putExtra((String) dispatcher[1], Integer.parseInt(pair[0]));
                    BaseActivity screen = Robolectric.buildActivity(type, intent).create().get();
                    String shown = screen.currentFragment == null ? "nothing"
                            : screen.currentFragment.getClass().getSimpleName();
                    if (!shown.equals(pair[1] + "Fragment")) {
                        failed.add(name + ": " + shown);
                    }
                } catch (Throwable e) {
                    failed.add(name + ": " + e.toString().split("\n")[0]);
                }
            }
        }
        assertEquals("", String.join("\n", failed));
    }
}
