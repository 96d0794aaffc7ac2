/*
 * Lists each launchable installed app with a lock checkbox and keeps the app lock module in step
 * with it. onActivityCreated sets up the adapter, shows a loading dialog, binds the daemon client
 * with this fragment as listener, and fetches the lock module and user id. onResult then starts
 * LoadAppsTask, which fills items on a worker thread and posts to AppLoadHandler so the list is
 * refreshed on the handler's looper. Taps on group 3 rows toggle a lock, and the header settings
 * button opens a screen whose result can close this activity.
 */
package project.rising.ui.fragment.applock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.module.function.applock.AppLockService;
import com.module.sqlite.storage.record.StorageRecord;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;
import project.rising.service.ResultListener;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.LoadingDialog;
import project.rising.R;

public class SecurityAppLockFragment extends BaseListLoaderFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultListener,ExpandGroupItemListener
{
	LoadingDialog loadingDialog2;
	/**
	 * Created along with the fragment, so it is tied to the looper of the constructing thread;
	 * message 100 sent from the loader thread is handled there.
	 */
	Handler handler = new AppLoadHandler(this);
	
	private AppLockService appLockModule;
	private RisingDaemonClient daemonManager;
	/**
	 * Space id from the lock module, passed with every lock query and change made here.
	 */
	private int userId;
	
	private boolean exitRequested;
	boolean settingsOpened;
	
	/**
	 * Rounds to the nearest pixel: 30 dp at density 1.5 gives 45.5, truncated to 45; 35 dp gives
	 * 53.
	 */
	public static int dpToPx(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}


	/**
	 * When the settings screen returns security_stop set to 1, opens FunctionContentActivity with
	 * content type 2 and finishes this activity; a null intent or any other value does nothing.
	 */
	private void handleSecurityStop(Intent data) {
		if (data != null
				&& data.getIntExtra("security_stop", 0) == 1) {
			Intent intent = new Intent(context,
					FunctionContentActivity.class);
			intent.putExtra("FunctionContentType", 2);
			startActivity(intent);
			getActivity().finish();
		}
	}

	// shows the loading dialog while the installed apps are read
	private void showLoadingDialog(String letter) {
		loadingDialog2 = new LoadingDialog(context,
				getResources().getString(R.string.loading));
		loadingDialog2.setCancelable(false);
		loadingDialog2.show();
	}

	private void loadAppsInBackground() {
		new Thread(new LoadAppsTask(this)).start();
	}

	/**
	 * Counts rows with lockState 1 and formats that count into the title, e.g. 3 locked apps out
	 * of 40 fill the string with 3; it runs after each load and each toggle.
	 */
	final void updateCountText()
	{
		int checked = 0;
		for(int i=0;i<items.size();i++)
		{
			AppLockItem item = (AppLockItem)items.get(i);
			if(item.lockState == 1)
				checked++;
		}
		
		String text = String.format(getString(R.string.security_app_lock_settings_text3), checked);
		titleText.setText(text);
	}
	
	/**
	 * Runs on the loader thread and keeps only installed packages, other than this app, that have
	 * a launch intent. For each it records the label, icon and current lock state for userId, then
	 * sorts the locked apps first. It needs appLockModule and userId to have been set in
	 * onActivityCreated.
	 */
	final void loadInstalledApps()
	{
		List<PackageInfo> packInfos = context.getPackageManager()
				.getInstalledPackages(0);
		
		for (int i = 0; i < packInfos.size(); i++) {
			ApplicationInfo app = packInfos.get(i).applicationInfo;
			if(getActivity().getPackageName().equals(app.packageName))
				continue;
			
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(app.packageName);
			// Packages without a launchable activity return null here and are left out.
			if(intent== null)
				continue;
				

			AppLockItem item = new AppLockItem(this);
			item.label = app.loadLabel(context.getPackageManager()).toString();
			item.packageName = app.packageName;
			item.icon = app.loadIcon(context.getPackageManager());
			
			item.lockState = appLockModule.isAppLocked(item.packageName,userId)?1:0;			
			
			this.items.add(item);
		}
		
		// Collections.sort is stable, so within the locked and unlocked groups the package
		// manager's order is kept.
		Collections.sort(items, new AppLockItemComparator(this));	
	}



	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {
		this.setTitleRes(R.string.app_lock);
		
		String text = String.format(getString(R.string.security_app_lock_settings_text3), 0);
		titleText.setText(text);
	}

