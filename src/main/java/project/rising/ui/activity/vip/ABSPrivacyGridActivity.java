/*
 * Base class for the privacy grid screens. onCreate runs the subclass hooks initData, initViews
 * and setupListeners in that order, then starts loading. Loading posts message 10002 to a
 * GridHandler and starts a GridLoadThread, both built on this activity. The getItems, showItems,
 * onItemsLoaded and refreshView hooks are left for subclasses to supply. An optional header action
 * flips isShowMode and rebinds the grid.
 */
package project.rising.ui.activity.vip;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.RightListener;
import project.rising.ui.view.ScrollBackGridView;

public abstract class ABSPrivacyGridActivity extends BaseActivity{
	protected ScrollBackGridView gridView;
	protected Button bottomButton;
	protected SharedPreferences prefs;
	/**
	 * Created with the activity, so it exists before loadDataAsync posts to it.
	 */
	Handler handler = new GridHandler(this);
	/** False while the edit action is on (the rows then offer their delete marks). */
	protected boolean isShowMode = true;
	/**
	 * Only set through setEditAction; it stays null otherwise.
	 */
	OnDeleteListener deleteListener;

	/** Shows the header action that turns the edit mode on and off; listener deletes a row's item. */
	protected void setEditAction(int title, OnDeleteListener listener) {
		deleteListener = listener;
		showRightButtonRes(title, new RightListener() {
			@Override
			public void onRight() {
				// When this runs, the grid's adapter must already be set and must be a
				// BaseAdapter, because the flip only becomes visible by rebinding every row.
				isShowMode = !isShowMode;
				((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	/**
	 * 延时加载数据
	 */
	private void loadDataAsync(){
		// The message is queued before the thread starts, so the handler sees it ahead of anything
		// the thread posts later.
		handler.obtainMessage(10002).sendToTarget();
		new GridLoadThread(this).start();
	}

	/**
	 * 子类初始化数据
	 */
	public abstract void initData();
	/**
	 * 子类初始化自有组件
	 */
	protected void initViews(){
		gridView = (ScrollBackGridView) findViewById(R.id.abs_privacy_grid_act_grid);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bottomButton = (Button) findViewById(R.id.abs_privacy_grid_act_btn_bottom);
		// Every privacy grid screen built on this base opens the same preference file name.
		prefs = getSharedPreferences("privacy_shared.xml",Activity.MODE_PRIVATE);
	}
	
	/**
	 * 提供异步加载数据方法
	 */
	public abstract  ArrayList<?> getItems();
	
	/**
	 * 数据加载完成显示效果方法
	 */
	public abstract void onItemsLoaded();
	
	/**
	 * 数据刷新显示方法
	 */
	public abstract void refreshView();
	
	/**
	 * 每个子子加载初始化设置适配器方法
	 */
	public abstract void showItems(final ArrayList<?> items);
	
	/**
	 * 每个子类加载初始化事件监听代码
	 */
	public abstract void setupListeners();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		setupListeners();
		loadDataAsync();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        /**
	         * 屏蔽系统默认的menu
	         */
	        boolean result = false;
	       // The menu key opens the options menu and is consumed; all other keys keep their
	       // default handling.
	       if (keyCode == KeyEvent.KEYCODE_MENU) {
	            super.openOptionsMenu();
	            result = true;
	        }else{
	        	result = super.onKeyDown(keyCode, event);
	        }
	        return result;
	    }
	 
	 @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}
	 
}
