/*
 * Lists the intercepted call-log entries for private contacts, using the same loader, handler and
 * action-strip pattern as the message detail screen. Each resume zeroes the call-intercept
 * counter, cancels notification 1003 and starts a background loader runnable. Message 100 to the
 * handler redraws the list after loading or deleting. Tapping a row opens its strip of dial, SMS
 * and delete buttons, with at most one strip open. Delete-all removes every type-1000 log.
 */
package project.rising.ui.fragment.secret;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.calllog.CallLogManager;
import com.module.base.message.SmsQuery;
import com.module.function.interceptor.InterceptorService;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserLogData;
import project.rising.R;

public class PrivacyPhoneFragment extends BaseListLoaderFragment implements
		View.OnClickListener, ExpandGroupItemListener {
	InterceptorService interceptorModule;
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");
	private NotificationManager notificationManager;
	Handler handler = new PrivacyPhoneHandler(this);

	/**
	 * The stored row is deleted by id first, then the in-memory entry is removed and a redraw is
	 * posted. Later indexes shift down by one.
	 */
	void deleteLog(final int position) {
		interceptorModule.getUserLogStorage().deleteByIds(
				new long[] { ((UserLogData) items.get(position)).id });
		items.remove(position);
		handler.sendEmptyMessage(100);
	}

	private void showDeleteDialog(final String title, final int index) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(title);
		dialog.setTitle(getString(R.string.dialog_title_str));

		// The confirm listener carries the index, so the row deleted is the one chosen when the
		// dialog opened.
		dialog.setNegativeButton(getString(R.string.ok),
				new PrivacyPhoneDeleteConfirmListener(this, index));
		dialog.setPositiveButton(getString(R.string.cancel),
				new PrivacyPhoneDismissListener(this));
		dialog.create().show();
	}

	private void initInterceptor() {
		interceptorModule = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptorModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
	}

	/**
	 * Unlike the message screens, this resets the call count rather than the private-message
	 * count, and cancels notification 1003.
	 */
	private void clearNotification() {
		interceptorModule.getSettings().setCallInterceptCount(0);
		notificationManager.cancel(1003);
	}

	private void startLoadingThread() {
		new Thread(new PrivacyPhoneLoadRunnable(this)).start();
	}

	/**
	 * Every stored call log (type 1000) is deleted, and the shown list is emptied and redrawn
	 * through message 100.
	 */
	final void deleteAll() {
		interceptorModule.getUserLogStorage().deleteByType(1000);
		items.clear();
		handler.sendEmptyMessage(100);
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.privacy_phone);
		titleText.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
	}

	@Override
	protected <T extends StorageRecord> void bindItemView(int position, T item,
			ListItem viewHolder) {
		ImageItemViewHolder holder = (ImageItemViewHolder) viewHolder;
		UserLogData data = (UserLogData) item;
		String min;
		// A non-empty packageName is shown before the label in angle brackets. For example, "Home"
		// with "12345" shows "Home<12345>"; an empty packageName shows just "12345".
		if (data.packageName.length() > 0) {
			min = data.packageName + "<" + data.label + ">";
		} else {
			min = data.label;
		}

		holder.firstText.setText(min);
		String date = DATE_FORMAT.format(new Date(data.timestamp));
		holder.thirdText.setText(date);
		// Checkboxes and images in this holder are not used for call rows, so all of them are
		// hidden.
		holder.firstCheckBox.setVisibility(View.GONE);
		holder.secondCheckBox.setVisibility(View.GONE);
		holder.thirdImage.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		holder.firstImage.setVisibility(View.GONE);
		holder.thirdImage.setVisibility(View.GONE);

		String typeTitle = "";
		// 1011 is shown as incoming, 1012 as outgoing and 1013 as missed. Any other value leaves
		// the type text empty.
		switch ((int) data.duration) {
		case 1011:
			typeTitle = context.getString(R.string.incoming_call_prompt);
			break;
		case 1012:
			typeTitle = context.getString(R.string.outgoing_call_prompt);
			break;
		case 1013:
			typeTitle = context.getString(R.string.missed_call_prompt);
			break;
		}
		holder.secondText.setText(typeTitle);
		holder.secondText.setVisibility(View.VISIBLE);

		// Only the row whose enabled flag is set shows the dial, send and delete buttons.
		if (data.enabled) {
			holder.container.setVisibility(View.VISIBLE);
			holder.secondButton
					.setText(R.string.dial_str);
			holder.thirdButton
					.setText(R.string.send_msg);
			holder.fourthButton
					.setText(R.string.delete_str);
		} else
			holder.container.setVisibility(View.GONE);
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childIndex) {
		// The group position identifies the button: 0 dials, 1 opens SMS compose, and 2 asks to
		// delete. The row's label is used as the phone number.
		switch (groupPosition) {
		case 0:
			CallLogManager.dialNumber(context,
					((UserLogData) items.get(childIndex)).label);
			break;
		case 1:
			SmsQuery.openSmsCompose(context, ((UserLogData) items.get(childIndex)).label);
			break;
		case 2:
			showDeleteDialog(getString(R.string.dialog_prompt_message),
					childIndex);
		}
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The flag is read before resetSelection clears every row. That way, tapping an open row
		// closes it, and tapping a closed row opens it alone.
		boolean enabled = ((UserLogData) items.get(position)).enabled;
		resetSelection();
		((UserLogData) items.get(position)).enabled = !enabled;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {
		setLoadingVisible(true);
		firstText.setText(R.string.delete_all_str);
		// The delete-all area starts disabled. Its listener cannot fire until other code enables
		// it.
		progressLayout.setEnabled(false);
		progressLayout.setOnClickListener(new PrivacyPhoneClickListener(this));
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
	public List<? extends StorageRecord> getItems() {
		// An empty list is returned here; the entries arrive through the loader runnable and the
		// handler.
		return new ArrayList<UserLogData>();
	}

	@Override
	public void onClick(View v) {
	}

	void resetSelection() {
		for (int i = 0; i < items.size(); i++) {
			((UserLogData) items.get(i)).enabled = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapter(ImageItemViewHolder.class, this);
		// This must run before onResume, because clearNotification uses the module and the
		// notification manager.
		initInterceptor();

		notificationManager = (NotificationManager) getActivity()
				.getSystemService(context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onResume() {
		clearNotification();
		startLoadingThread();
		super.onResume();
	}
}
