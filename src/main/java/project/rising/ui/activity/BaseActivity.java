/*
 * Base screen for the app's activities. onCreate hides the window title, loads a shared layout,
 * finds the header and the content container, and gives the header a settings menu button.
 * Subclasses then set currentFragment. From then on, key presses go to that fragment, and opening
 * the options menu toggles the fragment's quick navigation menu. The header helpers only forward
 * to headerView, so they work only after onCreate has run.
 */
package project.rising.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import project.rising.R;
import project.rising.ui.fragment.base.BaseFragment;
import project.rising.ui.view.HeaderView;
import project.rising.ui.view.OnBackListener;
import project.rising.ui.view.OnRefreshListener;
import project.rising.ui.view.QuickNavigationMenu;

public abstract class BaseActivity extends FragmentActivity {
	
	protected HeaderView headerView;
	protected RelativeLayout contentLayout;
	protected FragmentManager fragmentManager;
	/**
	 * Subclasses assign this after onCreate. While it is null, key events and the options menu
	 * fall back to default handling.
	 */
	public BaseFragment currentFragment;
	public boolean finishRequested;

	public void exit() {
		// The flag is set before finish() and is only ever set to true in this class, so after
		// exit() it stays true for this instance.
		finishRequested = true;
		this.finish();
	}

	/**
	 * 配置标题与标题颜色
	 * 
	 * @param titleId
	 * @param titleColor
	 */
	public void configureHeader(int titleId, int titleColor) {
		headerView.setTitle(titleId);
		headerView.setTitleColor(titleColor);
	}

	/**
	 * 设置标题响应函数
	 * 
	 * @param titleId
	 * @param listener
	 */
	public void setHeaderAction(int titleId, OnBackListener listener) {
		headerView.setBackButton(titleId, listener);
	}

	/**
	 * 设置标题菜单的响应事件
	 * 
	 * @param menuId
	 * @param listener
	 */
	public void setHeaderMenuItem(int menuId, OnRefreshListener listener) {
		headerView.setMenuButton(menuId, listener);
	}

	/**
	 * 设置标题菜单文本和响应
	 * 
	 * @param text
	 * @param listener
	 */
	public void setHeaderMenuText(String text, OnRefreshListener listener) {
		headerView.setMenuText(text, listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 隐藏title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.antivirus_base_actvitiy);
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setMenuButton(R.drawable.antivirus_settings_icon,
				new BaseActivityListener(this));
		fragmentManager = this.getSupportFragmentManager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When a fragment is set, its return value alone decides and super.onKeyDown is skipped,
		// so Back does only what the fragment does with it.
		if (currentFragment != null) {
			return currentFragment.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returns false whenever a fragment is set, with or without a quick menu, and true only
		// when there is none. Each call with a quick menu flips it between shown at the bottom of
		// parentLayout and dismissed.
		boolean retValue = false;
		if (currentFragment != null) {
			QuickNavigationMenu quickMenu = currentFragment.getQuickMenu();
			if (quickMenu != null) {
				if (quickMenu.isShowing())
					quickMenu.dismiss();
				else
					quickMenu.showAtLocation((View) findViewById(R.id.parentLayout),
							Gravity.BOTTOM, 0, 0);
			}

		} else
			retValue = true;
		return retValue;
	}
}
