/*
 * Lists the privacy features as one category view and opens the screen for the item tapped. On
 * create it fetches the backup engine and the hidden-app settings from the application's modules,
 * then runs an account check. The first run records the account key and the device id. A later run
 * on the same device with a different account shows an error dialog that cannot be cancelled. Item
 * indexes in onItemClick follow the order of itemTitleIds.
 */
package project.rising.ui.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.notebook.PrivacyNoteBookActivity;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.apphidden.storage.AppGoneSettings;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.backup.CloudyBackupEngine;

public class PrivacyActivity extends BaseSettingActivity {

	/**
	 * Order matters: onItemClick maps item indexes 0 to 9 onto these entries in this order.
	 */
	private int[] itemTitleIds = { R.string.note_book,
			R.string.privacy_contact, R.string.privacy_msg,
			R.string.privacy_phone, R.string.photo, R.string.audio,
			R.string.video, R.string.application, R.string.other_files,
			R.string.app_lock };
	private String[] itemTitles;
	private String[] itemLabels;
	private int[] destroyTitleIds = { R.string.destroy };

	private CloudyBackupEngine privacyStore;

	/**
	 * 本地保留的vip管理实例
	 */
	private AppGoneSettings vipManager;

	@Override
	protected void initData() {
		loadItemTitles();
		// The view is given the title ids rather than the loaded strings, with the secret title as
		// its heading.
		PrivacyCategoryView privacyCategoryView = new PrivacyCategoryView(this,
				this, getString(R.string.your_secret), 0, 0, itemTitleIds,
				null);
		areaLayout.addView(privacyCategoryView);
	}

	/**
	 * Resolves each title id to its text; both arrays end up holding the same strings, one per id.
	 */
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
	protected void initViews() {
		button.setVisibility(View.GONE);
	}

	/**
	 * @param category
	 *            类别索引
	 * @param item
	 *            项目索引
	 */
	protected void onItemClick(int category, int item) {
		Intent it = null;
		// Only category 0 is handled; any other category, or an item outside 0 to 9, opens
		// nothing.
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
				it = new Intent(this, project.rising.ui.activity.secret.PrivacyMessageActivity.class);
				startActivity(it);
				break;
			case 3:
				/** 电话 */
				it = new Intent(this, project.rising.ui.activity.secret.PrivacyPhoneActivity.class);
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
				it = new Intent(this, FunctionContentActivity.class).putExtra("FunctionContentType", 2);
				startActivity(it);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setMiddleTitleRes(R.string.privacy_protect);
		// Both modules must be fetched before checkVipUser, which reads from each.
		privacyStore = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		vipManager = ((AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN)).getHiddenSettings();
		checkVipUser();
	}

	/**
	 * 首次记录账号与设备；同一设备上账号变化时提示错误
	 */
	private void checkVipUser() {
		// Example: the stored device id matches this device, the stored account is A and the
		// current key is B, so the error dialog shows. If the stored device id differs, nothing is
		// compared or written.
		String accountNew = privacyStore.getPrimaryKey();
		String accountOld = vipManager.readStringOption("VipAccount");
		String phoneNew = vipManager.readStringOption("VipPhoneId");
		// A missing device id means nothing has been recorded yet, so account and device are
		// stored together on this first visit.
		if (phoneNew == null) {
			vipManager.setStringOption("VipAccount", accountNew);
			vipManager.setStringOption("VipPhoneId", PhoneInfo.getDeviceId2(context2));
		} else if (phoneNew.equals(PhoneInfo.getDeviceId2(context2))) {
			// A missing stored account skips the comparison.
			if (accountOld != null && !accountNew.equals(accountOld)) {
				showUserError();
			}
		}
	}

	private void showUserError() {
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context2);
		dialogBuilder.setMessage(R.string.vip_user_error);
		dialogBuilder.setTitle(getString(R.string.dialog_title_str));
		dialogBuilder.setNegativeButton(getString(R.string.close), new CloseDialogListener(this));
		CustomDialog dialog = dialogBuilder.create();
		// Not cancelable, so neither the back key nor an outside touch dismisses it; only the
		// close button's listener can.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
