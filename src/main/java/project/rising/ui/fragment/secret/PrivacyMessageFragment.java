/*
 * Lists the private-message log entries kept by the interceptor module. Tapping a row opens
 * FunctionListActivity with list type 200 and the row's label as "phoneNumber", which shows that
 * number's detail screen. Each resume zeroes the message counter, cancels notification 1001 and
 * starts a background loader runnable. The handler redraws the list on message 100. The delete-all
 * control routes through a click listener to clearMessages, which removes every type-2000 log.
 */
package project.rising.ui.fragment.secret;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.interceptor.InterceptorService;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserLogData;
import project.rising.R;

public class PrivacyMessageFragment extends BaseListLoaderFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ExpandGroupItemListener {
	InterceptorService interceptorModule;
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");
	private NotificationManager notificationManager;
	/**
	 * Message 100 sent here tells the handler to redraw the list.
	 */
	Handler handler = new PrivacyMessageHandler(this);

	private void initInterceptor() {
		interceptorModule = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptorModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
	}

	private void clearNotification() {
		interceptorModule.getSettings().setVipMsgNotifyTimes(0);
		notificationManager.cancel(1001);
	}

	private void startLoadingThread() {
		new Thread(new PrivacyMessageLoadRunnable(this)).start();
	}

	/**
	 * Every stored message log (type 2000) is deleted, and the in-memory list is emptied and
	 * redrawn through message 100.
	 */
	final void clearMessages() {
		interceptorModule.getUserLogStorage().deleteByType(2000);
		items.clear();
		handler.sendEmptyMessage(100);
	}

	@Override
	protected void initData() {
		titleText.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		setTitleRes(R.string.privacy_message);
	}

	@Override
	protected <T extends StorageRecord> void bindItemView(int position, T item,
			ListItem viewHolder) {
		CheckBoxItemViewHolder holder = (CheckBoxItemViewHolder) viewHolder;
		UserLogData data = (UserLogData) item;
		holder.firstText.setText(data.label);
		holder.fourthText.setVisibility(View.VISIBLE);
		holder.fourthText.setText(data.message);
		holder.fifthText.setVisibility(View.GONE);
		String date = DATE_FORMAT.format(new Date(data.timestamp));
		holder.secondText.setText(date);
		// A duration of 2011 marks an inbox message. Any other value is shown as outbox.
		holder.thirdText
				.setText(data.duration == 2011L ? R.string.inbox
						: R.string.outbox);
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childIndex) {

	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(context, FunctionListActivity.class);
		// The label is passed as the number, so the detail screen shows the entries whose label
		// matches it.
		intent.putExtra("phoneNumber", ((UserLogData) items.get(position)).label);
		intent.putExtra("FunctionListType", 200);
		startActivity(intent);
	}

	@Override
	protected void initViews() {
		setLoadingVisible(true);
		firstText.setText(R.string.delete_all_str);
		progressLayout.setOnClickListener(new PrivacyMessageClickListener(this));
		// The delete-all area starts disabled. Its listener cannot fire until other code enables
		// it.
		progressLayout.setEnabled(false);
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public List getItems() {
		// An empty list is returned here; the entries arrive through the loader runnable and the
		// handler.
		return new ArrayList<UserLogData>();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View setting, int position,
			long id) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapter(CheckBoxItemViewHolder.class, this);

		// This must run before onResume, because clearNotification uses both interceptorModule and
		// notificationManager.
		initInterceptor();
		notificationManager = (NotificationManager) getActivity()
				.getSystemService(context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onResume() {
		// The counter is reset and the notification cancelled before the reload thread starts.
		clearNotification();
		startLoadingThread();
		super.onResume();
	}
}
