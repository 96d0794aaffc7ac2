/*
 * Shows a dialog of calls from unknown numbers held in the shared SpamFilterCommon.unknownCallList
 * and lets the user mark entries for the intercept list. Each onResume with pending entries
 * restarts a timer that runs CountdownTask every second, snapshots the shared list into
 * unknownItems and rebuilds the dialog; with no entries pending, the activity finishes. The dialog
 * buttons and listeners call back into this fragment: showSelectedDialog lists the marked numbers
 * for confirmation, and addToInterceptList stores a single number. cancelTimerAndFinish stops the
 * timer and clears the shared list before leaving.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.ScrollBackListView;
import project.rising.R;

/**
 * 陌生来电显示界面
 */
public class UnknownCallFragment extends BaseContentFragment
{
	/**
	 * 陌生电话留存
	 */
	ArrayList<SpamEntry> unknownItems;
	private LayoutInflater inflater;
	/**
	 * 显示列表
	 */
	private ScrollBackListView callList;
	/**
	 * Recreated on each onResume that has pending calls; the old timer must be cancelled first, as
	 * onResume and cancelTimerAndFinish do, or two timers would both run CountdownTask.
	 */
	Timer countdownTimer;
	/**
	 * Seconds remaining, reset to 30 whenever the timer restarts.
	 */
	int countdown;
	private CustomDialog callDialog;
	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * creates the fragment.
	 */
	Handler uiHandler = new CountdownHandler(this);
	/**
	 * 列表适配器
	 */
	UnknownCallFragment$CallAdapter listAdapter;
	ContactsEngine contactHelper;
	/**
	 * 选中显示视图
	 */
	LinearLayout listLayout;
	TextView warningText;
	LinearLayout headerLayout;
	TextView hintText;
	private Button actionButton;

	final void cancelTimerAndFinish()
	{
		// The timer is still null when onResume found no pending calls, so the check avoids a null
		// dereference.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		SpamFilterCommon.unknownCallList.clear();
		getActivity().finish();
	}

	/**
	 * 添加号码到骚扰拦截名单
	 * 
	 * @param info
	 */
	void addToInterceptList(SpamEntry info, int mode)
	{
		InterceptorService oneModule = (InterceptorService)AntiVirusApplication.getModule(
				AntiVirusDefined$FunctionModule.INTERCEPTOR.asModule());
		// A missing module or missing storage returns silently, so nothing is added and the caller
		// gets no signal.
		if (oneModule == null) {
			return;
		}
		oneModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		UserListStorage listStorage = oneModule.getUserListStorage();
		if (listStorage == null) {
			return;
		}
		// Numbers for which isListedPhone is true are skipped, so adding the same number twice
		// inserts it only once.
		if (!listStorage.isListedPhone(info.number)) {
			UserListInfo userList = new UserListInfo();
			// The new entry sets both the message and call flags to 1, takes a placeholder name
			// from resources, and uses mode as the list type.
			userList.message = 1;
			userList.call = 1;
			userList.name = getString(R.string.unknown_call_unknow_name);
			userList.phone = info.number;
			userList.type = mode;
			listStorage.insertAll(new UserListInfo[]{userList});
		}
	}

