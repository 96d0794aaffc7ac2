/*
 * Base screen with a grid and a bottom button; subclasses supply the layout, the data loading and
 * the progress UI. onCreate calls initContent first, so the layout exists before initViews looks
 * up the grid and button by id, and then calls loadData and startLoading. startLoading posts
 * MSG_LOAD_START to the handler and runs Worker, which calls loadData on its own thread and then
 * posts MSG_LOAD_FINISH. The handler then calls onLoadFinish and passes getItems() to showItems.
 * Because loadData runs on a background thread there, it must not touch views.
 */
package project.rising.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.ScrollBackGridView;

/**
 * 用于隐私相关操作的界面，内部使用一个<code>ScrollBackGridView</code>显示内容，下方显示操作按钮。
 * 界面在创建的同时即开始加载数据。
 */
public abstract class ABSPrivacyGridActivity extends BaseActivity {

	protected ScrollBackGridView gridView;
	protected Button bottomButton;

	/**
	 * Message codes for the handler; the two values only need to differ.
	 */
	private static final int MSG_LOAD_START = 10002;
	private static final int MSG_LOAD_FINISH = 10001;

	private void initViews() {
		gridView = (ScrollBackGridView) findViewById(R.id.abs_privacy_grid_act_grid);
		bottomButton = (Button) findViewById(R.id.abs_privacy_grid_act_btn_bottom);
	}

	/**
	 * The handler is created while the activity is built, so its callbacks, showItems included,
	 * run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_START:
				// 创建显示加载进度堪的View或Dialog
				onLoadStart();
				break;
			case MSG_LOAD_FINISH:
				// 关闭显示加载进度堪的View或Dialog
				onLoadFinish();
				showItems(getItems());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示加载项目的方法。
	 */
	public abstract void showItems(ArrayList<?> items);

	/**
	 * 获取初始化需要加载的所有数据，返回的是<code>ArrayList<?></code>类型。
	 */
	public abstract ArrayList<?> getItems();

	/**
	 * 加载数据方法，具体加载数据的实现方法。
	 */
	public abstract void loadData();

	/**
	 * 在该方法内实现显示加载进度堪的View或Dialog的创建以及添加。
	 */
	public abstract void onLoadStart();

	/**
	 * 在该方法内实现显示加载进度堪的View或Dialog的关闭。
	 */
	public abstract void onLoadFinish();

	/**
	 * 该方法内用户实现UI布局的加载以及相关组件的初始化。
	 */
	public abstract void initContent();

	private void startLoading() {
		// START is queued before the worker starts, so onLoadStart always runs before
		// onLoadFinish.
		Message m = handler.obtainMessage(MSG_LOAD_START);
		handler.sendMessage(m);
		Worker worker = new Worker();
		worker.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initViews();
		loadData();
		startLoading();
	}

	class Worker extends Thread {
		public void run() {
			loadData();
			Message msg = handler.obtainMessage(MSG_LOAD_FINISH);
			handler.sendMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The Menu key opens the options menu and is consumed here.
			super.openOptionsMenu();
			return true;
		}
		// Other keys, Back included, are passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}
}
