/*
 * Shows the apps stored in the hidden-app database and a count of those whose state is 0. onCreate
 * prepares the hidden-app module, an empty adapter and a loading layout, builds the no-root toast,
 * checks root access and starts an AppLoadTask thread. buildAppList turns database records into
 * sorted rows. Both notify methods send a package broadcast through the root service and report
 * whether the first output line contains result=0.
 */
package project.rising.ui.activity.vip;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.rising.R;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

import com.module.base.root.RootUtils;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.storage.AppGoneInfo;

public class PrivacyApplicationActivity extends BaseActivity {
	PrivacyApplicationActivity$AppGoneAdapter adapter;
	ScrollBackListView listView;
	LinearLayout headerLayout;
	LinearLayout loadingLayout;
	private Toast toast;

	private TextView displayText;

	Context context;

	AppHiddenManager vipManager;
	
	private int usedSpaceType;

	private void initViews() {
		this.context = this;
		this.vipManager = (AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);
		// The module is handed the application database before any settings or records are read
		// from it.
		vipManager.execute(AntiVirusApplication.getDatabase());
		usedSpaceType = vipManager.getHiddenSettings().readIntOption("SpaceUsed");

		listView = (ScrollBackListView) findViewById(R.id.listView);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		// The list starts hidden behind the loading layout while it has no rows.
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		adapter = new PrivacyApplicationActivity$AppGoneAdapter(this, context,
				new ArrayList<AppGoneItem>());
		listView.setAdapter(adapter);

		String countTitleFormat = getString(R.string.security_app_gone_prompt_title);
		// The header shows a count of 0 until updateCountText runs on the loaded rows.
		String countTitle = String.format(countTitleFormat, 0);
		displayText = (TextView) findViewById(R.id.displayText);
		displayText.setText(countTitle);

		showRightButtonRes(R.string.title_settings_name, new AppGoneTitleListener(this));
	}

	/**
	 * Shows the toast when no root service is available and returns the same flag. The toast must
	 * already exist, which is why onCreate builds it before calling this.
	 */
	final boolean checkRootPermission() {
		boolean rootPermission = RootUtils.isServiceAvailable();
		if (!rootPermission)
			toast.show();
		return rootPermission;
	}

	private void loadAppsInBackground() {
		Thread thread = new Thread(new AppLoadTask(this));
		thread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.layout.privacy_application, R.string.application);

		initViews();

		toast = Toast.makeText(this, R.string.reboot_manage_no_root_permission,
				Toast.LENGTH_SHORT);

		// The result is not used here: loading starts whether or not root is available.
		checkRootPermission();
		loadAppsInBackground();
	}

	@Override
	protected void onResume() {
		// Rebinding makes each row re-read the timer switch option, which the settings screen
		// writes.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	Handler handler = new AppGoneHandler(this);
	LoadingDialog loadingDialog;

	final void updateCountText() {
		int count = 0;
		// Example: states 0, 1 and 0 give a count of 2, since only state 0 is counted.
		for (int i = 0; i < adapter.items.size(); i++) {
			AppGoneItem item = adapter.items.get(i);
			if (item.state == 0) {
				count++;
			}
		}
		String countTitleFormat = getString(R.string.security_app_gone_prompt_title);
		String countTitle = String.format(countTitleFormat, count);
		displayText.setText(countTitle);
	}

	final List<AppGoneItem> buildAppList() {
		List<AppGoneItem> list = new ArrayList<AppGoneItem>();

		// 从数据库里加载数据
		List<AppGoneInfo> recordList = vipManager.getHiddenApps();

		for (AppGoneInfo record : recordList) {
			try {
				String packageName = record.packageName;
				// A record whose package cannot be resolved throws here. The catch logs it and
				// leaves that app out, so the list can have fewer rows than there are records.
				ApplicationInfo detail = context.getPackageManager()
						.getApplicationInfo(packageName, 0);
				AppGoneItem item = new AppGoneItem();
				item.packageName = detail.packageName;
				item.label = detail.loadLabel(context.getPackageManager())
						.toString();
				item.icon = detail.loadIcon(context.getPackageManager());
				item.state = record.goneState;
				item.timer = record.timerState;
				item.record = record;
				list.add(item);
			} catch (Exception e) {
				Log.e("SecurityAppGoneActivity", "Exception", e);
			}

		}
		// Sorting happens after all lookups, using an AppGoneComparator built on this activity.
		Collections.sort(list, new AppGoneComparator(this));
		return list;
	}

	final void showLoading(String name) {
		// The text is always the loading string. The dialog cannot be cancelled and is kept in
		// loadingDialog so it can be dismissed later.
		loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public boolean notifyPackageRemoved(String packageName) {
		boolean result = false;

		// only plain package names may reach the root shell
		if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) {
			return result;
		}

		// Builds a PACKAGE_REMOVED broadcast for package:name with the flag and user-handle extra
		// shown. For example, com.example.app passes the check above, while a name containing a
		// space or semicolon returns false without running anything.
		StringBuffer broadcast = new StringBuffer();
		broadcast
				.append("am broadcast -a android.intent.action.PACKAGE_REMOVED -d package:");
		broadcast.append(packageName);
		broadcast.append(" -f 0x10000000 --ei android.intent.extra.user_handle 0");
		boolean rootPermission = RootUtils.isServiceAvailable();
		// Without the root service the command is never run and the result stays false.
		if (rootPermission) {
			List<String> resultLines = RootUtils.queryService(broadcast
					.toString());
			if (resultLines != null && resultLines.size() > 0) {
				String message = resultLines.get(0);
				// Success is judged only from the first output line; any other text, an empty
				// result or null gives false.
				if (message != null && message.contains("result=0")) {
					result = true;
				}
			}
		}

		return result;
	}

	public boolean notifyPackageAdded(String packageName) {
		boolean result = false;

		// only plain package names may reach the root shell
		if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) {
			return result;
		}

		// Same as notifyPackageRemoved, except the broadcast action is PACKAGE_ADDED.
		StringBuffer broadcast = new StringBuffer();
		broadcast
				.append("am broadcast -a android.intent.action.PACKAGE_ADDED -d package:");
		broadcast.append(packageName);
		broadcast.append(" -f 0x10000000 --ei android.intent.extra.user_handle 0");
		boolean rootPermission = RootUtils.isServiceAvailable();
		if (rootPermission) {
			List<String> resultLines = RootUtils.queryService(broadcast
					.toString());
			if (resultLines != null && resultLines.size() > 0) {
				String message = resultLines.get(0);
				if (message != null && message.contains("result=0")) {
					result = true;
				}
			}
		}

		return result;
	}
}
