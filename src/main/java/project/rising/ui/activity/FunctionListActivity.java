/*
 * Hosts one feature screen picked by an integer code. onCreate reads "FunctionListType" from the
 * launching intent and maps it through a switch to a new fragment instance, stored in the
 * inherited currentFragment field. It then places that fragment in R.id.viewContainer with a
 * single support-library fragment transaction. The inherited header view is taken out of
 * contentLayout before the fragment goes in.
 */
package project.rising.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import project.rising.R;
import project.rising.ui.fragment.antilost.ContactsCalllogSmsImportFragment;
import project.rising.ui.fragment.antilost.EmergencyContactsFragment;
import project.rising.ui.fragment.antilost.TrustSIMCardFragment;
import project.rising.ui.fragment.appmgr.SoftwareInstallFragment;
import project.rising.ui.fragment.appmgr.SoftwareManageFragment;
import project.rising.ui.fragment.batteryassistant.BatteryCleanFragment;
import project.rising.ui.fragment.batteryassistant.HardwareRankingFragment;
import project.rising.ui.fragment.batteryassistant.SoftwareRankingFragment;
import project.rising.ui.fragment.defense.AppListPermissionFragment;
import project.rising.ui.fragment.defense.AppPermissionDetailFragment;
import project.rising.ui.fragment.defense.NotificationLogFragment;
import project.rising.ui.fragment.defense.PermissionAppSettingFragment;
import project.rising.ui.fragment.filemgr.FileMgrFragment;
import project.rising.ui.fragment.filemgr.FileMgrTypeListFragment;
import project.rising.ui.fragment.filemgr.MapListFragment;
import project.rising.ui.fragment.garbagecleaner.GarbageCleanDustFragment;
import project.rising.ui.fragment.garbagecleaner.GarbageScanFragment;
import project.rising.ui.fragment.netmgr.FlowAppListFragment;
import project.rising.ui.fragment.netmgr.FlowFireWallFragment;
import project.rising.ui.fragment.optimize.BootSpeedFragment;
import project.rising.ui.fragment.optimize.PhoneMemoryCleanFragment;
import project.rising.ui.fragment.optimize.TaskWhiteAddFragment;
import project.rising.ui.fragment.secret.PrivacyApplicationFragment;
import project.rising.ui.fragment.secret.PrivacyContactFragment;
import project.rising.ui.fragment.secret.PrivacyMessageDetailFragment;
import project.rising.ui.fragment.secret.PrivacyMessageFragment;
import project.rising.ui.fragment.secret.PrivacyPhoneFragment;
import project.rising.ui.fragment.spam.InputImportFragment;
import project.rising.ui.fragment.spam.InterceptBlackWhiteListFragment;
import project.rising.ui.fragment.spam.InterceptReportCalllogFragment;
import project.rising.ui.fragment.spam.InterceptReportMessageFragment;
import project.rising.ui.fragment.spam.InterceptSmsFragment;
import project.rising.ui.fragment.spam.InterceptTelFragment;
import project.rising.ui.fragment.toolmanage.ToolAttributionFragment;
import project.rising.ui.fragment.toolmanage.ToolCommonPhoneFragment;
import project.rising.ui.fragment.toolmanage.ToolIpOptionFragment;
import project.rising.ui.fragment.toolmanage.ToolIpSetFragment;
import project.rising.ui.fragment.virus.QuarantineFragment;
import project.rising.ui.fragment.virus.VirusScanLogDetailFragment;
import project.rising.ui.fragment.virus.VirusScanLogFragment;

