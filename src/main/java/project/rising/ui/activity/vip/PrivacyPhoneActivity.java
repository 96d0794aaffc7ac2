/*
 * Shows call-log entries from PrivacyDao in a list and offers a navigation menu to the other
 * privacy screens. Each onResume clears the unread count and the notification, then loads the logs
 * on a worker thread and posts them back to the main thread through handler. Message 100 refreshes
 * the list and switches between the delete-all button, shown while entries exist, and a
 * placeholder button shown when the list is empty. Delete-all asks for confirmation, then removes
 * the logs in storage and clears the list; deleteItem removes a single entry keyed by its logTime.
 */
package project.rising.ui.activity.vip;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.module.function.spamfilter.UserLogData;
import com.module.function.vip.PrivacyDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.storage.dao.PrivacyDao;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.QuickMenuItem;

public class PrivacyPhoneActivity extends BaseActivity implements View.OnClickListener {

	private ScrollBackListView listView;
	CallLogAdapter adapter;
	/**
	 * Created as an activity field, so it runs on the main thread. Message 100 refreshes the list
	 * and toggles the two buttons by item count.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 100) {
				adapter.notifyDataSetChanged();
				if (adapter.items.size() == 0) {

					deleteAllButton.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				} else {
					addButton.setVisibility(View.VISIBLE);
					deleteAllButton.setVisibility(View.GONE);
				}
			}
		};
	};

	/**
	 * addButton is relabeled and acts as delete-all. deleteAllButton is the placeholder shown
	 * while the list is empty.
	 */
	Button addButton, deleteAllButton;
	PrivacyDataManager dataManager;
	Context context;
	private NotificationManager notificationManager;
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_msg_act_btn_add:
			// The confirmation is offered only when entries exist.
			if (adapter.items.size() != 0) {
				requestConfirm(new Runnable() {

					@Override
					public void run() {
						deleteAll();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_msg_act,
				R.string.privacy_phone);
		context = this;
		// PrivacyDao supplies all queries and deletions through the PrivacyDataManager interface.
		dataManager = new PrivacyDao(appContext);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		initViews();
		buildMenu();
		// The title text is cleared while the sliding menu is open and restored to titleStr when
		// it closes.
		initSlidingMenu("", true, false, new OnSlideStateListener() {
			
			@Override
			public void onSlideStateChanged(boolean isOpen) {
				if (isOpen) {
					title.setText("");
				} else {
					title.setText(titleStr);
				}
			}
		});

	}

	/**
	 * Builds nine entries in a fixed order. Only the phone entry is marked as the header.
	 */
	private void buildMenu() {
		List<QuickMenuItem> menuItems = new ArrayList<QuickMenuItem>();
		QuickMenuItem noteBook = new QuickMenuItem();
		noteBook.label = getString(R.string.note_book);
		noteBook.intent = new Intent(context, PrivacyNoteBookActivity.class);
		menuItems.add(noteBook);

		QuickMenuItem contact = new QuickMenuItem();
		contact.label = getString(R.string.privacy_contact);
		contact.intent = new Intent(context, PrivacyContactActivity.class);
		menuItems.add(contact);

		QuickMenuItem message = new QuickMenuItem();
		message.label = getString(R.string.privacy_msg);
		message.intent = new Intent(context, PrivacyMessageActivity.class);
		menuItems.add(message);

		QuickMenuItem phone = new QuickMenuItem();
		phone.label = getString(R.string.privacy_phone);
		phone.intent = new Intent(context, PrivacyPhoneActivity.class);
		phone.header = true;
		menuItems.add(phone);

		QuickMenuItem photo = new QuickMenuItem();
		photo.label = getString(R.string.photo);
		photo.intent = new Intent(context, PrivacyPhotoActivity.class);
		menuItems.add(photo);

		QuickMenuItem audio = new QuickMenuItem();
		audio.label = getString(R.string.audio);
		audio.intent = new Intent(context, PrivacyAudioActivity.class);
		menuItems.add(audio);

		QuickMenuItem video = new QuickMenuItem();
		video.label = getString(R.string.video);
		video.intent = new Intent(context, PrivacyVideoActivity.class);
		menuItems.add(video);

		QuickMenuItem app = new QuickMenuItem();
		app.label = getString(R.string.application);
		app.intent = new Intent(context, PrivacyApplicationActivity.class);
		menuItems.add(app);

		QuickMenuItem otherFile = new QuickMenuItem();
		otherFile.label = getString(R.string.other_files);
		otherFile.intent = new Intent(context, PrivacyOtherFilesActivity.class);
		menuItems.add(otherFile);
		showNavigationMenu(menuItems);

	}

	/**
	 * Starts with an empty list, the placeholder visible and delete-all hidden until the first
	 * message 100.
	 */
	private void initViews() {
		addButton = (Button) findViewById(R.id.privacy_msg_act_btn_add);
		addButton.setText(R.string.delete_all_str);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllButton.setVisibility(View.VISIBLE);

		listView = (ScrollBackListView) findViewById(R.id.privacy_msg_act_list);
		adapter = new CallLogAdapter(PrivacyPhoneActivity.this,
				new ArrayList<UserLogData>());
		listView.setAdapter(adapter);
	}

	/**
	 * The query runs off the main thread, and the adapter is changed only on the main thread
	 * through handler.post. A null result leaves the old items in place, but message 100 is still
	 * sent.
	 */
	private void startLoading() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<UserLogData> list = dataManager.queryLogs(1001, 1000);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (list != null) {
							adapter.items.clear();
							adapter.items.addAll(list);
							adapter.notifyDataSetChanged();
						}
						handler.sendEmptyMessage(100);
					}
				});
			}
		}).start();
	}

	final void deleteAll() {

		// Deletes in storage first, then clears the in-memory list and refreshes the buttons
		// through message 100.
		dataManager.deleteLogsByType(1000);
		adapter.items.clear();
		handler.sendEmptyMessage(100);
	}

	/**
	 * OK deletes the entry at the given position, and either button closes the dialog.
	 */
	private void showConfirmDialog(final String string, final int position) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage(string);
		builder.setTitle(getString(R.string.dialog_title_str));

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteItem(position);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume. The list is reloaded on each resume, so changes made
		// elsewhere show up.
		clearNotification();
		startLoading();
		super.onResume();
	}

	private void clearNotification() {
		// Resets the unread count to 0 and cancels notification 1003.
		dataManager.resetUnreadCount(0);
		notificationManager.cancel(1003);
	}

	private void deleteItem(int position) {

		// The storage row is deleted by the entry's logTime, then removed from the adapter by
		// position, so position must index the current items.
		dataManager.deleteLogs(new long[] { ((UserLogData) adapter.items.get(position)).logTime });
		adapter.items.remove(position);
		handler.sendEmptyMessage(100);
	}

}
