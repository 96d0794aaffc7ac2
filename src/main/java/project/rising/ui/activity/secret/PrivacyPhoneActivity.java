/*
 * Shows the intercepted-call log list. Each resume zeroes the call-intercept counter and cancels
 * its notification, then starts a background task to fill the adapter. Single and bulk deletes
 * remove entries from the interceptor's user-log storage and from the adapter list, then send
 * message 100 to the handler. onCreate prepares the interceptor, notification manager and views
 * that onResume and the delete paths rely on.
 */
package project.rising.ui.activity.secret;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.list.model.UserLogData;
import project.rising.ui.dialog.CustomDialogBuilder;
import com.module.function.interceptor.InterceptorService;

public class PrivacyPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Pattern gives a dotted year, month and day with 24-hour hours and minutes.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	PrivacyPhoneAdapter adapter;
	Button deleteAllButton;
	Button addButton;
	private ScrollBackListView listView;
	
	Context context;
	InterceptorService interceptor;
	private NotificationManager notificationManager;
	
	/**
	 * Created with the activity; deletes and clears signal it with message 100.
	 */
	Handler handler = new PrivacyPhoneHandler(this);
	
	@Override
	protected void onResume() {
		cancelNotification();
		loadLogs();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_msg_act, R.string.privacy_phone);
		
		context = this;
		
		// Must come before onResume, which calls into the interceptor in cancelNotification.
		initInterceptor();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initViews();
		initExtras();
		
		
		setLeftHeader("", true, false, new PrivacyPhoneMenuCreator(this));
	}
	
	/**
	 * description: 清除所有数据
	 */
	final void clearAll() {
		// 1000表示删除所有
		interceptor.getUserLogStorage().deleteByType(1000);
		// Clearing memory after the storage delete keeps the adapter from showing rows already
		// gone from storage.
		adapter.logs.clear();
		handler.sendEmptyMessage(100);
	}
	
	/**
	 * description: 清除通知
	 */
	private void cancelNotification() {
		interceptor.getSettings().setCallInterceptCount(0);
		// Cancels only the notification posted with this id; the message screens in this package
		// cancel 1001 instead.
		notificationManager.cancel(1003);
	}

	/**
	 * description: 初始化拦截功能模块
	 */
	private void initInterceptor() {
		interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        // Exceptions are logged only, so the screen still opens if setup fails.
        try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PrivacyPhoneActivity", ex); }
	}
	
	/**
	 * param:要删除的记录的索引
	 * description: 删除单条记录
	 */
	void deleteLog(int position) {
		// An out-of-range position throws from get before anything is deleted; storage goes first,
		// then the list.
		interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.logs.get(position).id});
		adapter.logs.remove(position);
		handler.sendEmptyMessage(100);
	}
	
	/**
	 * param: 对话框显示的信息(msg)  要删除的记录索引(position)
	 * description: 显示删除确认对话框
	 */
	void showConfirmDialog(String msg, int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(msg);
		dialog.setTitle(getString(R.string.dialog_title_str));
		// The position travels with the confirm listener, so the entry to delete is fixed when the
		// dialog opens.
		dialog.setPositiveButton(getString(R.string.ok), new PrivacyPhoneConfirmListener(this, position));
		dialog.setNegativeButton(getString(R.string.cancel), new PrivacyPhoneCancelListener(this));
		dialog.create().show();
	}
	
	/**
	 * description: 初始化拓展接口
	 */
	private void initExtras() {
	}
	
	/**
	 * description: 初始化界面
	 */
	private void initViews() {
		addButton = (Button) findViewById(R.id.privacy_msg_act_btn_add);
		addButton.setText(R.string.delete_all_str);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		
		deleteAllButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllButton.setVisibility(View.VISIBLE);
		
		listView = (ScrollBackListView) findViewById(R.id.privacy_msg_act_list);
		// Starts empty; entries come from the load task started in onResume.
		adapter = new PrivacyPhoneAdapter(this, new ArrayList<UserLogData>());
		listView.setAdapter(adapter);
	}
	
	/**
	 * description: 在后台线程中获取通话记录
	 */
	private void loadLogs() {
		new Thread(new PrivacyPhoneLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_msg_act_btn_add:
			// Delete-all is offered only when the list has at least one entry.
			if(adapter.logs.size() != 0){
				showRightButtonRes(R.string.delete_all_str, new PrivacyPhoneMenuClickListener(this));
			}
			break;

		default:
			break;
		}
	}

}