	@Override
	public void onResult(int requestCode) {
		loadAppsInBackground();
	}

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	@Override
	protected void onListItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		return new ArrayList<AppLockItem>();
	}

	/**
	 * Fills an ImageItemViewHolder row with the label, the icon loaded by package name, and a
	 * clickable checkbox that is 30 by 35 dp and checked when lockState is 1. The third image and
	 * the other two checkboxes are hidden.
	 */
	@Override
	protected <T extends StorageRecord> void bindItem(int index,T t, ListItem vh) {
		
		ImageItemViewHolder holder = (ImageItemViewHolder) vh;
		AppLockItem item = (AppLockItem)t;

		holder.firstText.setText(item.label);
		loadImageByName(holder.firstImage, index, item.packageName);

		holder.firstCheckBox.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.lock_check));
		
		if (item.lockState == 1) {
			holder.firstCheckBox.setChecked(true);
		} 
		else {
			holder.firstCheckBox.setChecked(false);
		}

		LinearLayout.LayoutParams chkParam = new LinearLayout.LayoutParams(
				dpToPx(context, 30), dpToPx(context, 35));
		holder.firstCheckBox.setLayoutParams(chkParam);
		holder.firstCheckBox.setClickable(true);

		holder.thirdImage.setVisibility(android.view.View.GONE);
		holder.secondCheckBox.setVisibility(android.view.View.GONE);
		holder.thirdCheckBox.setVisibility(android.view.View.GONE);
	}

	/**
	 * Only group 3 is handled: the tapped row's lockState flips between 0 and 1 and the count is
	 * refreshed. The module then locks or unlocks the package for userId, and
	 * RisingDaemonClient.reset() is called; childIndex indexes items directly.
	 */
	@Override
	public void onChildClick(View view, int groupPos, int childIndex) {
		boolean isChecked;

		if (groupPos == 3) {
			{
				String packettName = ((AppLockItem) items
						.get(childIndex)).packageName;
				
				((AppLockItem) items.get(childIndex)).lockState = ((AppLockItem) items
						.get(childIndex)).lockState == 0 ? 1 : 0;
				
				// Reads the state after the flip, e.g. 0 becomes 1, so isChecked is true and
				// lockApp is called.
				isChecked = ((AppLockItem) items.get(childIndex)).lockState == 1 ? true
						: false;

				updateCountText();

				if (isChecked) {
					appLockModule.lockApp(packettName,userId);
				} 
				else {
					appLockModule.unlockApp(packettName,userId);
				}
				
				RisingDaemonClient.reset();
			} 
		}
	}

	/**
	 * Back sets exitRequested and finishes the activity; every key returns true and is reported as
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRequested = true;
			getActivity().finish();
			onBackPressed();
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View v, int arg2, long arg3) {
	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setupAdapter(ImageItemViewHolder.class, this);
		showLoadingDialog(getString(R.string.loading));

		// connect to service
		daemonManager = RisingDaemonClient.getInstance();
		daemonManager.bind(context, DaemonService.class, this);

		// get app lock module
		appLockModule = (AppLockService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPLOCK.asModule());
		appLockModule.execute(new Object[] { AntiVirusApplication.getDatabase() });
		
		// get user id
		userId = appLockModule.getSpaceId();
		
		// add open settings button
		headerView.addRightButton(getResources().getString(R.string.title_settings_name),
				new OpenSettingsListener(SecurityAppLockFragment.this));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10, the settings screen started by OpenSettingsListener, is inspected,
		// and every result still reaches the base class.
		switch (requestCode) {
		case 10:
			handleSecurityStop(data);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		daemonManager.unbind(context);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		exitRequested = false;
		settingsOpened = false;
		
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