	/**
	 * 添加陌生电话到Dialog视图显示
	 * 
	 * @param name
	 */
	private void showUnknownCallDialog(String name)
	{
		View view = inflater.inflate(R.layout.unknown_call_dialog, null);
		TextView prompt = (TextView)view.findViewById(R.id.text1);
		prompt.setText(R.string.unknown_call_message);// 设置提醒
		// As on the one-ring screen, the adapter is bound to the shared list, while unknownItems
		// is a shallow clone holding the same SpamEntry objects.
		listAdapter = new UnknownCallFragment$CallAdapter(this, context, SpamFilterCommon.unknownCallList);
		callList = (ScrollBackListView)view.findViewById(R.id.mListView);
		callList.setAdapter(listAdapter);
		callList.setItemsCanFocus(false);
		callList.setChoiceMode(ScrollBackListView.CHOICE_MODE_MULTIPLE);
		callList.setCacheColorHint(0);
		callList.setDividerHeight(0);
		callList.setSelector(context.getResources().getDrawable(R.drawable.list_dialog_item_selector));
		headerLayout = (LinearLayout)view.findViewById(R.id.mLinearLayout);
		hintText = (TextView)view.findViewById(R.id.timer);
		actionButton = (Button)view.findViewById(R.id.close);
		actionButton.setOnClickListener(new UnknownCallHideListener(this));// 设置动作监听器
		CustomDialogBuilder customBuilder = new CustomDialogBuilder(context);
		customBuilder.setCustomView(view);
		customBuilder.setTitle(getString(R.string.unknown_call_notify));
		customBuilder.setIcon(R.drawable.notification);
		customBuilder.setPositiveButton(getString(R.string.unknown_call_button1), new UnknownCallMarkConfirmListener(this));
		customBuilder.setNegativeButton(getString(R.string.unknown_call_button3), new UnknownCallUnmarkConfirmListener(this));
		customBuilder.setNeutralButton(getString(R.string.unknown_call_button2), new UnknownCallResetListener(this));
		// A dialog left from an earlier onResume is dismissed first, so rebuilding does not stack
		// list dialogs.
		if (callDialog != null) {
			callDialog.dismiss();
		}
		CustomDialog alertDialog = customBuilder.create();
		// The new dialog is kept in callDialog so the next rebuild can dismiss it.
		callDialog = alertDialog;
		alertDialog.show();
		alertDialog.setOnCancelListener(new UnknownCallDismissListener(this));
	}

	/**
	 * 显示选中陌生电话Dialog视图
	 */
	void showSelectedDialog(String contactTitle)
	{
		View view = inflater.inflate(R.layout.unknown_call_selected_dialog, null);
		listLayout = (LinearLayout)view.findViewById(R.id.listLinearLayout);
		warningText = (TextView)view.findViewById(R.id.text2);
		warningText.setText("");
		warningText.setTextColor(Color.RED);
		// Because the clone shares its SpamEntry objects with the shared list, a mark set through
		// either list shows up here, and only marked entries get a row.
		for (int i = 0; i < unknownItems.size(); i++) {
			View contactView = inflater.inflate(R.layout.unknown_call_selected_item, null);
			TextView contactName = (TextView)contactView.findViewById(R.id.text1);
			TextView contactNumber = (TextView)contactView.findViewById(R.id.text2);
			SpamEntry contact = unknownItems.get(i);
			if (unknownItems.get(i).marked) {
				// Both text views show the number; no contact lookup is done for the name.
				contactName.setText(contact.number);
				contactNumber.setText(contact.number);
				listLayout.addView(contactView);
			}
		}
		CustomDialogBuilder customBuilder = new CustomDialogBuilder(context);
		customBuilder.setCustomView(view);
		customBuilder.setTitle(getString(R.string.unknown_call_notify));
		customBuilder.setIcon(R.drawable.notification);
		customBuilder.setPositiveButton(getString(R.string.ok), new ContactSaveConfirmListener(this));
		customBuilder.setNegativeButton(getString(R.string.cancel), new UnknownCallCloseListener(this));
		CustomDialog alertDialog = customBuilder.create();
		alertDialog.show();
		// Cancelling this dialog goes to UnknownCallCancelListener, separately from its two
		// buttons.
		alertDialog.setOnCancelListener(new UnknownCallCancelListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back stops the timer, clears the shared list and finishes, and the event still goes on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelTimerAndFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The base fragment's header is removed from the content layout before the contacts engine
		// and inflater are set up.
		contentLayout.removeView(headerView);
		contactHelper = new ContactsEngine(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		if (SpamFilterCommon.unknownCallList.size() > 0) {
			// The task is scheduled with no delay and a 1000 ms period, so it runs at once and
			// then once a second while countdown starts from 30.
			countdown = 30;// 设置30秒
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
			// The snapshot is refreshed on every resume, so showSelectedDialog sees the entries
			// pending at the last resume.
			unknownItems = (ArrayList<SpamEntry>)SpamFilterCommon.unknownCallList.clone();
			showUnknownCallDialog("");
		} else {
			getActivity().finish();
		}
		// super.onResume runs after the dialog is built; on the empty path it still runs after
		// finish has been requested.
		super.onResume();
	}
}
