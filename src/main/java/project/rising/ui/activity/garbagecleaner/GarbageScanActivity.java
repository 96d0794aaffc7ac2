/*
 * The garbage scan screen, hosting a GarbageView under a navigation menu that leads to four tools.
 * It forwards lifecycle events to the view: resume on onResume, cancel on back, and destroy on
 * onDestroy.
 */
package project.rising.ui.activity.garbagecleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.activity.appmgr.SoftwareManageActivity;
import project.rising.ui.activity.garbagecleaner.view.GarbageView;
import project.rising.ui.activity.optimize.PhoneBootSpeedActivity;
import project.rising.ui.activity.optimize.PhoneMemoryCleanActivity;
import project.rising.ui.view.QuickMenuItem;

public class GarbageScanActivity extends BaseActivity {

	GarbageView garbageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.layout.activity_garbage_scan, R.string.garbage_clean_title);
		// The left header's click goes to UninstallClickListener, which holds this activity.
		setLeftHeader("", true, false, new UninstallClickListener(this));

		garbageView = (GarbageView) findViewById(R.id.garbageView);
		setupTabs();
		garbageView.getScrollView().smoothScrollTo(0, 0);

	}

	/**
	 * Builds the menu entries in display order: memory clean, garbage files, boot speed and
	 * software management, each opened by an intent from context2.
	 */
	private void setupTabs() {
		List<QuickMenuItem> menuList = new ArrayList<QuickMenuItem>();

		QuickMenuItem item1 = new QuickMenuItem();
		item1.label = getString(R.string.memory_clean_str);
		item1.intent = new Intent(context2,
				PhoneMemoryCleanActivity.class);
		menuList.add(item1);

		item1 = new QuickMenuItem();
		item1.label = getString(R.string.rubbish_file_clean_str);
		item1.intent = new Intent(context2, GarbageScanActivity.class);
		// Only this entry, which points back to this screen, is marked as the header.
		item1.header = true;
		menuList.add(item1);

		item1 = new QuickMenuItem();
		item1.label = getString(R.string.boot_speed_str);
		item1.intent = new Intent(context2,
				PhoneBootSpeedActivity.class);
		menuList.add(item1);

		item1 = new QuickMenuItem();
		item1.label = getString(R.string.software_manage_str);
		item1.intent = new Intent(context2, SoftwareManageActivity.class);
		menuList.add(item1);

		showNavigationMenu(menuList);
	}

	@Override
	protected void onResume() {
		garbageView.resume();
		super.onResume();
	}

	/**
	 * Back cancels the view's work before finishing. Other keys return false without reaching the
	 * superclass, so they are reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			garbageView.cancel();
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		garbageView.destroy();
		super.onDestroy();
	}
}