public class FunctionListActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so it works on the contentLayout and headerView that
		// BaseActivity provides; the screens listed here appear without that header.
		contentLayout.removeView(headerView);
		
		// Callers must put extras on the intent, because getExtras() returns null otherwise. A
		// missing "FunctionListType" key reads as getInt's default 0, which no case below matches.
		Bundle bundle = getIntent().getExtras();
		int listType = bundle.getInt("FunctionListType");
		// The transaction is begun before the code is known and committed whatever the switch
		// picks, so it may carry no operation at all.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); 
		// Each case creates a fresh fragment, for example code 26 gives SoftwareManageFragment and
		// 101 gives QuarantineFragment. An unmatched code assigns nothing, so currentFragment
		// keeps whatever value it already held.
		switch(listType)
		{
			case 26:
				currentFragment = new SoftwareManageFragment();
				break;
			case 27:
				currentFragment = new SoftwareInstallFragment();
				break;
			case 23:
				currentFragment = new PrivacyMessageFragment();
				break;
			case 22:
				currentFragment = new PrivacyPhoneFragment();
				break;
			case 29:
				currentFragment = new PrivacyApplicationFragment();
				break;
			case 28://联系人
				currentFragment = new PrivacyContactFragment();
				break;
			case 200://短信详情
				currentFragment = new PrivacyMessageDetailFragment();
				break;
			case 25:
				currentFragment = new BootSpeedFragment();
				break;
			case 24:
				currentFragment = new GarbageScanFragment();
				break;
			case 51:
				currentFragment = new FlowAppListFragment();
				break;
			case 50:
				currentFragment = new FlowFireWallFragment();
				break;
			case 21:
				currentFragment = new PhoneMemoryCleanFragment();
				break;
			case 20:
				currentFragment = new TaskWhiteAddFragment();
				break;
			case 30:
				currentFragment = new InterceptSmsFragment();
				break;
			case 31:
				currentFragment = new InterceptTelFragment();
				break;
			case 32:
				currentFragment = new InterceptBlackWhiteListFragment();
				break;
			case 33:
				currentFragment = new InterceptReportMessageFragment();
				break;
			case 34:
				currentFragment = new InterceptReportCalllogFragment();
				break;
			case 35:
				currentFragment = new InputImportFragment();
				break;
			case 36:
				currentFragment = new EmergencyContactsFragment();
				break;
			case 37:
				currentFragment = new TrustSIMCardFragment();
				break;
			case 100:
				currentFragment = new VirusScanLogFragment();
				break;
			case 101:
				currentFragment = new QuarantineFragment();
				break;
			case 102:
				currentFragment = new VirusScanLogDetailFragment();
				break;
			case 60:
				currentFragment = new BatteryCleanFragment();
				break;
			case 61:
				currentFragment = new SoftwareRankingFragment();
				break;
			case 62:
				currentFragment = new HardwareRankingFragment();
				break;
			case 98:
				currentFragment = new GarbageCleanDustFragment();
				break;
			case 92:
				currentFragment = new AppListPermissionFragment();
				break;
			case 93:
				currentFragment = new NotificationLogFragment();
				break;
			case 94:
				currentFragment = new PermissionAppSettingFragment();
				break;
			case 95:
				currentFragment = new AppPermissionDetailFragment();
				break;
			case 96:
				currentFragment = new ContactsCalllogSmsImportFragment();
				break;
			// Codes 210, 211 and 212 fall through to the same FileMgrTypeListFragment; the code
			// itself is not handed to the fragment here.
			case 210:
			case 211:
			case 212:
				currentFragment = new FileMgrTypeListFragment();
				break;
			case 213:
				currentFragment = new MapListFragment();
				break;
			case 214:
				currentFragment = new FileMgrFragment();
				break;
			case 215:
				currentFragment = new ToolIpSetFragment();
				break;
			case 216:
				currentFragment = new ToolAttributionFragment();
				break;
			case 217:
				currentFragment = new ToolCommonPhoneFragment();
				break;
			case 218:
				currentFragment = new ToolIpOptionFragment();
				break;
		}
		
		// Guards the replace so an unset fragment is never passed to the transaction.
		if(currentFragment != null)
		{
			// replace removes any fragment already in viewContainer and adds this one in its
			// place.
			transaction.replace(R.id.viewContainer, currentFragment);
		}
		
		// commit() schedules the transaction to run on the main thread rather than applying it
		// immediately, and it is called even when nothing was added.
		transaction.commit();
	}
}
