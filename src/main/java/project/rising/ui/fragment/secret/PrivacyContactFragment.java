/*
 * Shows the private contact list kept by the interceptor module and imports contacts, SMS and call
 * logs into it. buildImportMenu gives setupQuickMenu four entries that start picker activities for
 * result; onActivityResult reads the returned records and importRecords runs a save runnable on a
 * new thread. importUnlessDuplicate compares numbers with existing entries by their last nine
 * digits, and for each new one importContact stores the contact, copies its messages and call logs
 * into the interceptor log storage and deletes them from the system stores. loadContacts reads and
 * sorts the entries and sends them to handler as message 100; tapping a row expands it to show
 * dial, SMS and more buttons.
 */
package project.rising.ui.fragment.secret;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;
import com.module.base.message.MessageItem;
import com.module.base.message.SMSBoxMonitor;
import com.module.base.message.SmsQuery;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserLog;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.antilost.ContactsCalllogSmsImportFragment$Type;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserListData;
import project.rising.ui.view.QuickMenuItem;

public class PrivacyContactFragment extends BaseListLoaderFragment implements View.OnClickListener,  ExpandGroupItemListener {
	private static final int[] menuTitleIds = new int[] {
			R.string.functionContentContactsMenu, R.string.functionListSMS,
			R.string.functionListCalllog, R.string.functionContentNewMenu };

	/**
	 * One dialog row is built per id, so the more dialog shows two rows: delete, then recover.
	 */
	private static final int[] moreMenuIds = new int[] {
			R.string.privacyDelete, R.string.privacyRecover };

	private SmsQuery smsBoxManager;
	CallLogManager callLogManager;
	InterceptorService interceptorModule;
	CustomDialog dialog;
	/**
	 * Collects the numbers that importUnlessDuplicate skipped because they already exist.
	 */
	private List<String> importedNumbers = new ArrayList<String>();
	/**
	 * Receives message 100 carrying the list built by loadContacts.
	 */
	Handler handler = new PrivacyContactHandler(this);

	/**
	 * Does nothing when the list is empty. The negative button, labelled yescomfirm, leads to
	 * delete; the positive, labelled noconfirm, leads to restore; the neutral one dismisses.
	 */
	void showItemMenu(final int position) {
		if (items.size() == 0) {
			return;
		}
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(getString(R.string.privacyDeleteOrRestoreInfo));
		dialog.setTitle(getString(R.string.alertDialogTitle));
		dialog.setNegativeButton(getString(R.string.yescomfirm),
				new PrivacyContactDeleteConfirmListener(this, position));
		dialog.setPositiveButton(getString(R.string.noconfirm),
				new PrivacyContactRestoreConfirmListener(this, position));
		dialog.setNeutralButton(getString(R.string.changedialog),
				new PrivacyContactDismissListener(this));
		dialog.create().show();
	}

	/**
	 * Shows the base loading view, then hands the position and isDelete flag to a delete runnable
	 * on a new thread.
	 */
	void refreshAfterChange(int position, boolean isDelete) {
		super.showDefaultLoading();
		new Thread(new PrivacyContactDeleteRunnable(this, position, isDelete))
				.start();
	}

	private void importMessages(String number) {
		// The +86 prefix is stripped, and the stripped number is used for the lookup, log thread,
		// name and stored phone.
		number = number.replace("+86", "");
		List<MessageItem> messageItems = smsBoxManager.getMessagesByAddress(number);
		if (messageItems != null) {
			for (int i = 0; i < messageItems.size(); i++) {
				MessageItem message = messageItems.get(i);
				UserLog raw = new UserLog();
				raw.logThread = interceptorModule.getUserLogStorage()
						.getLogThreadByPhone(number);
				raw.name = new ContactsEngine(context).findNameByPhone(number);
				raw.phone = number;
				raw.content = message.getBody();
				raw.type = 2000;
				// Message type 1 maps to logId 2011; types other than 1 and 3 map to 2010.
				if (message.getType() == 1) {
					raw.logId = 2011L;
				} else if (message.getType() == 3) {
				} else {
					raw.logId = 2010L;
				}
				raw.logState = 0;
				raw.date = message.getDate();
				// Each message is inserted as its own record before it is deleted from the inbox.
				interceptorModule.getUserLogStorage().insertAll(new UserLog[] { raw });
				// Pause the SMS monitor while the moved message is deleted
				try {
					SMSBoxMonitor.monitorEnabled = false;
					SmsQuery.deleteSms(context, message.getId());
					SMSBoxMonitor.monitorEnabled = true;
				} catch (Exception e) {
					// Re-enables the monitor when the delete throws too, so a failed delete does
					// not leave it off.
					SMSBoxMonitor.monitorEnabled = true;
				}
			}
		}
	}

