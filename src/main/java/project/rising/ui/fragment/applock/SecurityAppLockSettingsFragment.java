/*
 * Builds the app lock settings screen from three groups: a switch that turns locking on or off, an
 * arrow row that opens the gesture-password screen, and six radio rows that pick the lock mode.
 * initSettings creates the rows, and each group listener routes clicks to onItemAction, which
 * updates the views and writes the choice to the lock module. onActivityCreated shows a loading
 * dialog that onResult dismisses. onResume reloads the switch and radio state from the module, so
 * the rows from initSettings must already exist by then.
 */
package project.rising.ui.fragment.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import com.module.function.applock.AppLockService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;
import project.rising.service.ResultListener;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.LoadingDialog;
import project.rising.R;

public class SecurityAppLockSettingsFragment extends BaseSettingFragment implements ResultListener
{
	private AppLockService appLockModule;
	private RisingDaemonClient daemonManager;
	/**
	 * Space id from the lock module, sent to the gesture-password screen with the arrow row's
	 * intent.
	 */
	private  int spaceUsed;
	
	ArrayList<ItemLayout> switchItems;
	ArrayList<ItemLayout> arrowItems;
	ArrayList<ItemLayout> radioItems;

	private final int[] switchLabelIds = new int[] {
			R.string.open_app_lock };

	private final int[] arrowLabelIds = new int[] { R.string.change_gesture_pwd };


	/**
	 * Group ids passed to addSettingGroup; each listener hands the id back, and onItemAction's
	 * cases match on these values.
	 */
	private final int groupSwitch = 0;

	private final int groupArrow = 1;

	private final int groupRadio = 13;
	
	private LoadingDialog loadingDialog3;

	private final int[] radioLabelIds = new int[] {
			R.string.security_app_lock_settings_text2_1,
			R.string.security_app_lock_settings_text2_2,
			R.string.security_app_lock_settings_text2_3,
			R.string.security_app_lock_settings_text2_4,
			R.string.security_app_lock_settings_text2_5,
			R.string.security_app_lock_settings_text2_6 };

	/**
	 * Enables the arrow row and the six radio rows by fixed index, so it needs the rows built from
	 * arrowLabelIds and radioLabelIds. disableItems mirrors it, and neither touches the switch.
	 */
	private void enableItems()
	{
		arrowItems.get(0).setEnable(true);
		
		radioItems.get(0).setEnable(true);
		radioItems.get(1).setEnable(true);
		radioItems.get(2).setEnable(true);
		radioItems.get(3).setEnable(true);
		radioItems.get(4).setEnable(true);
		radioItems.get(5).setEnable(true);
	}
	
	/**
	 * Checks only the row at position, unchecks the rest and writes position as the lock mode. A
	 * position outside 0 to 5, such as 6, leaves every row unchecked and the mode unchanged.
	 */
	private void selectRadio(int position)
	{
		for(int i=0;i<radioItems.size();i++)
		{
			if(i == position)
			{
				radioItems.get(position).getRadioButton().setChecked(true);
				appLockModule.setLockMode(position);
			}
			else
			{
				radioItems.get(i).getRadioButton().setChecked(false);
			}
		}
	}
	
	private void disableItems()
	{
		arrowItems.get(0).setEnable(false);
		
		
		radioItems.get(0).setEnable(false);
		radioItems.get(1).setEnable(false);
		radioItems.get(2).setEnable(false);
		radioItems.get(3).setEnable(false);
		radioItems.get(4).setEnable(false);
		radioItems.get(5).setEnable(false);
	}
	
	/**
	 * Creates one switch row per entry in switchLabelIds and registers them as group 0 under the
	 * lock_set title.
	 */
	private void initSwitchGroup() {
		switchItems = new ArrayList<ItemLayout>();

		for (int i = 0; i < switchLabelIds.length; i++) {
			FuncItem funcItem = new FuncItem(getString(switchLabelIds[i]), null,
					BaseFragment$FuncItemType.SWITCHBTN);
			ItemLayoutCreator creator = new ItemLayoutCreator(context,
					ExpandItemView.class, funcItem);

			switchItems.add(creator.createLayout());
		}

		// add switch button group
		String title = getString(R.string.lock_set);
		addSettingGroup(context, title, groupSwitch, switchItems,
				new SwitchGroupListener(this));
	}

