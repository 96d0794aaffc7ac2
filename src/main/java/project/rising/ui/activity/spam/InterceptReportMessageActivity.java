/*
 * Lists SMS messages whose body is not yet in the spam report storage, so the user can check some
 * of them and report them with an optional description. onResume shows the loading panel and
 * starts a thread that reads all messages, drops those already stored, and posts the rest to the
 * handler with what 0. The handler swaps them into the adapter's list and resets the checked
 * count. Confirming the report dialog stores, reports and removes each checked item on the UI
 * thread, and a thread then posts what 1 so the handler redraws the list and closes the dialog.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.contacts.ContactsEngine;
import com.module.base.contacts.IContactItem;
import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;
import com.module.base.util.PinyinUtils;
import com.module.function.datareport.DataReporter;
import com.module.function.datareport.ReportExtra;
import com.module.function.datareport.ReportItem;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;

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
 * 拦截举报信息主界面
 */    

public class InterceptReportMessageActivity extends BaseActivity{

	/**
	 * Java scroll-back list of reportable messages; its adapter starts empty and each load fills it
	 * with the messages not yet reported.
	 */
	private ScrollBackListView listView;
	/**
	 * Its items list is the one data store for the screen: the load handler, the row clicks and
	 * removeCheckedItems all read or change it.
	 */
	InterceptReportMessageActivity$ListAdapter adapter;
	Button cleanFinishedButton;
	Context context;
	LoadingDialog loadingDialog;
	InterceptorService interceptor;
	LinearLayout mainLayout, cleanLayout, loadingLayout;
	SmsQuery messageManager;
	protected LayoutInflater inflater;
	/**
	 * Replaced each time the report dialog is built; reportMessage reads it for the description
	 * sent with each report.
	 */
	EditText descriptionEdit;
	/**
	 * Number of checked rows; the adapter's row clicks set it and each load resets it to 0.
	 */
	TextView sumText;
	/**
	 * Last report dialog built; the what 1 handler case cancels it, so that case depends on
	 * showReportDialog having run first.
	 */
	private CustomDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitleRes(R.layout.intercept_report, R.string.title_report_message_name);
		context = this;
		
