/*
 * Lists call-log entries the user may report as spam and handles one report at a time. onResume
 * starts ReportLoadRunnable on a new thread behind a loading layout. showReportDialog builds the
 * description dialog and hands the row position to ReportOkListener. reportItem records the number
 * as a reported call, copies its call logs into the intercept log, uploads a report with the typed
 * description and drops the row from the adapter's list. loadContacts turns the phone's contacts
 * into import records with a sort key.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;
import com.module.base.contacts.IContactItem;
import com.module.base.util.PinyinUtils;
import com.module.function.datareport.DataReporter;
import com.module.function.datareport.ReportItem;
import com.module.function.datareport.ReportExtra;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.LoadingDialog;
import project.rising.ui.view.QuickMenuItem;

/**
 * Shows call log entries that can be reported as spam; reporting also stores them as reported
 * and copies them into the intercept log.
 */
public class InterceptReportCalllogActivity extends BaseActivity {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	protected LayoutInflater inflater;
	Context context;
	InterceptorService interceptorManager;
	private ScrollBackListView listView;
	InterceptReportCalllogActivity$ListAdapter adapter;
	LinearLayout loadingLayout;
	LinearLayout mainLayout;
	private LinearLayout cleanLayout;
	LoadingDialog loadingDialog;
	private Button cleanFinishedButton;
	private CustomDialog dialog;
	EditText descriptionEdit;
	Handler handler = new ReportHandler(this);

	private void initInterceptor(){
		interceptorManager = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// Failures are only logged, so the screen still opens.
		try { interceptorManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptReportCalllogActivity", ex); }
	}

	void reportItem(int position){
		// The position indexes the adapter's current list, so it must still match the row shown
		// when the dialog opened.
		CallLogEntry entry = adapter.items.get(position);
		// Stored under the CALL spam type, identified by its ordinal; the loader skips stored numbers.
		interceptorManager.getSpamReportStorage().add(entry.number, InterceptSmsActivity$SpamType.CALL.ordinal());
		addToInterceptLog(entry.number);
		sendReport(entry);
		// Removes only from the backing list; nothing here notifies the adapter.
		adapter.items.remove(position);
	}

	private void sendReport(CallLogEntry entry){
		List<ReportItem> callItems = new ArrayList<ReportItem>();
		// Call reports go out with an empty SMS list.
		ArrayList<ReportExtra> smsItems = new ArrayList<ReportExtra>();
		ReportItem item = new ReportItem();
		item.number = entry.number;
		item.name = entry.name;
		callItems.add(item);
		String reportKey = interceptorManager.getSettings().getReportPath();
		// descriptionEdit is set by showReportDialog, so a report can only be sent after that
		// dialog was built; the settings' report path is passed to DataReporter as its key.
		new DataReporter(context, reportKey).report(callItems, smsItems, descriptionEdit.getText().toString().trim());
	}

	private void initViews(){
		// The inflater is created here and later used by showReportDialog.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listView = (ScrollBackListView) findViewById(R.id.listView);
		adapter = new InterceptReportCalllogActivity$ListAdapter(this, context, new ArrayList<CallLogEntry>());
		listView.setAdapter(adapter);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		cleanLayout = (LinearLayout) findViewById(R.id.cleanLayout);
		cleanFinishedButton = (Button) findViewById(R.id.cleanFinishedButton);
		// The clean layout and its finished button start hidden.
		cleanFinishedButton.setVisibility(View.GONE);
		cleanLayout.setVisibility(View.GONE);
	}

	private void initMenu(){
		List<QuickMenuItem> items = new ArrayList<QuickMenuItem>();
		QuickMenuItem item = new QuickMenuItem();
		item.label = getString(R.string.intercept_sms_str);
		// Sibling screens are opened by plain intent, not for a result.
		item.intent = new Intent(context, InterceptSmsActivity.class);
		items.add(item);

		item = new QuickMenuItem();
		item.label = getString(R.string.intercept_tel_str);
		item.intent = new Intent(context, InterceptTelActivity.class);
		items.add(item);

		item = new QuickMenuItem();
		item.label = getString(R.string.title_blacklist_name);
		Intent intent = new Intent(context, InterceptBlackWhiteActivity.class);
		// Black- and white-list entries open the same activity, told apart by the 'blackWhite'
		// extra.
		intent.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.Black.name());
		item.intent = intent;
		items.add(item);

		item = new QuickMenuItem();
		item.label = getString(R.string.title_whitelist_name);
		Intent intent2 = new Intent(context, InterceptBlackWhiteActivity.class);
		intent2.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.White.name());
		item.intent = intent2;
		items.add(item);