	private void initArrowGroup() {
		arrowItems = new ArrayList<ItemLayout>();

		for (int i = 0; i < arrowLabelIds.length; i++) {
			FuncItem funcItem = new FuncItem(getString(arrowLabelIds[i]), null,
					BaseFragment$FuncItemType.ARROW);

			ItemLayoutCreator creator = new ItemLayoutCreator(context,
					ExpandItemView.class, funcItem);
			arrowItems.add(creator.createLayout());
		}

		addSettingGroup(context, null, groupArrow, arrowItems,
				new ArrowGroupListener(this));
	}

	private void initRadioGroup() {

		radioItems = new ArrayList<ItemLayout>();

		for (int i = 0; i < radioLabelIds.length; i++) {
			FuncItem funcItem = new FuncItem(getString(radioLabelIds[i]), null,
					BaseFragment$FuncItemType.RADIOBTN);

			ItemLayoutCreator creator = new ItemLayoutCreator(context,
					ExpandItemView.class, funcItem);
			radioItems.add(creator.createLayout());
		}

		String title = getString(R.string.lock_type);
		addSettingGroup(context, title, groupRadio, radioItems,
				new RadioGroupListener(this));
	}

	private int getRadioMode() {

		return appLockModule.getLockMode();
	}

	/**
	 * Builds the rows that enableItems, disableItems, selectRadio and onResume index into.
	 */
	@Override
	public void initSettings() {
		initSwitchGroup();
		initArrowGroup();
		initRadioGroup();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
		}

		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.app_lock_settings);
		
		// Dismissed in onResult; this fragment is the listener passed to bind just below.
		showLoadingDialog();
		
		daemonManager = RisingDaemonClient.getInstance();
		daemonManager.bind(context, DaemonService.class, this);

		appLockModule = (AppLockService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPLOCK.asModule());
		
		appLockModule.execute(new Object[] { AntiVirusApplication.getDatabase() });
		spaceUsed = appLockModule.getSpaceId();
	}
	
	@Override
	public void onResult(int requestCode) {
		 loadingDialog3.dismiss();
	}
	
	private void showLoadingDialog() {
		loadingDialog3 = new LoadingDialog(context, getResources()
				.getString(R.string.backup_login_text2));
		loadingDialog3.setCancelable(false);
		loadingDialog3.show();
	}
	

	/**
	 * Group 0, child 0 flips the switch. Turning it on (flag false) enables the other rows and
	 * calls setLockEnabled(true), and turning it off disables them and calls
	 * setLockEnabled(false). Group 1 opens FunctionContentActivity with content type 2,
	 * security_options "1" and the space id. Group 13 selects the tapped radio row as the lock
	 * mode.
	 */
	public void onItemAction(View view, int groupId, int childIndex) {
		switch (groupId) {
		case groupSwitch:

			switch (childIndex) {
			case 0:
				if (view instanceof ExpandItemView) {
					// flag holds the switch state before this tap.
					boolean flag = switchItems.get(0).getItemCheckState();
					switchItems.get(0).setItemCheckState(!flag);
					
					if(flag == false)
					{
						enableItems();
					}else
					{
						disableItems();
					}
					
					appLockModule.setLockEnabled(flag == false);
				}

				break;
			}
			break;

		case groupArrow:

			Intent intent = new Intent(context,
					FunctionContentActivity.class);
			intent.putExtra("FunctionContentType", 2);
			// SecurityLockFragment reads security_options; "1" makes it load the backup pattern
			// and use the stored space id as the view mode.
			intent.putExtra("security_options", "1");
			intent.putExtra("security_sapce_used", spaceUsed);
			startActivity(intent);

			break;

		case groupRadio:

			if (view instanceof ExpandItemView) {
				
				selectRadio(childIndex);
				appLockModule.setLockMode(childIndex);
			}

			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		daemonManager.unbind(context);
	}


	@Override
	public void onResume() {

		// Reloads the switch and the radio choice from the module each time the screen is shown.
		switchItems.get(0).getSwithBox().setChecked(
				appLockModule.isEnabled());
		
		// selectRadio also writes the mode back, so an in-range stored mode is rewritten
		// unchanged.
		selectRadio(getRadioMode());
		super.onResume();
	}
}
