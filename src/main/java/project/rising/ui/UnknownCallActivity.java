/*
 * Shows a dialog listing the numbers in the shared SpamFilterCommon.unknownCallList, lets the user
 * mark entries, and can store a number in the interceptor's user list under a given category. Each
 * resume with a non-empty shared list restarts a once-a-second countdown at 30, takes a snapshot
 * of the list into callList and rebuilds the call dialog; with an empty list the activity
 * finishes. Dialog buttons, the close button, cancels and timer ticks go to listener, task and
 * handler classes built with this activity. closeAll cancels the timer, empties the shared list
 * and finishes, so a later launch shows only calls added afterwards.
 */
package project.rising.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.module.base.contacts.ContactsEngine;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import java.util.ArrayList;
import java.util.Timer;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

public class UnknownCallActivity extends Activity {

	private ScrollBackListView listView;
	private Button closeButton;
	UnknownCallActivity$CallAdapter adapter;
	TextView timerText;
	private Context context;
	ArrayList<SpamEntry> callList;
	Timer timer;
	/**
	 * Seconds remaining, reset to 30 on every resume; CountdownTimerTask receives this activity
	 * and is scheduled every 1000 ms.
	 */
	int countdown;
	private CustomDialog callDialog;
	private LayoutInflater inflater;
	LinearLayout listLayout;
	LinearLayout contactsLayout;
	TextView contactsHint;
	ContactsEngine contactsHelper;

	Handler handler = new UnknownCallHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		contactsHelper = new ContactsEngine(this.context);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	final void closeAll() {
		// A timer exists only if onResume found pending calls, so it can be null here.
		if (timer != null) {
			timer.cancel();
		}
		// After this clear, the next onResume finishes at once unless new calls have been added in
		// the meantime.
		SpamFilterCommon.unknownCallList.clear();
		finish();
	}
	
	/**
	 * Adds the number as a new user-list record (message and call flags set to 1, the given
	 * category as type, a fixed unknown-name string) unless storage already lists that phone; a
	 * number that is already listed is left unchanged. The interceptor module first runs execute
	 * with the app database, and an exception there is logged before the method continues.
	 */
	final void saveUnknownCall(SpamEntry	item, int category){
		InterceptorService	module = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR.getKey());
		try { module.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("UnknownCallActivity", ex); }
		
		if(module != null){
			UserListStorage	storage = module.getUserListStorage();
			if(storage != null){
				// insertAll takes an array, so the single record is wrapped in a one-element
				// array.
				UserListInfo[] items = new UserListInfo[1];
				
				if(storage.isListedPhone(item.number) != true){
					UserListInfo	record = new UserListInfo();
					
					record.message = 1;
					record.call = 1;
			        record.name = this.getString(R.string.unknown_call_unknow_name);
			        record.phone = item.number;
			        record.type = category;
					items[0] = record;
					
					storage.insertAll(items);
				}
			}
		}
	}
	
	private void showCallDialog(String str) {
		View view = inflater.inflate(R.layout.unknown_call_layout, null);

		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setText(R.string.unknown_call_message);

		// The adapter is bound to the shared unknownCallList and not to the callList copy, so
		// check state is changed on the shared entries.
		adapter = new UnknownCallActivity$CallAdapter(this, this.context, SpamFilterCommon.unknownCallList);
		listView = (ScrollBackListView) view.findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(0);
		listView.setSelector(this.context.getResources().getDrawable(R.drawable.list_dialog_item_selector));
		listLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);
		timerText = (TextView) view.findViewById(R.id.timer);
		closeButton = (Button) view.findViewById(R.id.close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		CustomDialogBuilder customBuilder = new CustomDialogBuilder(
				this.context);
		customBuilder.setCustomView(view);
		customBuilder.setTitle(getString(R.string.unknown_call_notify));
		customBuilder.setIcon(R.drawable.notification);
		customBuilder.setPositiveButton(
				getString(R.string.unknown_call_button1),
				new CallDialogPositiveListener(this));
		customBuilder.setNegativeButton(getString(R.string.unknown_call_button3),
				new CallDialogNegativeListener(this));

		customBuilder.setNeutralButton(getString(R.string.unknown_call_button2),
				new CallDialogNeutralListener(this));
		// Dismisses the dialog left from an earlier resume so that only one call dialog is open;
		// callDialog then points to the new dialog.
		if (callDialog != null) {
			callDialog.dismiss();
		}
		CustomDialog	dcDialog = customBuilder.create();
		callDialog = dcDialog;
		dcDialog.show();
		dcDialog.setOnCancelListener(new CallDialogCancelListener(this));
	}

	/**
	 * Builds a confirmation dialog with one row for each callList entry whose marked flag is set,
	 * showing its number in both text views. Unmarked entries are skipped: with three entries and
	 * only the second marked, one row is added.
	 */
	final void showContactsDialog(String str) {

		View contactsView = this.inflater.inflate(
				R.layout.unknown_call_contacts, null);

		contactsLayout = (LinearLayout) contactsView
				.findViewById(R.id.listLinearLayout);

		contactsHint = (TextView) contactsView.findViewById(R.id.text2);
		contactsHint.setText("");
		contactsHint.setTextColor(Color.RED);

		for (int i = 0; i < callList.size(); i++) {
			View view = this.inflater.inflate(
					R.layout.unknown_call_contacts_list_item, null);
			TextView textNameView = (TextView) view
					.findViewById(R.id.text1);
			TextView textNumberView = (TextView) view
					.findViewById(R.id.text2);
			SpamEntry entry = callList.get(i);
			if (callList.get(i).marked) {
				String name = entry.number;
				String number = entry.number;
				textNameView.setText(name);
				textNumberView.setText(number);
				this.contactsLayout.addView(view);
			}

		}

		CustomDialogBuilder customBuilder = new CustomDialogBuilder(
				this.context);
		customBuilder.setCustomView(contactsView);
		customBuilder.setTitle(getString(R.string.unknown_call_notify));
		customBuilder.setIcon(R.drawable.notification);
		customBuilder.setPositiveButton(getString(R.string.ok),
				new ContactsDialogOkListener(this));
		customBuilder.setNegativeButton(getString(R.string.cancel),
				new ContactsDialogNegativeListener(this));
		CustomDialog dlg = customBuilder.create();
		dlg.show();
		dlg.setOnCancelListener(new ContactsDialogCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		Logger.logDebug("UnknownCallActivity", " onDestroy ");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back clears the shared list and finishes before the default key handling runs.
		case KeyEvent.KEYCODE_BACK:
			closeAll();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {

		// Runs on every resume, including a return from another screen, so the countdown and the
		// dialog are rebuilt each time.
		if (SpamFilterCommon.unknownCallList.size() > 0) {
			this.countdown = 30;
			// A previous timer is cancelled first so two countdowns never run together; the new
			// one fires immediately (delay 0) and then every 1000 ms.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new CountdownTimerTask(this), 0L, 1000L);

			// ArrayList.clone is a shallow copy: the list is new but holds the same SpamEntry
			// objects, so marks set through the adapter on the shared list show up here, while
			// closeAll's clear of the shared list leaves this copy intact.
			callList =  (ArrayList<SpamEntry>)SpamFilterCommon.unknownCallList.clone();
			showCallDialog("");
		} else {
			finish();
		}
		super.onResume();

	}
}
