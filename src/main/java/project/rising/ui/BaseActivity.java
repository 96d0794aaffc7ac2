/*
 * Base screen for activities that share a three-part header and a body area. onCreate removes the
 * window title, sets the shared activity_base layout, caches the header and body views in
 * bindViews and registers the activity with ActivityTracker. The tracker is also told of start,
 * stop and destroy. Subclasses call super.onCreate first and then one of the setTitle or
 * setBodyLayout methods, which inflate their own layout into bodyLayout. The right header starts
 * hidden; showRightButton or showCheckButton reveal it and store a listener, and the check methods
 * do nothing until a CheckListener is set.
 */
package project.rising.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import project.rising.ActivityTracker;
import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.HeaderView;
import project.rising.ui.view.QuickMenuItem;
import project.rising.ui.view.QuickNavigationMenu;

/**
 * 带统一头部和主体布局的基础Activity
 */
public class BaseActivity extends FragmentActivity
{
	/**
	 * context2 is set to this activity in bindViews, so it and layoutInflater stay null until
	 * onCreate has run.
	 */
	public Context context2;
	public LayoutInflater layoutInflater;

	/**
	 * header layout
	 */
	protected LinearLayout headerLayout;

	/**
	 * body layout
	 */
	protected LinearLayout bodyLayout;

	/**
	 * header view
	 */
	protected HeaderView leftHeader, middleHeader, rightHeader;

	/**
	 * 是否结束activity
	 */
	public boolean finishing;

	/**
	 * backListener and rightListener are only stored here, by setLeftHeader and showRightButton;
	 * bindViews passes this activity to the header click listeners.
	 */
	protected BackListener backListener;

	protected RightListener rightListener;

	protected PendingListener pendingListener;

	/**
	 * A non-null checkListener is what enables setRightEnabled and setRightVisible and makes
	 * getRightHeader return the header.
	 */
	protected CheckListener checkListener;

	public QuickNavigationMenu navigationMenu;

	/**
	 * This must run after setContentView(R.layout.activity_base), because every id looked up here
	 * belongs to that layout.
	 */
	private void bindViews()
	{
		context2 = this;
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);

		leftHeader = (HeaderView) findViewById(R.id.leftHeaderView);
		middleHeader = (HeaderView) findViewById(R.id.middleHeaderView);
		rightHeader = (HeaderView) findViewById(R.id.rightHeaderView);

		// The middle title gets its own colour list, and the left and right headers share a second
		// one.
		ColorStateList csl = context2.getResources().getColorStateList(R.color.header_middle_text);
		middleHeader.setTextColor(csl);
		csl = context2.getResources().getColorStateList(R.color.header_leftAndRight_text);
		leftHeader.setTextColor(csl);
		rightHeader.setTextColor(csl);

		// The right header takes no space until showRightButton or showCheckButton makes it
		// visible.
		rightHeader.setVisibility(View.GONE);

		leftHeader.setOnClickListener(new BackClickListener(this));
		rightHeader.setOnClickListener(new RightClickListener(this));

