/*
 * Handles taps on the HmSettingFragemt list. Hidden items are menu entries routed by item id to an
 * upgrade command, a help web page or FunctionContentActivity. Visible items are routed by list
 * position, and most flip one of the fragment's current settings and store the new value in prefs.
 * The check mark and list are redrawn only when the preference commit succeeds. Position 3 instead
 * opens a dialog whose buttons are AccessibilitySettingsClickListener and ApplyClickListener.
 */
package project.rising.ui.fragment.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.module.base.phoneinfo.PhoneInfo;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseFragment;
import project.rising.ui.model.FunctionMenuItem;
import project.rising.ui.upgrade.ICommandListener$ECommand;
import project.rising.ui.upgrade.ICommandListener$EPage;
import project.rising.R;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final HmSettingFragemt fragment;

	SettingItemClickListener(HmSettingFragemt fragment) {
		this.fragment = fragment;
	}
	/**
	 * Neither button changes a preference: OK opens accessibility settings, and Cancel sets the
	 * force-stop item's check mark from the real service state.
	 */
	private void showConfirmDialog(String desc) {
		CustomDialogBuilder builder = new CustomDialogBuilder(fragment.context);
		builder.setMessage(desc);
		builder.setTitle(fragment.getString(R.string.dialog_title_str));
		builder.setPositiveButton(fragment.getString(R.string.ok),new AccessibilitySettingsClickListener(this));
		builder.setNegativeButton(fragment.getString(R.string.cancel), new ApplyClickListener(this));
		builder.create().show();
	}

	/**
	 * Prompts only when the option is being turned on, on Lollipop or later, and only when
	 * usage-stats access is missing.
	 */
	private void showPermissionTip(boolean isShown){
		if(isShown&&android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			if(!PhoneInfo.hasUsageStatsPermission(fragment.context)){
				BaseFragment.showConfirmDialog(fragment.context, fragment.getResources().getString(R.string.prompt),
						fragment.getResources().getString(R.string.dialog_prompt_permission),
						fragment.getResources().getString(R.string.ok),
						fragment.getResources().getString(R.string.cancel),
						new UsageAccessClickListener(this));
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		boolean checked = true;
		FunctionMenuItem item = (FunctionMenuItem) parent.getItemAtPosition(position);
		if (item.isHidden()) {
			if(item.getItemId() == R.string.app_check_vition){
				if(fragment.commandListener != null){
					fragment.commandListener.onCommand(ICommandListener$EPage.SETTING, ICommandListener$ECommand.UPGRADE, null);
				}
			}else if(item.getItemId() == R.string.app_help){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.home_menu_help_url)));
				fragment.startActivity(intent);
			}else{
				// The activity starts only when the target is FunctionContentActivity, with
				// content type 33 for about and 34 for feedback; other ids reach it with no
				// content type.
				Intent intent = new Intent(fragment.getActivity(), item.getTarget());
				if (item.getTarget() == FunctionContentActivity.class) {
					if(item.getItemId()==R.string.app_about){
						intent.putExtra("FunctionContentType", 33);
					}else if(item.getItemId() == R.string.app_feedback){
						intent.putExtra("FunctionContentType", 34);
					}
					fragment.startActivity(intent);
				}
			}
		} else {
			SharedPreferences.Editor editor = fragment.prefs.edit();
			// Visible items are chosen by list position, not item id, so changing the order of the
			// list changes which setting a tap flips.
			switch (position) {
			case 7:{
				// Copies the group number to the clipboard and confirms with a toast; it stores no
				// setting and leaves the item unchecked.
				ClipboardManager	mClip = (ClipboardManager)fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(null, fragment.getString(R.string.app_qq_group_num));
				mClip.setPrimaryClip(clipData);
				Toast.makeText(fragment.context, String.format(fragment.getString(R.string.copy_qq_toast), fragment.getString(R.string.app_qq_group_num)), Toast.LENGTH_SHORT).show();
				checked = false;
				break;
			}
			// status bar
			case 0:
				// Each toggle stores the opposite of the current value, e.g. a shown status bar
				// gives false, which is stored and unchecks the item.
				checked = !fragment.isStatusBarShown();
				editor.putBoolean("ShowInStatusBar", checked);
				break;
			// optimize entrance
			case 1:
				checked = !fragment.isOptimizeIconShown();
				editor.putBoolean("ShowOptimizeIcon", checked);
				break;
			// desktop shortcut
			case 2:
				checked = !fragment.isDesktopIconShown();
				showPermissionTip(checked);
				editor.putBoolean("ShowOpIconDesktop", checked);
				break;
			// accessibility settings
			case 3:
				// Left unchecked here; ApplyClickListener later sets it from the real service
				// state if the dialog is cancelled.
				checked = false;
				showConfirmDialog(fragment.getString(R.string.dialog_prompt_clean));
				break;
				// cloud
			case 4:
				checked = !fragment.isCloudSupportEnabled();
				editor.putBoolean("CloudSuppor", checked);
				break;
			default:
				checked = false;
				break;
			}
			// Commit runs for every visible tap, even when nothing was put, so the check mark is
			// updated from checked whenever the commit reports success.
			if (editor.commit()) {
				item.setChecked(checked);
				fragment.adapter.notifyDataSetChanged();
			}
		}

	}
}
