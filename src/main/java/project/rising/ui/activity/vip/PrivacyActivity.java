package project.rising.ui.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import project.rising.R;
import project.rising.storage.DataBaseManage;
import project.rising.storage.dao.PrivacyDao;
import project.rising.storage.dao.PrivacyStore;
import project.rising.ui.activity.applock.SecurityLockActivity;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

import com.module.base.phoneinfo.PhoneIdentity;
import com.module.function.vip.PrivacyDataManager;

/**
 * Hub screen for the privacy features. It also checks that the VIP account has not changed on this
 * device.
 */
public class PrivacyActivity extends BaseSettingActivity {

	/**
	 * The order of these titles fixes the item indexes in onItemClick, where 0 is the note book
	 * and 9 is the app lock. Reordering the array means reordering the switch.
	 */
	private int[] itemTitleIds = { R.string.note_book,
			R.string.privacy_contact, R.string.privacy_msg,
			R.string.privacy_phone, R.string.photo, R.string.audio,
			R.string.video, R.string.application, R.string.other_files,
			R.string.app_lock };
	private String[] itemTitles;
	private String[] itemLabels;
	private int[] destroyTitleIds = { R.string.destroy };

	private PrivacyStore privacyStore;

	/**
	 * 本地保留的vip管理实例
	 */
	private PrivacyDataManager vipManager;

	@Override
	protected void initContent() {
		loadItemTitles();
		PrivacyCategoryView privacyCategoryView = new PrivacyCategoryView(this,
				this, getString(R.string.your_secret), 0, 0, itemTitleIds,
				null);
		contentLayout.addView(privacyCategoryView);
	}

	private void loadItemTitles() {
		itemTitles = new String[itemTitleIds.length];
		for (int i = 0; i < itemTitleIds.length; i++) {
			itemTitles[i] = getString(itemTitleIds[i]);
		}
		itemLabels = new String[itemTitleIds.length];
		for (int i = 0; i < itemTitleIds.length; i++) {
			itemLabels[i] = getString(itemTitleIds[i]);
		}
	}

	@Override
	protected void initFooter() {
		footerView.setVisibility(View.GONE);
	}

	/**
	 * @param category
	 *            类别索引
	 * @param item
	 *            项目索引
	 */
	protected void onItemClick(int category, int item) {
		Intent it = null;
		// Only category 0 is handled, and indexes outside 0 to 9 do nothing.
		if (category == 0) {
			switch (item) {
			case 0:
				/** 便签本 */
				 it = new Intent(this, PrivacyNoteBookActivity.class);
				startActivity(it);
				break;
			case 1:
				/** 联系人 */
				it = new Intent(this, PrivacyContactActivity.class);
				startActivity(it);
				break;
			case 2:
				/** 信息 */
				it = new Intent(this, PrivacyMessageActivity.class);
				startActivity(it);
				break;
			case 3:
				/** 电话 */
				it = new Intent(this, PrivacyPhoneActivity.class);
				startActivity(it);
				break;
			case 4:
				/** 相片 */
				it = new Intent(this, PrivacyPhotoActivity.class);
				startActivity(it);
				break;
			case 5:
				/** 音频 */
				it = new Intent(this, PrivacyAudioActivity.class);
				startActivity(it);
				break;
			case 6:
				/** 录像 */
				it = new Intent(this, PrivacyVideoActivity.class);
				startActivity(it);
				break;
			case 7:
				/** 应用 */
				it = new Intent(this, PrivacyApplicationActivity.class);
				startActivity(it);
				break;
			case 8:
				/** 其他文件 */
				it = new Intent(this,PrivacyOtherFilesActivity.class);
				startActivity(it);
				break;
			case 9:
				/** 应用锁 */
				it = new Intent(this,SecurityLockActivity.class);
				startActivity(it);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setMiddleTitleRes(R.string.privacy_protect);
		privacyStore = PrivacyStore.getInstance(activityContext);
		vipManager = new PrivacyDao(new DataBaseManage(activityContext).getDatabase());
		checkVipUser();
	}

	/**
	 * 首次记录账号与设备；同一设备上账号变化时提示错误
	 */
	private void checkVipUser() {
		String accountNew = privacyStore.getAccount();
		String accountOld = vipManager.getAccount();
		String phoneNew = vipManager.getPhoneId();
		// A missing phone id means this is the first run, so the current account and device are
		// recorded.
		if (phoneNew == null) {
			vipManager.saveUserInfo(accountNew, PhoneIdentity.getIdentifier(activityContext));
		} else if (phoneNew.equals(PhoneIdentity.getIdentifier(activityContext))) {
			// accountNew must not be null here, or equals throws.
			if (accountOld != null && !accountNew.equals(accountOld)) {
				showUserError();
			}
		}
	}

	private void showUserError() {
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(activityContext);
		dialogBuilder.setMessage(R.string.vip_user_error);
		dialogBuilder.setTitle(getString(R.string.dialog_title_str));
		dialogBuilder.setButton(getString(R.string.close), new CloseDialogListener(this));
		CustomDialog dialog = dialogBuilder.create();
		// The dialog cannot be cancelled, so the close button is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// The DAO is closed here, so it must not be used after onDestroy.
		vipManager.close();
		super.onDestroy();
	}
}
