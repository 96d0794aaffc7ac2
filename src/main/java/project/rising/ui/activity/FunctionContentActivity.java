/*
 * Hosts a single secondary screen, such as login, privacy data or flow settings, chosen by the
 * integer "FunctionContentType" extra. With no extras or no such key, the type is 40. onCreate
 * builds the base layout and removes the header from the content container. A switch maps the type
 * to one new fragment, which then becomes currentFragment and is placed into R.id.content in one
 * transaction. Type values are not contiguous: 1 to 23, 31 to 37, 39 to 43, 100, 110 and 112 are
 * mapped.
 */
package project.rising.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import project.rising.R;
import project.rising.ui.fragment.BlankForRSBillerFragment;
import project.rising.ui.fragment.antilost.AntiLostAssistFindFragment;
import project.rising.ui.fragment.antilost.AntiLostChangeCardFragment;
import project.rising.ui.fragment.antilost.EmergencyContactsEditFragment;
import project.rising.ui.fragment.antilost.TrustSIMCardAddFragment;
import project.rising.ui.fragment.antilost.TrustSIMCardEditFragment;
import project.rising.ui.fragment.applock.SecurityAppLockFragment;
import project.rising.ui.fragment.applock.SecurityLockFragment;
import project.rising.ui.fragment.dataenc.PrivacyAudioFragment;
import project.rising.ui.fragment.dataenc.PrivacyOtherFilesFragment;
import project.rising.ui.fragment.dataenc.PrivacyPhotoDetailFragment;
import project.rising.ui.fragment.dataenc.PrivacyPhotoFragment;
import project.rising.ui.fragment.dataenc.PrivacyVideoFragment;
import project.rising.ui.fragment.filemgr.FileSearchFragment;
import project.rising.ui.fragment.financeguard.FinanceAppScanFragment;
import project.rising.ui.fragment.garbagecleaner.GarbagePackageRemovedFragment;
import project.rising.ui.fragment.home.AboutFragment;
import project.rising.ui.fragment.home.FeedBackFragment;
import project.rising.ui.fragment.login.ChangepwdFragment;
import project.rising.ui.fragment.login.ForgetPwdFragment;
import project.rising.ui.fragment.login.LoginFragment;
import project.rising.ui.fragment.login.RegisterFragment;
import project.rising.ui.fragment.netmgr.FlowRegFragment;
import project.rising.ui.fragment.netmgr.FlowSettingFragment;
import project.rising.ui.fragment.netmgr.FlowShowInfoFragment;
import project.rising.ui.fragment.notebook.PrivacyNoteBookEditFragment;
import project.rising.ui.fragment.notebook.PrivacyNoteBookFragment;
import project.rising.ui.fragment.optimize.PhoneOptimizeFragment;
import project.rising.ui.fragment.phonechargeassistant.ChargePackageFragment;
import project.rising.ui.fragment.phonechargeassistant.ChargeRemainFragment;
import project.rising.ui.fragment.phonechargeassistant.ChargeScanerFragment;
import project.rising.ui.fragment.secret.PrivacyApplicationFragment;
import project.rising.ui.fragment.spam.InputImportFragment;
import project.rising.ui.fragment.spam.OneSoundCallFragment;
import project.rising.ui.fragment.spam.UnknownCallFragment;
import project.rising.ui.fragment.splash.SplashFragment;
import project.rising.ui.fragment.ticketassistant.TicketAssistantWindowCloseFragment;
import project.rising.ui.fragment.toolmanage.RegionIpOptionFragment;