	/**
	 * Strips +86, dashes and spaces, e.g. "+86 138-0000-0000" becomes "13800000000", and uses that
	 * form for the contact, messages and call logs.
	 */
	private void importContact(String name, String number) {
		if (number != null) {
			number = number.replace("+86", "").replace("-", "").replace(" ", "");
		}
		UserListInfo contact = new UserListInfo();
		contact.name = name;
		contact.phone = number;
		contact.type = 2;
		contact.message = 1;
		contact.call = 1;
		interceptorModule.getUserListStorage().insertAll(new UserListInfo[] { contact });
		importMessages(number);
		importCallLogs(number);
	}

	private void importRecords(ArrayList<Common$TImportData> records) {
		// Shows the base loading view before the save runnable starts on a new thread.
		super.showDefaultLoading();
		new Thread(new PrivacyContactSaveRunnable(this, records)).start();
	}

	/**
	 * Every menu item carries the tapped row's position, so whichever action is chosen knows which
	 * contact it applies to; the built dialog is kept in the dialog field.
	 */
	private void showMoreDialog(int position) {
		View dialogLayout = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.more_dialog_layout, null);
		List<PrivacyMenuItem> menuItems = new ArrayList<PrivacyMenuItem>();
		for (int i = 0; i < moreMenuIds.length; i++) {
			PrivacyMenuItem item = new PrivacyMenuItem();
			item.label = context.getString(moreMenuIds[i]);
			item.position = position;
			menuItems.add(item);
		}
		PrivacyContactFragment$MoreListAdapter adapter = new PrivacyContactFragment$MoreListAdapter(this, context, menuItems);
		ListView menuList = (ListView) dialogLayout
				.findViewById(R.id.dialog_menu_list);
		menuList.setAdapter(adapter);
		menuList.setItemsCanFocus(false);
		menuList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		menuList.setCacheColorHint(0);
		menuList.setSelector(context.getResources().getDrawable(
				R.drawable.contact_pop_dialog_item_bg));
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setCustomView(dialogLayout);
		builder.setTitle(getString(R.string.functionContentMore));
		this.dialog = builder.create();
		this.dialog.show();
	}

	/**
	 * Records with a null phone are skipped. A number counts as present when its last nine digits
	 * match an existing entry's last nine, e.g. "+8613800001234" and "13800001234" both reduce to
	 * "800001234". Matches go to importedNumbers and are not imported again; the rest go through
	 * importContact one at a time.
	 */
	void importUnlessDuplicate(ArrayList<Common$TImportData> records) {
		ArrayList<UserListInfo> contacts = new ArrayList<UserListInfo>();
		List<UserListInfo> blackContact = interceptorModule
				.getUserListStorage().getSpecialDatas();
		for (int i = 0; i < records.size(); i++) {
			String number = records.get(i).phone;
			if (number != null) {
				// Numbers are compared by their last 9 digits
				String importNumber;
				// Numbers of nine digits or fewer are compared whole.
				if (number.length() > 9) {
					importNumber = number.substring(number.length() - 9,
							number.length());
				} else
					importNumber = number;
				boolean found = false;
				for (int j = 0; j < blackContact.size(); j++) {
					String blackNumber = blackContact.get(j).phone;
					if (blackNumber.length() > 9) {
						blackNumber = blackNumber.substring(blackNumber.length() - 9,
								blackNumber.length());
					}
					int type = blackContact.get(j).type;
					if (importNumber.equals(blackNumber)) {
						found = true;
						UserListInfo item = new UserListInfo();
						item.phone = blackContact.get(j).phone;
						item.type = type;
						contacts.add(item);
						break;
					}
				}
				if (found) {
					importedNumbers.add(records.get(i).phone);
				} else {
					String name = records.get(i).name;
					// Records with no saved contact carry the selectCalllogUnsaved label as their
					// name, so the remark is used instead.
					if (name.equals(getString(R.string.selectCalllogUnsaved))) {
						name = records.get(i).remark;
					}
					importContact(name, records.get(i).phone);
				}
			}
		}
	}

	/**
	 * Each call log becomes a log record with logId of type + 1010, e.g. type 2 gives 1012, and a
	 * null name is stored as an empty string. After each insert, every call log for that entry's
	 * number is deleted.
	 */
	private void importCallLogs(String number) {
		CallLogManager mgr = new CallLogManager(context, new ContactsEngine(context));
		List<ICallLogItem> logs = mgr.getCallLogsByNumber(number);
		if (logs != null) {
			for (int i = 0; i < logs.size(); i++) {
				ICallLogItem item = logs.get(i);
				UserLog raw = new UserLog();
				raw.phone = number;
				raw.name = item.getName() == null ? "" : item.getName();
				raw.logId = item.getType() + 1011 - 1;
				raw.date = item.getDate();
				raw.type = 1000;
				interceptorModule.getUserLogStorage().insertAll(new UserLog[] { raw });
				mgr.deleteCallLogsByNumber(item.getPhoneNO());
			}
		}
	}

	/**
	 * The module is given the app database before any of its storages are used.
	 */
	private void initModules() {
		interceptorModule = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptorModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
	}

	/**
	 * The first three entries open FunctionListActivity with list type 96 and the import type's
	 * name, using request codes 100 for contacts, 300 for SMS and 200 for call logs. The fourth
	 * opens FunctionContentActivity with type 20 and request code 400. These codes must match the
	 * cases in onActivityResult.
	 */
	private void buildImportMenu() {
		List<QuickMenuItem> quickMenu = new ArrayList<QuickMenuItem>();

		QuickMenuItem menu1681 = new QuickMenuItem();
		menu1681.label = getString(R.string.functionContentContactsMenu);
		menu1681.startForResult = true;
		menu1681.intent = new Intent(context, FunctionListActivity.class);
		menu1681.intent.putExtra("FunctionListType", 96);
		menu1681.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.Contacts.name());
		menu1681.requestCode = 100;
		quickMenu.add(menu1681);

		QuickMenuItem menu1682 = new QuickMenuItem();
		menu1682.label = getString(R.string.functionListSMS);
		menu1682.startForResult = true;
		menu1682.intent = new Intent(context, FunctionListActivity.class);
		menu1682.intent.putExtra("FunctionListType", 96);
		menu1682.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.Sms.name());
		menu1682.requestCode = 300;
		quickMenu.add(menu1682);

		QuickMenuItem menu1683 = new QuickMenuItem();
		menu1683.label = getString(R.string.functionListCalllog);
		menu1683.startForResult = true;
		menu1683.intent = new Intent(context, FunctionListActivity.class);
		menu1683.intent.putExtra("FunctionListType", 96);
		menu1683.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.Calllog.name());
		menu1683.requestCode = 200;
		quickMenu.add(menu1683);

		QuickMenuItem menu1684 = new QuickMenuItem();
		menu1684.label = getString(R.string.functionContentNewMenu);
		menu1684.startForResult = true;
		menu1684.intent = new Intent(context, FunctionContentActivity.class);
		menu1684.intent.putExtra("FunctionContentType", 20);
		menu1684.requestCode = 400;
		quickMenu.add(menu1684);

		setupQuickMenu(quickMenu);
	}

	private void refreshList() {
		// Starts a new thread on each call; onResume calls it every time the fragment resumes.
		new Thread(new PrivacyContactRefreshRunnable(this)).start();
	}

	/**
	 * If reading or sorting throws, the rows gathered so far are still sent, so handler always
	 * gets message 100 with a list, which may be empty.
	 */
	final void loadContacts() {
		List<UserListData> listData = new ArrayList<UserListData>();
		try {
			List<UserListInfo> itemList = interceptorModule
					.getUserListStorage().getSpecialDatas();
			for (int i = 0; i < itemList.size(); i++) {
				UserListInfo item = itemList.get(i);
				UserListData data = new UserListData();
				data.contactId = item.id;
				data.name = item.name;
				data.phone = item.phone;
				data.call = item.call;
				data.type = item.type;
				listData.add(data);
			}
			Collections.sort(listData, new ContactNameComparator(this));
		} catch (Exception e) {
		}
		Message msg = new Message();
		msg.what = 100;
		msg.obj = listData;
		handler.sendMessage(msg);
	}

	private void startDataLoader() {
		new ContactNameComparator(this);
	}

	@Override
	protected void initData() {
		headerView.setTitleText(R.string.privacyContact);
		// Hides the title and top layout because this screen shows no count.
		titleText.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
	}

	@Override
	protected <T extends StorageRecord> void bindItem(int position, T itemData, ListItem view) {
		ImageItemViewHolder holder = (ImageItemViewHolder) view;
		UserListData model = (UserListData) itemData;
		holder.firstText.setText(model.phone);
		holder.secondText.setText(model.name);
		holder.secondText.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setVisibility(View.GONE);
		holder.secondCheckBox.setVisibility(View.GONE);
		holder.thirdImage.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		holder.firstImage.setVisibility(View.GONE);
		holder.thirdImage.setVisibility(View.GONE);
		// The action button row is shown only for an expanded item; bindItem sets its three labels
		// each time.
		if (model.expanded) {
			holder.container.setVisibility(View.VISIBLE);
			holder.secondButton.setText(R.string.privacyButtonHint1);
			holder.thirdButton.setText(R.string.privacyButtonHint2);
			holder.fourthButton.setText(R.string.functionContentMore);
		} else {
			holder.container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onChildClick(View view, int groupPosition, int childPosition) {
		// groupPosition picks the button (0 dials, 1 opens SMS compose, 2 opens the more dialog),
		// and childPosition is the row index in items.
		switch (groupPosition) {
		case 0:
			CallLogManager.dialNumber(context, ((UserListData) items.get(childPosition)).phone);
			break;
		case 1:
			SmsQuery.openSmsCompose(context, ((UserListData) items.get(childPosition)).phone);
			break;
		case 2:
			showMoreDialog(childPosition);
			break;
		}
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The old state is read before clearSelections collapses every row, so at most one row is
		// expanded and tapping an open row closes it.
		boolean isShow = ((UserListData) items.get(position)).expanded;
		clearSelections();
		((UserListData) items.get(position)).expanded = !isShow;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
		headerView.setRightButton(getString(R.string.functionContentMenu), new PrivacyContactPopupToggle(this));
	}

	@Override
	public List getItems() {
		// Returns a new empty list to the base loader; rows come through handler from
		// loadContacts.
		return new ArrayList();
	}

	public void clearSelections() {
		for (int i = 0; i < items.size(); i++) {
			((UserListData) items.get(i)).expanded = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		setupAdapter(ImageItemViewHolder.class, this);
		// Modules are set up before the quick menu and the SMS and call log managers are created.
		initModules();
		buildImportMenu();
		smsBoxManager = new SmsQuery(context);
		callLogManager = new CallLogManager(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		// Only successful results are handled; a null record list is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100: {
				// Each picker returns its list under its type's name as the extra key; the request
				// 400 result uses the key "input".
				ArrayList<Common$TImportData> records = data.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Contacts.name());
				if (records != null) {
					importRecords(records);
				}
				break;
			}
			case 200: {
				ArrayList<Common$TImportData> records = data.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Calllog.name());
				if (records != null) {
					importRecords(records);
				}
				break;
			}
			case 300: {
				ArrayList<Common$TImportData> records = data.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Sms.name());
				if (records != null) {
					importRecords(records);
				}
				break;
			}
			case 400: {
				ArrayList<Common$TImportData> records = data.getParcelableArrayListExtra("input");
				if (records != null) {
					importRecords(records);
				}
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		// Reloads the list on every resume, so entries added or removed elsewhere show up on
		// return.
		refreshList();
		super.onResume();
	}

}
