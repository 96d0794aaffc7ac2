/*
 * Screen for the permission defense feature. It holds a menu with three entries (permission
 * manager, app list, notification log) and a single switch row for the injection state. onCreate
 * runs the defense engine on the app database and binds to the daemon service with this activity
 * as result listener. It then starts an async root check and shows a status level based on the
 * engine state. Daemon events arrive in onResult, which updates the switch or the status text and,
 * on some events, posts a delayed message to the handler. onDestroy unbinds the daemon.
 */
package project.rising.ui.activity.defense;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.base.root.RootUtils;
import com.module.sqlite.storage.DaoGroup;
import com.module.function.defense.DefenseEngine;
import com.module.function.defense.storage.AppActiveOptionsEntry;
import com.module.function.homeoptimize.HomeOptimizeUtil.FACE_TYPE;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.service.DaemonService;
import project.rising.service.ResultListener;
import project.rising.service.RisingDaemonClient;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.view.ItemLayout;

public class DefensePermissionActivity extends BaseFunctionActivity implements
		ResultListener {
	private DefenseEngine defenseEngine;
	private DaoGroup storage;
	/**
	 * openFunction's cases 0 to 2 follow this title order.
	 */
	private final int[] mainTitles = { R.string.manager_permission_txt,
			R.string.manager_app_sort_txt, R.string.manager_notification_txt };
	/**
	 * Only one title, so initData builds a single row; onResult and toggleItem both use it as row
	 * 0.
	 */
	private final int[] injectTitles = { R.string.inject_state_txt };
	private RisingDaemonClient daemonManager;
	private Handler handler = new DefenseHandler(this);
	private AppActiveOptionsEntry activeOptions = null;

	private void bindViews() {
		String[] titles = new String[mainTitles.length];
		for (int i = 0; i < mainTitles.length; ++i) {
			titles[i] = getString(mainTitles[i]);
		}
		DefenseMenuDialog dialog = new DefenseMenuDialog(this, this,
				getString(R.string.defense_prompt_title), 0, 0, titles, null);
		expandLayout.addView(dialog);
	}

	/**
	 * Only result id 0 with success starts the daemon client; any other result is ignored.
	 */
	void handleRootResult(int resultId, boolean success) {
		if (resultId == 0 && success) {
			RisingDaemonClient.start();
		}
	}

	/**
	 * Flips the row's check state and saves the new value through activeOptions.
	 */
	final void toggleItem(int position) {
		ItemLayout itemLayout = itemLayouts.get(position);
		if (itemLayout instanceof FuncItemLayout) {
			boolean check = ((FuncItemLayout) itemLayout).isChecked();
			((FuncItemLayout) itemLayout).setChecked(!check);
			activeOptions.setSwitch(!check);
		}

	}

	@Override
	public void onResult(int event) {
		// For event 8888 the daemon version is queried, and the switch is checked for any value
		// other than 14.
		if (8888 == event) {
			int state = RisingDaemonClient.getVersion();
			ItemLayout itemLayout = itemLayouts.get(0);
			if (itemLayout instanceof FuncItemLayout) {
				((FuncItemLayout) itemLayout).setChecked(state != 14);
			}
		} else {
			// low 16 bits carry the state, high 16 bits the event type
			int eventId = event & 0xFFFF;
			// The mask keeps eventType within 0 to 65535 even when event is negative. Example:
			// (10003 << 16) | 14 gives eventType 10003 and eventId 14, which shows the root-failed
			// prompt.
			int eventType = (event >> 16) & 0xFFFF;
			switch (eventType) {
			// Type 1 shows the no-root prompt and posts handler message 0 after 3000 ms.
			case 1:
				setStateLevel(FACE_TYPE.LEVEL_1,
						getString(R.string.inject_no_root_prompt));
				handler.sendEmptyMessageDelayed(0, 3000);
				break;
			case 10001:
			case 10003:
				// Types 10001 and 10003 react only to eventId 14; other ids leave the screen
				// unchanged.
				if (eventId == 14) {
					setStateLevel(FACE_TYPE.LEVEL_1,
							getString(R.string.inject_root_failed_prompt));
					handler.sendEmptyMessageDelayed(0, 3000);
				}
				break;
			case 10002:
				setStateLevel(FACE_TYPE.LEVEL_4,
						getString(R.string.defense_prompt_content));
				break;
			}
		}
	}

	@Override
	protected void initData() {
		for (int i = 0; i < injectTitles.length; ++i) {
			FuncItemLayout layout = new FuncItemLayout(
					DefensePermissionActivity.this, this);
			layout.setTitle(injectTitles[i]);
			// The tag is the row's index, which is also its position in itemLayouts.
			layout.setTag(i);
			layout.setOnClickListener(new FunctionClickListener(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			funcArea.addView(layout, params);
			itemLayouts.add(layout);
			if (i != injectTitles.length - 1) {
				ImageView image = new ImageView(DefensePermissionActivity.this);
				image.setBackgroundResource(R.drawable.list_seprator);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				funcArea.addView(image, params);
			}
		}
	}

	public void openFunction(int position) {
		switch (position) {
		case 0:
			// Each screen opens with FLAG_ACTIVITY_NEW_TASK; any position outside 0 to 2 does
			// nothing.
			Intent intent = new Intent(this, PermissionManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this, AppListPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, NotificationLogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initViews() {
		promptLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.permission_defense_title);
		defenseEngine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		try { defenseEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("DefensePermissionActivity", ex); }
		antivirusButton.setVisibility(View.GONE);
		areaTitle.setText(R.string.inject_prompt_state_text);
		bindViews();
		storage = AntiVirusApplication.getDatabase();
		try {
			// If construction fails, the error is only printed and activeOptions stays null.
			activeOptions = new AppActiveOptionsEntry(storage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		daemonManager = RisingDaemonClient.getInstance();
		// getInstance may return null, so bind and the unbind in onDestroy both check for it.
		if (daemonManager != null) {
			daemonManager.bind(this, DaemonService.class, this);
		}
		// The root check answers once the daemon is bound: its injection starts through it.
		RootUtils.runCheckAsync(context2, new RootCheckCallback(this));
		// An engine state of 0 selects LEVEL_7; any other state selects LEVEL_4. Both use the same
		// prompt text.
		if (defenseEngine.getState() == 0) {
			setStateLevel(FACE_TYPE.LEVEL_7,
					context2.getString(R.string.defense_prompt_content));
		} else {
			setStateLevel(FACE_TYPE.LEVEL_4,
					context2.getString(R.string.defense_prompt_content));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (daemonManager != null) {
			daemonManager.unbind(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