		leftHeader.setIconVisible(true);
	}

	/**
	 * 设置title（string resource）和自定义body的资源ID
	 * 
	 * @param bodyLayoutId
	 */
	public void setTitleRes(int bodyLayoutId, int titleId)
	{
		// The string is resolved through context2, so this works only after onCreate. The title is
		// set first and the body is inflated after it.
		setBodyLayoutAndTitle(bodyLayoutId, context2.getString(titleId));
	}

	/**
	 * 设置title（string resource）和自定义body的资源ID
	 * @param bodyLayoutId
	 */
	public void setTitleResPair(int bodyLayoutId, int leftTitleId, int middleTitleId)
	{
		setBodyLayoutAndTitles(bodyLayoutId, context2.getString(leftTitleId), context2.getString(middleTitleId));
	}

	/**
	 * 设置title和自定义body的资源ID
	 * 
	 * @param bodyLayoutId
	 */
	public void setBodyLayoutAndTitle(int bodyLayoutId, String title)
	{
		// The text is set even when title is null or empty, unlike in setBodyLayoutAndTitles.
		middleHeader.setText(title);
		// Inflating with a root attaches the new views as children of bodyLayout, so a second call
		// stacks a second body under the first.
		layoutInflater.inflate(bodyLayoutId, bodyLayout);
	}

	/**
	 * 设置title和自定义body的资源ID
	 * 
	 * @param bodyLayoutId
	 */
	public void setBodyLayoutAndTitles(int bodyLayoutId, String leftTitle, String middleTitle)
	{
		// A null or empty title leaves the current header text unchanged; for example, passing ""
		// as leftTitle keeps the text the left header already shows.
		if(!TextUtils.isEmpty(leftTitle))
		{
			leftHeader.setText(leftTitle);
		}
		
		if(!TextUtils.isEmpty(middleTitle))
		{
			middleHeader.setText(middleTitle);
		}
		
		layoutInflater.inflate(bodyLayoutId, bodyLayout);
	}

	/**
	 * 显示右边按钮（string resource）
	 * 
	 * @param title
	 * @param listener
	 */
	public void showRightButtonRes(int title, RightListener listener)
	{
		showRightButton(context2.getString(title), listener);
	}

	/**
	 * 设置左边按钮（string resource）
	 * 
	 * @param title
	 * @param iconVisibility
	 * @param arrowVisibility
	 * @param listener
	 */
	public void setLeftHeaderRes(int title, boolean iconVisibility, boolean arrowVisibility, BackListener listener)
	{
		setLeftHeader(context2.getString(title), iconVisibility, arrowVisibility, listener);
	}

	/**
	 * Starts cls from the given context. The "backup" extra is added only when action is non-null,
	 * so a receiver reading it otherwise gets null.
	 */
	public void startActivityWithBackup(Context context, String action, Class<?> cls)
	{
		Intent i = new Intent();

		i.setClass(context, cls);
		if(null != action)
		{
			i.putExtra("backup", action);
		}
		context.startActivity(i);
	}

	public void showConfirmDialog(Context context, String title, String message, String okTitle, String cancelTitle, DialogInterface.OnClickListener listener)
	{
		CustomDialogBuilder builder = new CustomDialogBuilder(context2);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okTitle, listener);
		// The okTitle button runs the caller's listener, and the cancelTitle button is handled by
		// DialogCancelListener.
		builder.setNegativeButton(cancelTitle, new DialogCancelListener(this));
		builder.create().show();
	}

	/**
	 * 设置Title
	 * 
	 * @param title
	 *            内容
	 */
	public void setMiddleTitle(String title)
	{
		middleHeader.setText(title);
	}

	/**
	 * 显示右边按钮
	 * 
	 * @param title
	 * @param listener
	 */
	public void showRightButton(String title, RightListener listener)
	{
		rightHeader.setVisibility(View.VISIBLE);
		rightHeader.setText(title);
		rightListener = listener;
	}

	/**
	 * 设置左边按钮
	 * 
	 * @param title
	 *            名称
	 * @param iconVisibility
	 *            是否可见
	 * @param arrowVisibility
	 *            三角形箭头是否可见
	 * @param listener
	 */
	public void setLeftHeader(String title, boolean iconVisibility, boolean arrowVisibility, BackListener listener)
	{
		leftHeader.setText(title);
		leftHeader.setIconVisible(iconVisibility);
		leftHeader.setArrowVisible(arrowVisibility);
		backListener = listener;
	}

	/**
	 * 创建快捷菜单
	 */
	public void showNavigationMenu(List<QuickMenuItem> menuList)
	{
		// Each call replaces any earlier menu, and onMenuOpened toggles only the latest one.
		navigationMenu = new QuickNavigationMenu(context2, null, menuList);
		navigationMenu.update();
	}

	/**
	 * 显示确定对话框，点击OK时回调
	 */
	public void showPromptDialog(ConfirmListener listener)
	{
		CustomDialogBuilder builder = new CustomDialogBuilder(context2);
		builder.setTitle(R.string.dialog_prompt_title);
		builder.setMessage(R.string.dialog_prompt_message);
		// Only the OK button reaches listener, wrapped in a ConfirmClickListener together with
		// this activity.
		builder.setPositiveButton(getString(R.string.ok), new ConfirmClickListener(this, listener));
		builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
		builder.create().show();
	}

	/**
	 * 显示右边的CheckBox
	 * 
	 * @param listener
	 */
	public void showCheckButton(CheckListener listener)
	{
		// Passing a null listener still shows the header, but the other check methods stay inert.
		rightHeader.setVisibility(View.VISIBLE);
		rightHeader.setCheckEnabled(true);
		checkListener = listener;
	}

	public void setRightEnabled(boolean isChecked)
	{
		if(null != checkListener)
		{
			rightHeader.setCheckEnabled(isChecked);
		}
	}

	/**
	 * 设置各header的箭头是否可见
	 * 
	 * @param leftArrowVisible
	 *            左边header箭头
	 * @param middleArrowVisible
	 *            中间header箭头
	 * @param rightArrowVisible
	 *            右边header箭头
	 */
	public void setHeadersEnabled(boolean leftArrowVisible, boolean middleArrowVisible, boolean rightArrowVisible)
	{
		leftHeader.setArrowVisible(leftArrowVisible);
		middleHeader.setArrowVisible(middleArrowVisible);
		rightHeader.setArrowVisible(rightArrowVisible);
	}

	/**
	 * 设置Title
	 * 
	 * @param title
	 *            内容
	 */
	public void setMiddleTitleRes(int title)
	{
		middleHeader.setText(getString(title));
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param message
	 */
	public void showPromptMessage(String message)
	{
		CustomDialogBuilder builder = new CustomDialogBuilder(context2);
		builder.setTitle(R.string.dialog_prompt_title);
		builder.setMessage(message);
		builder.setNegativeButton(getString(R.string.ok), new PromptOkListener(this));
		builder.create().show();
	}

	/**
	 * 显示右边CheckBox
	 */
	public void setRightVisible(boolean checkBoxVisible)
	{
		if(null != checkListener)
		{
			rightHeader.setCheckVisible(checkBoxVisible);
		}
	}

	public void showToast(String message)
	{
		Toast.makeText(context2, message, Toast.LENGTH_SHORT).show();
	}

	public HeaderView getRightHeader()
	{
		// This returns null while no CheckListener is set, so callers must check for null.
		HeaderView header = null;
		if(null != checkListener)
		{
			header = rightHeader;
		}
		return header;
	}
	
	public void finishWithFlag()
	{
		// The flag is set before finish() and is never reset on this instance.
		finishing = true;
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before setContentView, so this call comes even before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		bindViews();
		// Registration happens once the views are bound, and onDestroy undoes it.
		ActivityTracker.register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	
	// back event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key always finishes through finishWithFlag and consumes the event, so super
		// never sees it; every other key goes to super.
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishWithFlag();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		// This toggles the quick menu at the bottom of parentLayout, and it returns true whether
		// or not a menu exists.
		if(null != navigationMenu)
		{
			if(navigationMenu.isShowing())
			{
				navigationMenu.dismiss();
			} else {
				navigationMenu.showAtLocation((View) findViewById(R.id.parentLayout), Gravity.BOTTOM, 0, 0);
			}
		}
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStarted here and onStopped in onStop keep the tracker's view of visible activities
		// paired.
		ActivityTracker.onStarted(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityTracker.onStopped(this);
	}
}
