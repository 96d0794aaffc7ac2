/*
 * Shows the private message records kept by a PrivacyDao built over the activity's database. Each
 * resume clears the unread count and its notification, then loads records on a new thread.
 * Deleting one record goes through a confirm dialog whose listener carries the row position, and
 * delete-all clears storage type 2000 through a DeleteAllAction. Both delete paths update storage
 * first, then the adapter's list, then send message 100 to the handler.
 */
package project.rising.ui.activity.vip;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.module.function.spamfilter.UserLogData;
import com.module.function.vip.PrivacyDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import project.rising.R;
import project.rising.storage.dao.PrivacyDao;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.QuickMenuItem;

public class PrivacyMessageActivity extends BaseActivity implements android.view.View.OnClickListener{
	/**
	 * Formats times as four-digit year, month and day separated by dots, then hour and minute on a
	 * 24-hour clock. One instance is shared by every user of the class.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	Button deleteAllButton;
	Button disabledDeleteButton;
	Context context;
	PrivacyDataManager storage;
	RecordListAdapter adapter;
	private ScrollBackListView listView;
	/**
	 * Receives message 100 after each single delete or clear-all.
	 */
	Handler handler = new MessageListHandler(this);
	private NotificationManager notificationManager;

	private void buildTabs()
	{
		ArrayList<QuickMenuItem> menuItems = new ArrayList<QuickMenuItem>();
		QuickMenuItem menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.note_book);
		menuItem.intent = new Intent(context,PrivacyNoteBookActivity.class);
		menuItems.add(menuItem);

		QuickMenuItem menuItem2 = new QuickMenuItem();
		menuItem2.label = getString(R.string.privacy_contact);
		menuItem2.intent = new Intent(context,PrivacyContactActivity.class);
		menuItems.add(menuItem2);

		QuickMenuItem menuItem3 = new QuickMenuItem();
		menuItem3.label = getString(R.string.privacy_msg);
		menuItem3.intent = new Intent(context,PrivacyMessageActivity.class);
		menuItem3.header = true;
		menuItems.add(menuItem3);

		QuickMenuItem menuItem4 = new QuickMenuItem();
		menuItem4.label = getString(R.string.privacy_phone);
		menuItem4.intent = new Intent(context,PrivacyPhoneActivity.class);
		menuItems.add(menuItem4);

		QuickMenuItem menuItem5 = new QuickMenuItem();
		menuItem5.label = getString(R.string.photo);
		menuItem5.intent = new Intent(context,PrivacyPhotoActivity.class);
		menuItems.add(menuItem5);

		QuickMenuItem menuItem6 = new QuickMenuItem();
		menuItem6.label = getString(R.string.audio);
		menuItem6.intent = new Intent(context,PrivacyAudioActivity.class);
		menuItems.add(menuItem6);

		QuickMenuItem menuItem7 = new QuickMenuItem();
		menuItem7.label = getString(R.string.video);
		menuItem7.intent = new Intent(context,PrivacyVideoActivity.class);
		menuItems.add(menuItem7);

		QuickMenuItem menuItem8 = new QuickMenuItem();
		menuItem8.label = getString(R.string.application);
		menuItem8.intent = new Intent(context,PrivacyApplicationActivity.class);
		menuItems.add(menuItem8);

		QuickMenuItem menuItem9 = new QuickMenuItem();
		menuItem9.label = getString(R.string.other_files);
		menuItem9.intent = new Intent(context,PrivacyOtherFilesActivity.class);
		menuItems.add(menuItem9);
		showNavigationMenu(menuItems);
	}

	/**
	 * OK passes the row position to DeleteMessageListener, and cancel only gets the activity. The
	 * message text comes from the code that opens the dialog.
	 */
	private void showConfirmDialog(String message, final int position)
	{
	    CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.dialog_title_str));
		builder.setPositiveButton(getString(R.string.ok), new DeleteMessageListener(this,position));
		builder.setNegativeButton(getString(R.string.cancel), new CancelListener(this));
		builder.create().show();
	}

	static void accessDeleteRecord(PrivacyMessageActivity activity, int position)
	{
		activity.deleteRecord(position);
	}

	static void accessShowConfirmDialog(PrivacyMessageActivity activity, String message, int position)
	{
		activity.showConfirmDialog(message, position);
	}

	/**
	 * Resets the stored unread count to zero and cancels notification 1001, so coming back to this
	 * screen clears both.
	 */
	private void clearNotifications()
	{
		this.storage.setUnreadCount(0);
		this.notificationManager.cancel(1001);
	}

	/**
	 * The record's logTime is the id given to deleteRecords. Storage is updated before the
	 * in-memory list. position must index adapter.items, and removing it shifts every later row
	 * down by one.
	 */
	private void deleteRecord(int position)
	{
		long ids[] = new long[1];
		ids[0] = ((UserLogData)this.adapter.items.get(position)).logTime;
	    this.storage.deleteRecords(ids);
	    this.adapter.items.remove(position);
	    this.handler.sendEmptyMessage(100);

	}

	/**
	 * The delete-all button starts hidden, and the delete_all_btn_disable button starts visible.
	 */
	private void initViews()
	{
	    this.deleteAllButton = ((Button)findViewById(R.id.privacy_msg_act_btn_add));
	    this.deleteAllButton.setText(R.string.delete_all_str);
	    this.deleteAllButton.setOnClickListener(this);
	    this.deleteAllButton.setVisibility(View.GONE);
	    this.disabledDeleteButton = ((Button)findViewById(R.id.delete_all_btn_disable));
	    this.disabledDeleteButton.setVisibility(View.VISIBLE);
	    this.listView = ((ScrollBackListView)findViewById(R.id.privacy_msg_act_list));
		this.adapter = new RecordListAdapter(this, new ArrayList());
	    this.listView.setAdapter(this.adapter);
	}


	/**
	 * Runs LoadMessagesRunnable on a new thread, so loading does not block the UI thread.
	 */
	private void loadRecords()
	{
	    new Thread(new LoadMessagesRunnable(this)).start();
	}

	/**
	 * Removes every record of storage type 2000, then empties the list and signals the handler.
	 */
	final void clearAllRecords()
	{
	    this.storage.clearRecords(2000);
	    this.adapter.items.clear();
	    this.handler.sendEmptyMessage(100);
	}

	/**
	 * Delete-all is offered only when at least one record is listed. With an empty list, a tap
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.privacy_msg_act_btn_add:
			if (adapter.items.size() != 0)
				showDeleteAllDialog(new DeleteAllAction(this));
			break;
		default:
			break;
		}
	}

	/**
	 * context must be set before buildTabs creates its intents. storage is a new PrivacyDao over
	 * the database field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_msg_act, R.string.privacy_message);
		context = this;
		storage = new PrivacyDao(database);
		notificationManager = ((NotificationManager)getSystemService("notification"));
		initViews();
		buildTabs();
		initTitleBar("", true, false, new TitleBarListener(this));
	}

	/**
	 * Notifications are cleared before the load starts, so the unread count is already zero when
	 * the list reloads.
	 */
	@Override
	protected void onResume() {

		clearNotifications();
		loadRecords();
		super.onResume();
	}

}
