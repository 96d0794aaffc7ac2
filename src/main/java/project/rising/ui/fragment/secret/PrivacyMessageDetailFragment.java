/*
 * Shows the private-message log for one number, taken from the launching intent's "phoneNumber"
 * extra. That extra is set by PrivacyMessageFragment when a row is tapped. Each resume clears the
 * message notification and starts a background loader runnable. The handler redraws the list on
 * message 100, which every deletion also posts. Tapping a row toggles its action strip, keeping at
 * most one strip open. The strip's buttons reach onChildClick, which dials, composes an SMS, or
 * asks for confirmation before deleteLog removes the entry.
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
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserLogData;
import project.rising.R;

public class PrivacyMessageDetailFragment extends BaseListLoaderFragment
		implements View.OnClickListener, ExpandGroupItemListener {
	InterceptorService interceptorModule;
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");
	private NotificationManager notificationManager;
	String phoneNumber;
	/**
	 * Message 100 is the redraw signal used by every delete path in this class.
	 */
	Handler handler = new PrivacyMessageDetailHandler(this);

	/**
	 * The stored row is deleted by id first, then the in-memory entry is removed. Removal shifts
	 * later indexes down by one, so a caller holding other indexes must account for that.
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
				new PrivacyMessageDetailDeleteConfirmListener(this, index));
		dialog.setPositiveButton(getString(R.string.cancel),
				new PrivacyMessageDetailDismissListener(this));
		dialog.create().show();
	}

	private void initInterceptor() {
		interceptorModule = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptorModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
	}

	private void clearNotification() {
		// The private-message counter is zeroed and notification 1001 is cancelled;
		// PrivacyMessageFragment uses the same id.
		interceptorModule.getSettings().setVipMsgNotifyTimes(0);
		notificationManager.cancel(1001);
	}

	private void startLoadingThread() {
		new Thread(new PrivacyMessageDetailLoadRunnable(this)).start();
	}

	final void deleteAll() {
		// deleteLog removes the entry, so walk from the end
		for (int i = items.size() - 1; i >= 0; i--) {
			deleteLog(i);
		}
		// The list is already empty here, so the clear and the final message 100 only force one
		// more redraw.
		items.clear();
		handler.sendEmptyMessage(100);
	}

	@Override
	protected void initData() {
		headerView.setTitle(R.string.message_detail);
		titleText.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
	}

	@Override
	protected <T extends StorageRecord> void bindItemView(int position, T item,
			ListItem viewHolder) {
		CheckBoxItemViewHolder holder = (CheckBoxItemViewHolder) viewHolder;
		UserLogData data = (UserLogData) item;
		holder.firstText.setText(data.label);
		holder.fourthText.setText(data.message);
		String date = DATE_FORMAT.format(new Date(data.timestamp));
		holder.secondText.setText(date);
		holder.fifthText.setVisibility(View.GONE);
		// A duration of 2011 marks an inbox message. Any other value is shown as outbox.
		holder.thirdText
				.setText(data.duration == 2011L ? R.string.inbox
						: R.string.outbox);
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
		progressLayout.setOnClickListener(new PrivacyMessageDetailClickListener(
				this));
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

	public void resetSelection() {
		for (int i = 0; i < items.size(); i++) {
			((UserLogData) items.get(i)).enabled = false;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapter(CheckBoxItemViewHolder.class, this);
		phoneNumber = this.getActivity().getIntent()
				.getStringExtra("phoneNumber");
		// This must run before onResume, because clearNotification uses both interceptorModule and
		// notificationManager.
		initInterceptor();
		notificationManager = (NotificationManager) getActivity()
				.getSystemService(context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onResume() {
		// The notification is cleared before the reload starts, so returning to this screen
		// dismisses it every time.
		clearNotification();
		startLoadingThread();
		super.onResume();
	}
}
