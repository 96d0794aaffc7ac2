/*
 * Manages a private contact list stored as InterceptRecord rules in the interceptor module's rule
 * store. Imported numbers arrive through onActivityResult from the import screens and are handed
 * to a background task behind a loading dialog. filterImports saves new numbers and collects
 * already-stored ones in existing for showExistDialog. Saving a number also moves its SMS and call
 * logs from the system stores into the interceptor log store. onResume reloads the list on a
 * worker thread, and loadContactData posts the sorted rows to handler as message 100.
 */
package project.rising.ui.activity.secret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactManager;
import com.module.base.message.MessageEngine;
import com.module.base.message.MessageItem;
import com.module.base.message.MessageManager;
import com.module.base.message.SMSBoxMonitor;
import com.module.function.interceptor.InterceptorModule;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.CallLogRecord;
import com.module.function.interceptor.storage.InterceptRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.activity.spam.ContactsCalllogSmsImportActivity;
import project.rising.ui.activity.spam.ContactsCalllogSmsImportActivity$Type;
import project.rising.ui.activity.spam.InputImportActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.model.UserListData;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.LoadingDialog;
import project.rising.ui.view.QuickMenuItem;

/** 私密通讯录 */
public class PrivacyContactActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	InterceptorModule interceptor;
	Context context;
	/**
	 * Holds numbers that filterImports found already stored; showExistDialog displays this same
	 * list object.
	 */
	List<String> existing = new ArrayList<String>();
	CustomDialog dialog;
	LoadingDialog loadingDialog;
	ContactListAdapter adapter;
	private Button addButton;
	private ScrollBackListView listView;
	private LayoutInflater inflater;
	/**
	 * showMoreMenu builds one entry per title here, update then delete, and every entry carries
	 * the same contact position.
	 */
	private static final int[] MORE_TITLES = { R.string.update, R.string.delete };
	private UserListData selected;
	private MessageManager messageManager;
	CallLogManager callLogManager;
	private void initInterceptor() {
		interceptor = (InterceptorModule) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// A failure here is only logged, and onCreate carries on to use the rule and log stores.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PrivacyContactActivity", ex); }
	}

	private void showDeleteDialog(final int position) {
		// With no contacts loaded there is nothing to delete, so no dialog appears.
		if (adapter.items.size() == 0) {
			return;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage(getString(R.string.vip_manage_delete_vip_log));
		builder.setTitle(getString(R.string.dialog_title_str));
		// Yes and no both receive the position; close does not.
		builder.setPositiveButton(getString(R.string.yes), new ConfirmYesListener(this, position));
		builder.setNegativeButton(getString(R.string.no), new ConfirmNoListener(this, position));
		builder.setNeutralButton(getString(R.string.close), new ConfirmCloseListener(this));
		builder.create().show();
	}

	private void runInBackground(final int position, final boolean update) {
		// The loading dialog is shown on the UI thread before the worker starts, so it is visible
		// while DeleteContactTask runs with the given position and update flag.
		showLoading();
		Thread thread = new Thread(new DeleteContactTask(this, position, update));
		thread.start();
	}

	private void saveNumber(String name, String phoneno) {
		// Removes every "+86", "-" and space, so "+86 138-0000-0000" becomes "13800000000" before
		// it is stored.
		if(phoneno != null){
			phoneno = phoneno.replace("+86", "");
			phoneno = phoneno.replace("-", "");
			phoneno = phoneno.replace(" ", "");
		}
		InterceptRecord rule = new InterceptRecord();
		rule.name = name;
		rule.number = phoneno;
		rule.type = 2;
		rule.mode = 1;
		rule.state = 1;
		interceptor.getRuleStore().add(new InterceptRecord[]{rule});
		// After the rule is added, that number's messages and call logs are moved into the log
		// store; both steps use the normalised number.
		saveSms(phoneno);
		saveCallLogs(phoneno);
	}

	private void importData(final ArrayList<Common$TImportData> datas) {
		showLoading();
		Thread thread = new Thread(new ImportContactsTask(this, datas));
		thread.start();
	}

	/**
	 * These static call methods let the helper classes reach private instance methods.
	 */
	static void callShowMoreMenu(PrivacyContactActivity activity, int position) {
		activity.showMoreMenu(position);
	}

	static void callRunInBackground(PrivacyContactActivity activity, int position, boolean update) {
		activity.runInBackground(position, update);
	}

	static void callFilterImports(PrivacyContactActivity activity, ArrayList imports) {
		activity.filterImports(imports);
	}

	private void initViews() {
		addButton = (Button) this.findViewById(R.id.privacy_contact_act_btn_add);
		addButton.setOnClickListener(this);
		// The in-layout add button is hidden; adding goes through the title button and the import
		// menu.
		addButton.setVisibility(View.GONE);
		listView = (ScrollBackListView)findViewById(R.id.privacy_contact_act_list);
		// The adapter starts with an empty list; loaded rows arrive later through handler.
		adapter = new ContactListAdapter(this, new ArrayList<UserListData>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/** 过滤已经导入的通讯录数据 */
	private void filterImports(ArrayList<Common$TImportData> imports) {
		ArrayList<InterceptRecord> exists = new ArrayList<InterceptRecord>();
		// The stored rules are read once, before the loop. Two imports with the same number in one
		// batch are therefore both saved.
		List<InterceptRecord> list = interceptor.getRuleStore().getAll();
		boolean isExsit = false;
		for (int i = 0; i < imports.size(); i++) {
			String import_number = imports.get(i).number;
			/** sub import phone number */
			if(import_number == null){
				continue;
			}
			// Only the last 9 characters are compared. "+8613800000000" and "13800000000" both
			// reduce to "800000000" and count as the same number.
			if(import_number.length() > 9){
				import_number = import_number.substring(
						import_number.length() - 9, import_number.length());
			}
			for (int j = 0; j < list.size(); j++) {
				String exist_number = list.get(j).number;
				/** sub exist phone number */
				if(exist_number.length() > 9){
					exist_number = exist_number.substring(
							exist_number.length() - 9, exist_number.length());
				}
				int type = list.get(j).type;
				if (import_number.equals(exist_number)) {
					InterceptRecord exist = new InterceptRecord();
					exist.number = list.get(j).number;
					exist.type = type;
					exists.add(exist);
					isExsit = true;
					break;
				}

			}
			if(isExsit == false){
				// If the name equals the unknown-name prompt, the import's phoneNumber field is
				// stored as the name. The rule's number always comes from the number field.
				saveNumber(imports.get(i).name.equals(getString(R.string.unknow_name_prompt))?imports.get(i).phoneNumber:imports.get(i).name, imports.get(i).number);
			}else{
				existing.add(imports.get(i).number);
			}
			// The flag is reset for each import so that one match does not mark later imports as
			// existing.
			isExsit = false;
		}
	}

	static void callShowDeleteDialog(PrivacyContactActivity activity, int position) {
		activity.showDeleteDialog(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read. Each request code takes its list from a different extra
		// key: the Type name for contacts, call log and SMS, and "input" for manual entry. A
		// missing list is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CONTACTS_IMPORT:
				ArrayList<Common$TImportData> request_contacts = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Contacts.name());
				if (request_contacts == null) {
					break;
				}
				Logger.logDebug("", "===request_contacts.size " + request_contacts.size());
				importData(request_contacts);
				break;
			case CALLLOG_IMPORT:
				ArrayList<Common$TImportData> request_calllog = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Calllog.name());
				if (request_calllog == null) {
					break;
				}
				Logger.logDebug("", "===request_calllog.size " + request_calllog.size());
				importData(request_calllog);
				break;
			case SMS_IMPORT:
				ArrayList<Common$TImportData> request_sms = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Sms.name());
				if (request_sms == null) {
					break;
				}
				Logger.logDebug("", "===request_sms.size " + request_sms.size());
				importData(request_sms);
				break;
			case INPUT_IMPORTANTCOUNT:
				ArrayList<Common$TImportData> request_input = data
						.getParcelableArrayListExtra("input");
				if (request_input == null) {
					break;
				}
				Logger.logDebug("", "===request_input.size " + request_input.size());
				importData(request_input);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * These codes must match the requestCode values assigned in showImportMenu.
	 */
	private static final int CONTACTS_IMPORT = 100;
	private static final int CALLLOG_IMPORT = 200;
	private static final int SMS_IMPORT = 300;
	private static final int INPUT_IMPORTANTCOUNT = 400;
	private static final int[] ADD_TITLES = {
			R.string.add_from_contacts_str, R.string.add_from_sms_str,R.string.add_from_calllog_str,
			R.string.add_hand_str};

	/**
	 * Called from onCreate, so the import choices appear as soon as the screen opens. ADD_TITLES
	 * is ordered contacts, SMS, call log, manual, so index 1 pairs with SMS_IMPORT and index 2
	 * with CALLLOG_IMPORT.
	 */
	private void showImportMenu() {
		List<QuickMenuItem> menuItems = new ArrayList<QuickMenuItem>();
		{
			QuickMenuItem item = new QuickMenuItem();
			item.label = getString(ADD_TITLES[0]);
			item.startForResult = true;
			Intent intent = new Intent(context, ContactsCalllogSmsImportActivity.class);
			intent.putExtra("contactsCalllogSms",
					ContactsCalllogSmsImportActivity$Type.Contacts.name());
			item.intent = intent;
			item.requestCode = CONTACTS_IMPORT;
			menuItems.add(item);
		}
		{
			QuickMenuItem item = new QuickMenuItem();
			item.label = getString(ADD_TITLES[1]);
			item.startForResult = true;
			Intent intent = new Intent(context, ContactsCalllogSmsImportActivity.class);
			intent.putExtra("contactsCalllogSms",
					ContactsCalllogSmsImportActivity$Type.Sms.name());
			item.intent = intent;
			item.requestCode = SMS_IMPORT;
			menuItems.add(item);
		}
		{
			QuickMenuItem item = new QuickMenuItem();
			item.label = getString(ADD_TITLES[2]);
			item.startForResult = true;
			Intent intent = new Intent(context, ContactsCalllogSmsImportActivity.class);
			intent.putExtra("contactsCalllogSms",
					ContactsCalllogSmsImportActivity$Type.Calllog.name());
			item.intent = intent;
			item.requestCode = CALLLOG_IMPORT;
			menuItems.add(item);
		}
		{
			QuickMenuItem item = new QuickMenuItem();
			item.label = getString(ADD_TITLES[3]);
			item.startForResult = true;
			Intent intent = new Intent(context, InputImportActivity.class);
			item.intent = intent;
			item.requestCode = INPUT_IMPORTANTCOUNT;
			menuItems.add(item);
		}
		showNavigationMenu(menuItems);
	}

	private void showMoreMenu(int position) {
		View v = inflater.inflate(R.layout.privacy_contacts_add_list_layout,
				null);
		List<MoreMenuItem> items = new ArrayList<MoreMenuItem>();
		for (int i = 0; i < MORE_TITLES.length; i++) {
			MoreMenuItem item = new MoreMenuItem();
			item.label = context.getString(MORE_TITLES[i]);
			item.position = position;
			items.add(item);
		}
		PrivacyContactActivity$MoreListAdapter adapter = new PrivacyContactActivity$MoreListAdapter(this, context, items);
		final ListView listView = (ListView) v.findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setCacheColorHint(0);
		Drawable selector = context.getResources().getDrawable(
				R.drawable.list_item_selector);
		listView.setSelector(selector);
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setCustomView(v);
		builder.setTitle(getString(R.string.more_str));
		// The dialog field is shared with showExistDialog, which will not open while this dialog
		// is still showing.
		dialog = builder.create();
		dialog.show();
	}

	private void loadContacts() {
		Thread thread = new Thread(new LoadContactsTask(this));
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_contact_list_item_btn_dail:
			// The tag is the list position set in onItemClick, used to look up that contact's
			// phone.
			CallLogManager.dialNumber(context, adapter.items.get((Integer) v.getTag()).phone);
			break;
		case R.id.privacy_contact_list_item_btn_sms:
			MessageEngine.openSmsCompose(context, adapter.items.get((Integer) v.getTag()).phone);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, including when an import screen returns, so the list reflects
		// new rules.
		loadContacts();
		super.onResume();
	}

	private void saveSms(String phoneno) {
		// Only "+86" is stripped here; the lookup uses the number as saveNumber passed it.
		phoneno = phoneno.replace("+86", "");
		List<MessageItem> list = messageManager.getMessagesByNumber(phoneno);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MessageItem item = list.get(i);
				CallLogRecord records = new CallLogRecord();
				// The thread id is looked up and a new ContactManager is created for every
				// message.
				records.threadId = interceptor.getLogStore().getThreadId(phoneno);
				ContactManager cm = new ContactManager(context);
				records.name = cm.getNameByNumber(phoneno);
				records.number = phoneno;
				records.body = item.getBody();
				records.category = 2000;
				// Type 1 gets kind 2011 and type 3 leaves kind unset; every other type gets 2010.
				// Category 2000 marks these records as messages.
				if (item.getType() == 1) {
					records.kind = 2011L;
				} else if (item.getType() == 3) {

				} else {
					records.kind = 2010L;
				}
				records.readState = 0;
				records.date = item.getDate();
				interceptor.getLogStore().add(new CallLogRecord[]{records});
				try {
					// The monitor is turned off only for the delete and turned back on whether or
					// not the delete throws.
					SMSBoxMonitor.monitorEnabled = false;
					MessageManager
							.deleteMessage(context, item.getId());
					SMSBoxMonitor.monitorEnabled = true;
				} catch (Exception e) {
					SMSBoxMonitor.monitorEnabled = true;
				}

			}
		}
	}

	private void saveCallLogs(String phoneno) {
		ContactManager manager = new ContactManager(context);
		CallLogManager callLogManager = new CallLogManager(context, manager);
		List<ICallLogItem> list = callLogManager.getCallLogsByNumber(phoneno);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ICallLogItem item = list.get(i);
				CallLogRecord records = new CallLogRecord();
				records.number = phoneno;
				if(item.getName() == null){
					records.name = "";
				}else{
					records.name = item.getName();
				}
				// The kind is offset from 1011 by call type: type 1 gives 1011, and type 3 gives
				// 1013. Category 1000 marks the record as a call.
				records.kind = 1011 + (item.getType() - 1);
				records.date = item.getDate();
				records.category = 1000;
				interceptor.getLogStore().add(new CallLogRecord[]{records});
				// The delete uses the number from the log item itself, while the stored record
				// keeps the normalised phoneno.
				callLogManager.deleteByNumber(item.getPhoneNO());
			}
		}
	}

	final void loadContactData() {
			List<UserListData> users = new ArrayList<UserListData>();
		// If the rule store throws, the rows added so far are still posted, unsorted, so the list
		// may be partial or empty.
		try {
			List<InterceptRecord> interceptorItems = interceptor.getRuleStore().getAll();
			Log.e("", "===getContactsData1111 " + interceptorItems.size() + " " + adapter.items.size());
			for (int i = 0; i < interceptorItems.size(); i++) {
				InterceptRecord item = interceptorItems.get(i);
				UserListData u = new UserListData();
				u.id = item.id;
				u.name = item.name;
				u.number = item.number;
				u.state = item.state;
				u.type = item.type;
				users.add(u);
			}
			Log.e("", "===getContactsData2222 " + interceptorItems.size() + " " + adapter.items.size());
			// This sorts the freshly built users list before it is posted.
			Collections.sort(users, new ContactComparator(this));
		} catch (Exception e) {
			Logger.logError("PrivacyContactActivity", "Exception", e);
		}
			Message msg = new Message();
			// handler distinguishes this load result by the value 100.
			msg.what = 100;
			msg.obj = users;
			handler.sendMessage(msg);
	}

	private void sortContacts() {
		ContactComparator comparator = new ContactComparator(this);
		// Sorts the adapter's own list in place, using the same comparator as loadContactData.
		Collections.sort(adapter.items, comparator);
	}

	private void showLoading() {
		// Each call creates a new dialog and replaces the field's reference to the previous one.
		loadingDialog = new LoadingDialog(context, getString(R.string.loading));
		loadingDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_contact_act, R.string.privacy_contact);
		// context must be set before initInterceptor and the managers below, since they and the
		// dialog builders use it.
		context = this;
		initInterceptor();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		messageManager = new MessageManager(context);
		callLogManager = new CallLogManager(context);
		initViews();
		showImportMenu();
		setTitleButton(R.string.add, new AddClickListener(this));
	}

	/**
	 * Created when the activity is constructed, so it exists before any worker thread can post to
	 * it.
	 */
	Handler handler = new ContactListHandler(this);

	final void showExistDialog() {
		// Returns with no dialog when there are no duplicates, or when another dialog is already
		// showing.
		if (existing.size() == 0) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		View v = inflater.inflate(R.layout.privacy_contacts_add_list_layout,
				null);
		PrivacyContactActivity$ExsitListAdapter adapter = new PrivacyContactActivity$ExsitListAdapter(this, context, existing);
		final ScrollBackListView listView = (ScrollBackListView) v.findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setCacheColorHint(0);
		Drawable selector = context.getResources().getDrawable(
				R.drawable.list_item_selector);
		listView.setSelector(selector);
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setCustomView(v);
		builder.setTitle(getString(R.string.import_contacts_calllog_sms_exist_privacy));
		dialog = builder.create();
		dialog.show();
		// The cancel listener is attached after show(); ExistDialogCancelListener receives this
		// activity.
		dialog.setOnCancelListener(new ExistDialogCancelListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps one selection: the previous row is cleared, the clicked row is marked, and the
		// list is redrawn.
		if (selected != null) {
			selected.selected = false;
		}
		selected = (UserListData) parent.getItemAtPosition(position);
		selected.selected = true;
		((ContactListAdapter) parent.getAdapter()).notifyDataSetChanged();
		Button dailButton = (Button) view.findViewById(R.id.privacy_contact_list_item_btn_dail);
		// The dial and SMS buttons are tagged with the clicked position here, so onClick can find
		// the contact only after its row has been selected.
		dailButton.setTag(position);
		dailButton.setOnClickListener(this);
		
		Button smsButton = (Button) view.findViewById(R.id.privacy_contact_list_item_btn_sms);
		smsButton.setTag(position);
		smsButton.setOnClickListener(this);
	}

}