		item = new QuickMenuItem();
		item.label = getString(R.string.title_report_message_name);
		item.intent = new Intent(context, InterceptReportMessageActivity.class);
		items.add(item);

		// current page
		item = new QuickMenuItem();
		item.label = getString(R.string.title_report_calllog_name);
		// The current page is a header without an intent.
		item.header = true;
		items.add(item);

		showNavigationMenu(items);
	}

	void showReportDialog(int position){
		View view = inflater.inflate(R.layout.spam_report_dialog, null);
		// A fresh view and edit field are inflated each time, so every report starts with an empty
		// description.
		descriptionEdit = (EditText) view.findViewById(R.id.descrptionEdit);
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
		dialogBuilder.setTitle(R.string.dialog_prompt_title);
		dialogBuilder.setCustomView(view);
		dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogDismissListener());
		dialogBuilder.setPositiveButton(getString(R.string.ok), new ReportOkListener(this, position));
		// Kept in a field so onDestroy can dismiss it.
		dialog = dialogBuilder.create();
		dialog.show();
	}

	private void refresh(){
		startLoading();
		// Runs at once, before the background load ends, so it only redraws the current items.
		adapter.notifyDataSetChanged();
	}

	private void addToInterceptLog(String number){
		ContactsEngine contactsManager = new ContactsEngine(context);
		// Every call-log entry for the number becomes one intercept record.
		List<ICallLogItem> callLogs = new CallLogManager(context, contactsManager).getCallLogsByNumber(number);
		if(callLogs != null && callLogs.size() != 0){
			for (int i = 0; i < callLogs.size(); i++) {
				ICallLogItem callLog = callLogs.get(i);
				UserLog record = new UserLog();
				record.name = contactsManager.findNameByPhone(callLog.getPhoneNO());
				record.phone = callLog.getPhoneNO();
				// Fixed type and logId values mark these as reported-call records.
				record.type = 1002;
				record.logId = 1010L;
				// Dated with the current time, not the original call's time.
				record.date = System.currentTimeMillis();
				// These type-1002 records are what the black/white list's deleteItem counts when
				// it resets the call intercept counter.
				interceptorManager.getUserLogStorage().insertAll(new UserLog[]{record});
			}
		}
	}

	private void startLoading(){
		// Shows the loading layout in place of the main one before the load thread starts.
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		new Thread(new ReportLoadRunnable(this)).start();
	}

	final List<Common$TImportData> loadContacts(){
		List<Common$TImportData> list = new ArrayList<Common$TImportData>();
		// A null contact list yields an empty result.
		List<IContactItem> contacts = new ContactsEngine(context).getAllContacts();
		if(contacts != null){
			for (IContactItem contact : contacts) {
				Common$TImportData data = new Common$TImportData();
				data.name = contact.getName();
				if(contact.getPhones() != null && contact.getPhones().size() > 0){
					// Only the first phone is kept; a contact without phones keeps a null phone.
					data.phone = contact.getPhones().get(0);
				}
				// The sort key is derived from the trimmed name through PinyinUtils.
				data.sortKey = PinyinUtils.filterAlphanumeric(PinyinUtils.toPinyin(contact.getName().trim()));
				list.add(data);
			}
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.intercept_report, R.string.title_report_calllog_name);
		// context is set before initViews and initMenu, which pass it to the adapter and to the
		// menu intents.
		context = this;
		initInterceptor();
		initViews();
		initMenu();
	}

	@Override
	protected void onResume() {
		// Reloads every time the screen comes back.
		refresh();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-open report dialog so it does not outlive the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
