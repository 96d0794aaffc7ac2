/*
 * Shows the intercepted-message log entries for one phone number, which comes in the "phoneNumber"
 * intent extra. Each resume clears the message notification and counter, then a background task
 * fills the adapter. Deletions go to the interceptor's user-log storage and the adapter list
 * together, followed by message 100 to the handler. Clearing everything here deletes entry by
 * entry through deleteLog rather than by type.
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

public class PrivacyMessageDetailActivity extends BaseActivity implements View.OnClickListener {
	
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	PrivacyMessageDetailAdapter adapter;
	Button deleteAllButton;
	Button addButton;
	private ScrollBackListView listView;
	/**
	 * Null when the launching intent carries no "phoneNumber" extra.
	 */
	String phoneNumber;
	
	Context context;
	InterceptorService interceptor;
	
	private NotificationManager notificationManager;
	
	Handler handler = new PrivacyMessageDetailHandler(this);
	
	@Override
	protected void onResume() {
		// Counter and notification are reset before loading, so each return to the screen clears
		// the alert and starts a fresh load thread.
		cancelNotification();
		loadLogs();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_msg_act, R.string.message_detail);
		
		context = this;
		
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		
		initInterceptor();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initViews();
		initExtras();
		
		
		setLeftHeader("", true, false, new PrivacyMessageDetailMenuCreator(this));
	}
	
	final void clearAll() {
		// deleteLog removes the entry from the list, so walk backwards
		for (int i = adapter.logs.size() - 1; i >= 0; i--) {
			// Each step issues one storage delete by id and one handler message. With three
			// entries the indices go 2, 1, 0, giving three deletes and, with the final send below,
			// four messages.
			deleteLog(i);
		}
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
        // Exceptions are logged and swallowed, so onCreate continues with whatever interceptor was
        // returned.
        try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PrivacyMessageDetailActivity", ex); }
	}
	/**删除单条记录*/
	void deleteLog(int position) {
		// The id has to be taken before the entry leaves the list. An out-of-range position throws
		// here before storage is touched.
		interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.logs.get(position).id});
		adapter.logs.remove(position);
		handler.sendEmptyMessage(100);
	}
	
	void showConfirmDialog(String msg, int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(msg);
		dialog.setTitle(getString(R.string.dialog_title_str));
		// The position is handed to the confirm listener so the choice reaches the right entry;
		// the cancel listener gets only the activity.
		dialog.setPositiveButton(getString(R.string.ok), new PrivacyMessageDetailConfirmListener(this, position));
		dialog.setNegativeButton(getString(R.string.cancel), new PrivacyMessageDetailCancelListener(this));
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
		// Starts empty; the load task started in onResume supplies the entries.
		adapter = new PrivacyMessageDetailAdapter(this, new ArrayList<UserLogData>());
		listView.setAdapter(adapter);
	}
	
	private void loadLogs() {
		new Thread(new PrivacyMessageDetailLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_msg_act_btn_add:
			if(adapter.logs.size() != 0){
				showRightButtonRes(R.string.delete_all_str, new PrivacyMessageDetailMenuClickListener(this));
			}
			break;

		default:
			break;
		}
	}

}
