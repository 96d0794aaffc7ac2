/*
 * Hosts one settings screen picked by an integer code. onCreate reads "FunctionSettingType" from
 * the intent extras and switches it to a new settings fragment held in the inherited
 * currentFragment. It then swaps that fragment into R.id.viewContainer with one support fragment
 * transaction, after removing the inherited header view.
 */
package project.rising.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import project.rising.R;
import project.rising.ui.fragment.antilost.AntiLostAssistFindOrderFragment;
import project.rising.ui.fragment.antilost.AntiLostSettingFragment;
import project.rising.ui.fragment.applock.SecurityAppLockSettingsFragment;
import project.rising.ui.fragment.backup.CloudyBackupFragment;
import project.rising.ui.fragment.backup.CloudyRecoverFragment;
import project.rising.ui.fragment.batteryassistant.BatteryAssistantSettingFragment;
import project.rising.ui.fragment.defense.PermissionManageFragment;
import project.rising.ui.fragment.netmgr.FlowSettingFragment;
import project.rising.ui.fragment.optimize.OptimizeSettingFragment;
import project.rising.ui.fragment.secret.PrivacySettingsFragment;
import project.rising.ui.fragment.spam.InterceptSettingFragment;
import project.rising.ui.fragment.spam.InterceptSettingTimeFragment;
import project.rising.ui.fragment.toolmanage.ToolIpOptionFragment;
import project.rising.ui.fragment.virus.VirusScanSettingFragment;

public class FunctionSettingActivity extends BaseActivity
{	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		contentLayout.removeView(headerView);
		
		Bundle bundle = getIntent().getExtras();
		// Extras must be present, since getExtras() is null otherwise; a missing key yields 0,
		// which matches no case.
		int settingType = bundle.getInt("FunctionSettingType");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); 
		// Codes are not contiguous: 2 and 8 have no case, and 53 and 91 stand apart. For example,
		// 12 opens CloudyBackupFragment and 14 opens ToolIpOptionFragment, which
		// FunctionListActivity also shows under code 218.
		switch(settingType)
		{
			case 1:
				currentFragment = new OptimizeSettingFragment();
				break;
			case 3:
				currentFragment = new VirusScanSettingFragment();
				break;
			case 4:
				currentFragment = new InterceptSettingFragment();
				break;
			case 5:
				currentFragment = new InterceptSettingTimeFragment();
				break;
			case 6:
				currentFragment = new PrivacySettingsFragment();
				break;
			case 7:
				currentFragment = new FlowSettingFragment();
				break;
			case 91:
				currentFragment = new PermissionManageFragment();
				break;
			case 9:
				currentFragment = new BatteryAssistantSettingFragment();
				break;
			case 10:
				currentFragment = new AntiLostSettingFragment();
				break;
			case 11:
				currentFragment = new AntiLostAssistFindOrderFragment();
				break;
			case 12:
				currentFragment = new CloudyBackupFragment();
				break;
			case 13:
				currentFragment = new CloudyRecoverFragment();
				break;
			case 14:
				currentFragment = new ToolIpOptionFragment();
				break;
			case 53:
				currentFragment = new SecurityAppLockSettingsFragment();
				break;
		}
		
		// Without a matching case nothing is replaced, yet the empty transaction below is still
		// committed.
		if(currentFragment != null)
		{
			transaction.replace(R.id.viewContainer, currentFragment);
		}
		
		transaction.commit();
	}
}