public class FunctionContentActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the base header from contentLayout; the headerView field keeps referring to it.
		contentLayout.removeView(headerView);
		// 40 selects SplashFragment. It is used when the intent has no extras, and also through
		// getInt's default when the key is absent.
		int type = 40;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
			type = bundle.getInt("FunctionContentType", type);
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// The order of cases does not matter. Values 20 to 23, listed last, are matched the same
		// as the rest. An unmapped value such as 24, 30 or 38 leaves currentFragment null.
		switch (type) {
		case 1:
			// Type 1 opens the same PhoneOptimizeFragment that FunctionActivity shows for its type
			// 1.
			this.currentFragment = new PhoneOptimizeFragment();
			break;
		case 2:
			this.currentFragment = new SecurityLockFragment();
			break;
		case 3:
			// Types 3 to 6 are the account screens: forgot password, login, register and change
			// password.
			this.currentFragment = new ForgetPwdFragment();
			break;
		case 4:
			this.currentFragment = new LoginFragment();
			break;
		case 5:
			this.currentFragment = new RegisterFragment();
			break;
		case 6:
			this.currentFragment = new ChangepwdFragment();
			break;
		case 7:
			this.currentFragment = new PrivacyNoteBookEditFragment();
			break;
		case 8:
			this.currentFragment = new AntiLostChangeCardFragment();
			break;
		case 9:
			this.currentFragment = new PrivacyNoteBookFragment();
			break;
		case 10:
			// Types 10 to 13 and 18 are the privacy data screens: photos, other files, video,
			// audio and photo detail.
			this.currentFragment = new PrivacyPhotoFragment();
			break;
		case 11:
			this.currentFragment = new PrivacyOtherFilesFragment();
			break;
		case 12:
			this.currentFragment = new PrivacyVideoFragment();
			break;
		case 13:
			this.currentFragment = new PrivacyAudioFragment();
			break;
		case 14:
			this.currentFragment = new RegionIpOptionFragment();
			break;
		case 15:
			// Types 15 to 17 are the phone charge screens.
			this.currentFragment = new ChargeScanerFragment();
			break;
		case 16:
			this.currentFragment = new ChargeRemainFragment();
			break;
		case 17:
			this.currentFragment = new ChargePackageFragment();
			break;
		case 18:
			this.currentFragment = new PrivacyPhotoDetailFragment();
			break;
		case 19:
			this.currentFragment = new AntiLostAssistFindFragment();
			break;
		case 31:
			// Types 31, 32 and 41 are the flow screens: info, registration and settings.
			this.currentFragment = new FlowShowInfoFragment();
			break;
		case 32:
			this.currentFragment = new FlowRegFragment();
			break;
		case 33:
			this.currentFragment = new AboutFragment();
			break;
		case 34:
			this.currentFragment = new FeedBackFragment();
			break;
		case 35:
			this.currentFragment = new FinanceAppScanFragment();
			break;
		case 36:
			this.currentFragment = new UnknownCallFragment();
			break;
		case 37:
			this.currentFragment = new GarbagePackageRemovedFragment();
			break;
		case 39:
			this.currentFragment = new OneSoundCallFragment();
			break;
		case 40:
			this.currentFragment = new SplashFragment();
			break;
		case 41:
			this.currentFragment = new FlowSettingFragment();
			break;
		case 42:
			this.currentFragment = new BlankForRSBillerFragment();
			break;
		case 43:
			this.currentFragment = new FileSearchFragment();
			break;
		case 100:
			// The widely spaced values 100, 110 and 112 are matched only exactly; nothing maps the
			// numbers between them.
			this.currentFragment = new PrivacyApplicationFragment();
			break;
		case 110:
			this.currentFragment = new SecurityAppLockFragment();
			break;
		case 112:
			this.currentFragment = new TicketAssistantWindowCloseFragment();
			break;
		case 20:
			// Types 20 to 23 cover input import, trusted SIM card add and edit, and emergency
			// contacts edit.
			this.currentFragment = new InputImportFragment();
			break;
		case 21:
			this.currentFragment = new TrustSIMCardAddFragment();
			break;
		case 22:
			this.currentFragment = new TrustSIMCardEditFragment();
			break;
		case 23:
			this.currentFragment = new EmergencyContactsEditFragment();
			break;
		}
		// replace swaps out whatever fragment is already in R.id.content. When no fragment was
		// chosen, an empty transaction is committed and the base class keeps default key and menu
		// handling.
		if (currentFragment != null) {
			transaction.replace(R.id.content, currentFragment);
		}
		transaction.commit();
	}
}
