/*
 * Shows a dialog listing the numbers in the shared SpamFilterCommon.oneSoundCallList and lets the
 * user pick entries to add to the one-ring filter's user list. onActivityCreated first starts the
 * filter module to get its storage. If the shared list has entries, it snapshots them into
 * selectedItems and opens the dialog; if the list is empty, it finishes the activity at once. The
 * dialog's confirm, cancel and dismiss listeners call back into this fragment. Leaving through
 * clearAndFinish or the back key empties the shared list before finishing.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.module.function.onesoundfilter.OneSoundFilterService;
import com.module.function.onesoundfilter.storage.UserListInfo;
import com.module.function.onesoundfilter.storage.UserListDao;
import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.ScrollBackListView;
import project.rising.R;

/**
 * 一号骚扰拦截电话来去显示列表
 */
public class OneSoundCallFragment extends BaseContentFragment
{
	/**
	 * 骚扰号码留存
	 */
	ArrayList<SpamEntry> selectedItems;
	/**
	 * 来电列表适配器
	 */
	OneSoundCallFragment$CallAdapter listAdapter;
	private ScrollBackListView callList;

	/**
	 * 骚扰号码
	 */
	private String callNumber;
	private LayoutInflater inflater;

	private OneSoundFilterService oneModule;
	/**
	 * Null until initFilterModule runs, so insertFilterItem only works after onActivityCreated.
	 */
	UserListDao oneStorage;

	/**
	 * Clears the shared list before finishing, as the back key also does.
	 */
	final void clearAndFinish()
	{
		SpamFilterCommon.oneSoundCallList.clear();
		getActivity().finish();
	}

	/**
	 * 添加号码到拦截名单
	 */
	final void insertFilterItem(int type, int by, String name, String number)
	{
		// Builds one entry with type fixed at 1 (black) and stores it through the user list DAO as a
		// one-element array.
		UserListInfo userList = new UserListInfo();
		userList.phone = number;
		userList.type = 1;
		userList.name = name;
		// The type argument is stored as the message flag and the by argument as the call flag;
		// the record type stays at 1 whatever the caller passes.
		userList.message = type;
		userList.call = by;
		oneStorage.insert(new UserListInfo[]{userList});
	}

	/**
	 * 显示列表选择Dialog
	 * 
	 * @param name
	 */
	private void showCallListDialog(String name)
	{
		View view = inflater.inflate(R.layout.one_sound_call_dialog, null);
		// The adapter gets the shared list itself, not selectedItems; because ArrayList.clone is
		// shallow, both lists hold the same SpamEntry objects.
		listAdapter = new OneSoundCallFragment$CallAdapter(this, context, SpamFilterCommon.oneSoundCallList);
		callList = (ScrollBackListView)view.findViewById(R.id.mListView);
		callList.setAdapter(listAdapter);
		callList.setItemsCanFocus(false);
		callList.setChoiceMode(ScrollBackListView.CHOICE_MODE_MULTIPLE);
		callList.setCacheColorHint(0);
		callList.setDividerHeight(0);
		callList.setSelector(context.getResources().getDrawable(R.drawable.list_item_selector));
		CustomDialogBuilder customBuilder = new CustomDialogBuilder(context);
		customBuilder.setCustomView(view);
		customBuilder.setTitle(getString(R.string.one_sound_call_title));
		customBuilder.setIcon(R.drawable.notification);
		customBuilder.setPositiveButton(getString(R.string.one_sound_call_button), new CallReminderConfirmListener(this));
		customBuilder.setNegativeButton(getString(R.string.cancel), new CallReminderCancelListener(this));
		CustomDialog dialog = customBuilder.create();
		dialog.show();
		// The cancel listener is set after show, and it handles cancellation separately from the
		// two buttons.
		dialog.setOnCancelListener(new CallReminderDismissListener(this));
	}

	/**
	 * 初始化模块
	 */
	void initFilterModule()
	{
		oneModule = (OneSoundFilterService)AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ONESOUNDCALL);
		// The module is given the application database before getUserList is called for the
		// storage.
		oneModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		oneStorage = oneModule.getUserList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back clears the shared list and finishes, but the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SpamFilterCommon.oneSoundCallList.clear();
			getActivity().finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initFilterModule();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (SpamFilterCommon.oneSoundCallList.size() > 0) {
			// The shallow copy is taken before the dialog opens, so clearing the shared list later
			// does not empty selectedItems.
			selectedItems = (ArrayList<SpamEntry>)SpamFilterCommon.oneSoundCallList.clone();
			showCallListDialog(getString(R.string.one_sound_call_message1) + "\"" + callNumber + "\""
					+ getString(R.string.one_sound_call_message2));
		} else {
			getActivity().finish();
		}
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
		super.onResume();
	}
}