		// The interceptor is fetched before the views, because the header listener and the loader
		// use its storage and settings.
		initInterceptor();
		initViews();
		initMenu();
	}
	
	@Override
	protected void onResume() {
		// Reloads every time the screen returns, so messages stored as reported in the meantime
		// drop out of the list.
		refresh();
		super.onResume();
	}
	
	private void initInterceptor(){
		interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// A failure to attach the database is only logged, and the screen carries on with the
		// module as returned.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptReportMessageActivity", ex); }
	}
	
	/**
	 * Reports a single message as one phone/content pair with an empty number list. It writes
	 * through a DataReporter at the report path from the interceptor settings and attaches the
	 * trimmed text of the dialog's description field.
	 */
	private void reportMessage(SpamItem item){
		ArrayList<ReportItem> blacklist = new ArrayList<ReportItem>();
		List<ReportExtra> tellist = new ArrayList<ReportExtra>();		
		ReportExtra reportItem = new ReportExtra();
		reportItem.phone = item.phone;
		reportItem.content = item.content;
		tellist.add(reportItem);
		String savePath = interceptor.getSettings().getReportPath();
		DataReporter dataReporter = new DataReporter(context, savePath);
		String description = this.descriptionEdit.getText().toString().trim();
		dataReporter.report(blacklist, tellist, description);
	}
	
	private void initViews() {
		messageManager = new SmsQuery(context);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (ScrollBackListView)findViewById(R.id.listView);
		adapter = new InterceptReportMessageActivity$ListAdapter(this, context, new ArrayList<SpamItem>());
		listView.setAdapter(adapter);
		
		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		cleanLayout = (LinearLayout)findViewById(R.id.cleanLayout);
		cleanFinishedButton = (Button)findViewById(R.id.cleanFinishedButton);		
		cleanFinishedButton.setVisibility(View.VISIBLE);
		cleanLayout.setVisibility(View.GONE);
		sumText = (TextView)findViewById(R.id.sumText);
		sumText.setText("0");
		// Leaving through the header stores every message still listed, checked or not, so the
		// next load of this screen shows none of them.
		leftHeader.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				for(SpamItem item: adapter.items){
					interceptor.getSpamReportStorage().add(item.content, InterceptSmsActivity$SpamType.MESSAGE.ordinal());
				}
				finish();
			}
		});
		
		// Opens the description dialog; confirming it is what reports the checked rows.
		cleanLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showReportDialog();
			}
		});
	}
	
	
	private void handleSpamItem(SpamItem item){
	}
	
	/**
	 * Each checked item is first added to the report storage, so later loads skip it, and is then
	 * sent through reportMessage. Runs on the UI thread from the dialog's OK button, and the
	 * adapter is only notified later by the handler.
	 */
	final void removeCheckedItems(){
		for(int i = 0; i < adapter.items.size(); i++){
			SpamItem item = adapter.items.get(i);
			if(item.checked){
				interceptor.getSpamReportStorage().add(item.content, InterceptSmsActivity$SpamType.MESSAGE.ordinal());
				handleSpamItem(item);
				this.reportMessage(item);
				adapter.items.remove(i);
				// Stepping back re-examines the element that shifted into slot i. For example, [A
				// checked, B checked, C] removes A at i 0, i returns to 0, and B is removed there
				// too, leaving [C].
				i --;
			}
		}
	}
	
    /**
     * The entry for this screen is marked as the header and gets no intent, while each other entry
     * opens its activity. The black and white list entries share one activity and are told apart
     * by the blackWhite extra.
     */
    private void initMenu(){
		List<QuickMenuItem> itemList = new ArrayList<QuickMenuItem>();
		QuickMenuItem itemInterceptSms = new QuickMenuItem();		
		itemInterceptSms.label = getString(R.string.intercept_sms_str);
		itemInterceptSms.intent = new Intent(context, InterceptSmsActivity.class);
		itemList.add(itemInterceptSms);
		
		QuickMenuItem itemInterceptTel = new QuickMenuItem();
		itemInterceptTel.label = getString(R.string.intercept_tel_str);
		itemInterceptTel.intent = new Intent(context, InterceptTelActivity.class);
		itemList.add(itemInterceptTel);
		
		QuickMenuItem itemBlacklistKey = new QuickMenuItem();
		itemBlacklistKey.label = getString(R.string.title_blacklist_name);
		Intent blackListKeyIntent = new Intent(context, InterceptBlackWhiteActivity.class);
		blackListKeyIntent.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.Black.name());
		itemBlacklistKey.intent = blackListKeyIntent;
		itemList.add(itemBlacklistKey);
		
		QuickMenuItem itemWhitelistKey = new QuickMenuItem();
		itemWhitelistKey.label = getString(R.string.title_whitelist_name);
		Intent whitelistKeyIntent = new Intent(context, InterceptBlackWhiteActivity.class);
		whitelistKeyIntent.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.White.name());
		itemWhitelistKey.intent = whitelistKeyIntent;
		itemList.add(itemWhitelistKey);
		
		QuickMenuItem itemReportMessage = new QuickMenuItem();
		itemReportMessage.label = getString(R.string.title_report_message_name);
		itemReportMessage.header = true;
		itemList.add(itemReportMessage);
		
		QuickMenuItem itemReportCalllog = new QuickMenuItem();
		itemReportCalllog.label = getString(R.string.title_report_calllog_name);
		itemReportCalllog.intent = new Intent(context, InterceptReportCalllogActivity.class);
		itemList.add(itemReportCalllog);
		
		showNavigationMenu(itemList);
	}
	
	private void refresh(){
		showLoading();
		// The list keeps its previous contents until the loader's message replaces them.
		adapter.notifyDataSetChanged();
	}
	
	private void showLoading(){
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		
		// Loads off the UI thread and posts the rows with message 0, which shows them on the main
		// thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The messages not yet reported as spam, by their text.
				List<SpamItem> loaded = new ArrayList<SpamItem>();
				// Any failure while reading is logged, and the rows collected before it are still
				// posted.
				try {
					for(MessageItem message: messageManager.getAllMessages()){
						// Messages are matched against the storage by body text and the MESSAGE
						// type ordinal, so two messages with the same text are hidden together.
						if(!interceptor.getSpamReportStorage().contains(message.getBody(), InterceptSmsActivity$SpamType.MESSAGE.ordinal())){
							SpamItem item = new SpamItem();
							item.phone = message.getAddress();
							item.content = message.getBody();
							item.time = message.getDate();
							loaded.add(item);
						}
					}
				} catch (Exception ex) { Logger.logException("InterceptReportMessageActivity", ex); }
				// Loading has finished; show the list
				handler.obtainMessage(0, loaded).sendToTarget();
			}			
		}).start();
	}
		
	/**
	 * Created on the activity's thread, so both cases run on the UI thread, where the adapter and
	 * views may be changed.
	 */
	Handler handler = new Handler() {   
        @Override
        public void handleMessage(Message msg) {   
            switch (msg.what) {
	            case 0:
	            	// Items loaded
	            	adapter.items.clear();
	            	// The contents are replaced rather than the list being reassigned, so the
	            	// adapter's reference stays valid.
	            	adapter.items.addAll((List<SpamItem>) msg.obj);
	            	// Freshly loaded rows are all unchecked, so the count and the report bar
	            	// return to their empty state.
	            	sumText.setText("0");
	            	cleanLayout.setVisibility(View.GONE);
	            	adapter.notifyDataSetChanged();
	            	loadingLayout.setVisibility(View.GONE);
	            	mainLayout.setVisibility(View.VISIBLE);
	            	break;
	            case 1:
	            	// Checked items reported and removed
	            	adapter.notifyDataSetChanged();
	            	dialog.cancel();
	            	loadingLayout.setVisibility(View.GONE);
	            	mainLayout.setVisibility(View.VISIBLE);
	            	break;
            }
            super.handleMessage(msg);   
		}
	};
	
	final void showReportDialog(){
		// The description field is replaced with each dialog, so reportMessage reads the text of
		// the dialog being confirmed.
		final View view = inflater.inflate(R.layout.spam_report_dialog, null);
		descriptionEdit = (EditText)view.findViewById(R.id.descrptionEdit);
		
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(R.string.dialog_prompt_title);
		builder.setCustomView(view);
		// The positive slot carries the cancel label and the negative slot the OK label; the OK
		// handler below is the one that reports.
		builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removal runs before the thread starts. The thread only posts what 1, so the list
				// redraw and the dialog cancel happen on the UI thread after this click returns.
				removeCheckedItems();
				loadingLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				new Thread(new Runnable(){
					@Override
					public void run() {	
						handler.sendEmptyMessage(1);
					}			
				}).start();				
			}
		});
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Builds one import record per contact with the name, the first phone number if there is one,
	 * and a sort key made from the trimmed name converted to pinyin and filtered to letters and
	 * digits. A null contact list yields an empty result.
	 */
	final List<Common$TImportData> getContactData(){
		List<Common$TImportData> result = new ArrayList<Common$TImportData>();		
		ContactsEngine contactDataContent = new ContactsEngine(context);
		List<IContactItem> data = contactDataContent.getAllContacts();
		if(data != null){
			for(IContactItem item: data){
				Common$TImportData ld = new Common$TImportData();
				ld.name = item.getName();
				if(item.getPhones() != null && item.getPhones().size() > 0){
					ld.phone = item.getPhones().get(0);
				}
				ld.sortKey = PinyinUtils.filterAlphanumeric(PinyinUtils.toPinyin(item.getName().trim()));
				result.add(ld);
			}
		}
		return result;
	}	
	
}
