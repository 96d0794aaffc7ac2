/*
 * Hosts one top-level feature screen, chosen by the integer "FunctionType" extra. onCreate builds
 * the base layout and takes the header out of the content container. It then picks one fragment
 * per type from 1 to 15 and puts it into R.id.content in a single transaction. The chosen fragment
 * is stored as currentFragment, so the base class routes key presses and the options menu to it.
 */
package project.rising.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import project.rising.R;
import project.rising.ui.fragment.antilost.AntiLostFragment;
import project.rising.ui.fragment.backup.BackupRecoverFragment;
import project.rising.ui.fragment.batteryassistant.BatteryAssistantFragment;
import project.rising.ui.fragment.defense.DefensePermissionFragment;
import project.rising.ui.fragment.filemgr.FileManageFragment;
import project.rising.ui.fragment.financeguard.NetShoppingGuardFragment;
import project.rising.ui.fragment.netmgr.FlowAssistantFragment;
import project.rising.ui.fragment.optimize.PhoneOptimizeFragment;
import project.rising.ui.fragment.phonechargeassistant.PhoneChargeAssistorFragment;
import project.rising.ui.fragment.qrcode.AppCodeScanFragment;
import project.rising.ui.fragment.secret.PrivacyFragment;
import project.rising.ui.fragment.spam.InterceptFragment;
import project.rising.ui.fragment.ticketassistant.TicketAssistantFragment;
import project.rising.ui.fragment.toolmanage.ToolManageFragment;
import project.rising.ui.fragment.virus.VirusScanFragment;

public class FunctionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the header BaseActivity found from contentLayout; the headerView field still
		// holds the reference.
		contentLayout.removeView(headerView);
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is absent. Zero, like any value outside 1 to 15, reaches
		// the default branch.
		int type = bundle.getInt("FunctionType");
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		switch (type) {
		case 1:
			this.currentFragment = new PhoneOptimizeFragment();
			break;
		case 2:
			this.currentFragment = new VirusScanFragment();
			break;
		case 3:
			this.currentFragment = new InterceptFragment();
			break;
		case 4:
			this.currentFragment = new PrivacyFragment();
			break;
		case 5:
			this.currentFragment = new FlowAssistantFragment();
			break;
		case 6:
			this.currentFragment = new BatteryAssistantFragment();
			break;
		case 7:
			this.currentFragment = new AntiLostFragment();
			break;
		case 8:
			this.currentFragment = new BackupRecoverFragment();
			break;
		case 9:
			this.currentFragment = new DefensePermissionFragment();
			break;
		case 10:
			this.currentFragment = new NetShoppingGuardFragment();
			break;
		case 11:
			this.currentFragment = new FileManageFragment();
			break;
		case 12:
			this.currentFragment = new AppCodeScanFragment();
			break;
		case 13:
			this.currentFragment = new TicketAssistantFragment();
			break;
		case 14:
			this.currentFragment = new PhoneChargeAssistorFragment();
			break;
		case 15:
			this.currentFragment = new ToolManageFragment();
			break;
		default:
			break;
		}
		// With no fragment chosen, the empty transaction is still committed. currentFragment stays
		// null, so the base class handles keys and the menu itself.
		if (currentFragment != null) {
			transaction.replace(R.id.content, currentFragment);
		}
		transaction.commit();
	}
}
