/*
 * Shows the privacy message log list. Each resume clears the message notification and its counter,
 * then starts a background task to fill the adapter. Deletions remove entries from both the
 * interceptor's user-log storage and the adapter list, then send message 100 to the handler.
 * onCreate must run first, because onResume relies on the interceptor and notification manager it
 * sets up. A confirm dialog carries the position of the chosen entry to its listener.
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

public class PrivacyMessageActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Pattern gives a dotted year, month and day, then 24-hour hours and minutes.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	PrivacyMessageAdapter adapter;
	Button deleteAllButton;
	Button addButton;
	private ScrollBackListView listView;
	
	Context context;
	InterceptorService interceptor;
	
	private NotificationManager notificationManager;
	
	Handler handler = new PrivacyMessageHandler(this);
	
	/**
	 * The counter and notification are reset before loading, and a new load thread starts on every
	 * resume.
	 */
	@Override
	protected void onResume() {
		cancelNotification();
		loadLogs();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_msg_act, R.string.privacy_message);
		
		context = this;
		
		initInterceptor();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initViews();
		initExtras();
		
		
		setLeftHeader("", true, false, new PrivacyMessageMenuCreator(this));
	}
	/**摧毁所有日志*/
	final void clearAll() {
		//2000表示所有日志都删除掉
		interceptor.getUserLogStorage().deleteByType(2000);
		// The in-memory list is emptied after the storage delete, so the adapter no longer holds
		// rows that were just removed.
		adapter.logs.clear();
		handler.sendEmptyMessage(100);
	}
	
	/**取消通知栏*/
	private void cancelNotification() {
		interceptor.getSettings().setSmsCount(0);
		notificationManager.cancel(1001);
	}

	private void initInterceptor() {
		interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        // A failure here is only logged; the activity keeps going and later calls still use the
        // same interceptor.
        try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PrivacyMessageActivity", ex); }
	}
	/**删除单条记录*/
	void deleteLog(int position) {
		// The id is read before the entry is removed. A position outside the list throws from get
		// before anything is deleted.
		interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.logs.get(position).id});
		adapter.logs.remove(position);
		handler.sendEmptyMessage(100);
	}
	/**显示确认对话框*/
	void showConfirmDialog(String msg, int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(msg);
		dialog.setTitle(getString(R.string.dialog_title_str));
		dialog.setPositiveButton(getString(R.string.ok), new PrivacyMessageConfirmListener(this, position));
		dialog.setNegativeButton(getString(R.string.cancel), new PrivacyMessageCancelListener(this));
		dialog.create().show();
	}
	
	private void initExtras() {
	}
	
	private void initViews() {
		addButton = (Button) findViewById(R.id.privacy_msg_act_btn_add);
		addButton.setText(R.string.delete_all_str);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		
		deleteAllButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllButton.setVisibility(View.VISIBLE);
		
		listView = (ScrollBackListView) findViewById(R.id.privacy_msg_act_list);
		// The adapter starts with an empty list, and the load task started in onResume fills it.
		adapter = new PrivacyMessageAdapter(this, new ArrayList<UserLogData>());
		listView.setAdapter(adapter);
	}
	/**加载日志*/
	private void loadLogs() {
		new Thread(new PrivacyMessageLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_msg_act_btn_add:
			// The delete-all action is offered only when there is at least one entry.
			if(adapter.logs.size() != 0){
				showRightButtonRes(R.string.delete_all_str, new PrivacyMessageMenuClickListener(this));
			}
			break;

		default:
			break;
		}
	}

}
