/*
 * Shows one user list (white, or black otherwise), lets the user add numbers from contacts, SMS,
 * call log or manual entry, and deletes entries singly or all at once. Import screens are started
 * for a result, and onActivityResult passes the returned records to importItems. importItems skips
 * numbers whose last digits match a stored entry, saves the rest through saveItem and collects the
 * skipped ones in existNames for showExistDialog. Because Android delivers a result before
 * onResume, the reload that onResume starts on a background thread already sees the new entries.
 * ListHandler and the load and click listeners receive this activity and work through its
 * package-visible fields.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;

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
import project.rising.ui.list.model.UserListData;
import project.rising.ui.view.QuickMenuItem;

public class InterceptBlackWhiteListActivity extends BaseActivity {
	
	/**
	 * The list kind read from the 'blackWhite' extra; it must be present, since onCreate and
	 * saveItem call equals on it.
	 */
	String type;
	
	private ScrollBackListView listView;
	InterceptBlackWhiteListActivity$ListAdapter adapter;
	/**
	 * Raw numbers of imported entries that already existed, listed by showExistDialog; importItems
	 * appends to it.
	 */
	List<String> existNames = new ArrayList<String>();
	Button deleteAllButton;
	Button deleteAllDisableButton;
	private CustomDialog dialog;
	private LayoutInflater inflater;
	InterceptorService interceptorManager;
	Context context;
    Handler handler = new ListHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("blackWhite");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Picks the white-list title when the type equals the White constant's name, and the
		// black-list title for anything else.
		setTitleRes(R.layout.intercept_blackwhite_list, (type.equals(InterceptBlackWhiteActivity.Type.White.name()) ? R.string.title_whitelist_name : R.string.title_blacklist_name));
		context = this;
		// context must be set before these calls: initViews passes it to the adapter and
		// initImportMenu builds its intents with it.
		initInterceptor();
		initViews();
		initImportMenu();
		showRightButtonRes(R.string.add, new AddMenuClickListener(this));
	}
	
	@Override
	protected void onResume() {
		// Reloads on every resume, so the list reflects imports saved in onActivityResult, which
		// Android calls before onResume.
		startLoading();
		super.onResume();
	}

	private void initInterceptor(){
		interceptorManager = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// Failures are only logged, so the screen opens even if the service could not be started.
		try { interceptorManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptBlackWhiteListActivity", ex); }
	}
	
    /**
     * The request codes 100 contacts, 300 SMS, 200 call log and 400 manual entry must match the
     * cases in onActivityResult.
     */
    private void initImportMenu(){
    	List<QuickMenuItem> items = new ArrayList<QuickMenuItem>();
    	//menu: all items
       	QuickMenuItem item = new QuickMenuItem();
    	item.label = getString(R.string.add_from_contacts_str);
    	item.startForResult = true;
    	item.intent = new Intent(context, ContactsCalllogSmsImportActivity.class);
    	item.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportActivity$Type.Contacts.name());
    	item.requestCode = 100;
    	items.add(item);
    	
    	item = new QuickMenuItem();
    	item.label = getString(R.string.add_from_sms_str);
    	item.startForResult = true;
    	item.intent = new Intent(context, ContactsCalllogSmsImportActivity.class);
    	item.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportActivity$Type.Sms.name());
    	item.requestCode = 300;
    	items.add(item);
    	
    	item = new QuickMenuItem();
    	item.label = getString(R.string.add_from_calllog_str);
    	item.startForResult = true;
    	item.intent = new Intent(context, ContactsCalllogSmsImportActivity.class);
    	item.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportActivity$Type.Calllog.name());
    	item.requestCode = 200;
    	items.add(item);
    	
    	item = new QuickMenuItem();
    	item.label = getString(R.string.add_hand_str);
    	item.startForResult = true;
    	item.intent = new Intent(context, InputImportActivity.class);
    	// Manual entry receives the list type under the same key the other import screens use for
    	// their source kind.
    	item.intent.putExtra("contactsCalllogSms", type);
    	item.requestCode = 400;
    	items.add(item);

    	showNavigationMenu(items);
    }
    
	private void initViews(){
		listView = (ScrollBackListView) findViewById(R.id.listview);
		// The adapter starts empty; entries arrive only through the load that onResume starts.
		adapter = new InterceptBlackWhiteListActivity$ListAdapter(this, context, new ArrayList<UserListData>());
		listView.setAdapter(adapter);
		deleteAllButton = (Button) findViewById(R.id.allDeleteButton);
		deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
		// Starts in the empty state: the active delete-all button hidden and its disabled
		// counterpart shown.
		deleteAllButton.setVisibility(View.GONE);
		deleteAllDisableButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllDisableButton.setVisibility(View.VISIBLE);
	}
	
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled or failed imports are ignored; the superclass still receives every result.
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
			case 100:
				// Each import screen returns its list under the name of its Type constant, while
				// manual entry uses the key 'input'; a missing list is skipped.
				ArrayList<Common$TImportData> request_contacts = data.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Contacts.name());
    			if(request_contacts != null){
    				Logger.logDebug("", "===request_contacts.size " + request_contacts.size());
    				importItems(request_contacts);
    			}
				break;
			case 200:
				ArrayList<Common$TImportData> request_calllog = data.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Calllog.name());
    			if(request_calllog != null){
    				Logger.logDebug("", "===request_calllog.size " + request_calllog.size());
    				importItems(request_calllog);
    			}
				break;
			case 300:
				ArrayList<Common$TImportData> request_sms = data.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Sms.name());
    			if(request_sms != null){
    				Logger.logDebug("", "===request_sms.size " + request_sms.size());
    				importItems(request_sms);
    			}
				break;

			case 400:
				ArrayList<Common$TImportData> request_input= data.getParcelableArrayListExtra("input");
    			if(request_input != null){
    				Logger.logDebug("", "===request_input.size " + request_input.size());
    				importItems(request_input);
    			}
				break;
			}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	

	private void saveItem(int blackwhite, int addType, String name, String phone){
		// White lists store type 0; Black, VIP or any other value store 1.
		int bw = type.equals(InterceptBlackWhiteListActivity$Type.White.name()) ? 0 : 1;
		String p = phone;
		if(p != null){
			// Strips '+86', dashes and spaces anywhere in the number, e.g. '+86 138-1234 5678'
			// becomes '13812345678'; a null phone is stored as null.
			p = p.replace("+86", "");
			p = p.replace("-", "");
			p = p.replace(" ", "");
		}
		
		UserListInfo record = new UserListInfo();
		record.name = name;
		record.phone = p;
		record.type = bw;
		// The blackwhite argument is stored in message and addType in call.
		record.message = blackwhite;
		record.call = addType;

		// Inserts a one-element array, so each saved entry costs one storage call.
		interceptorManager.getUserListStorage().insertAll(new UserListInfo[]{record});
	}
	
	private void startLoading(){
		new Thread(new BlackWhiteLoadRunnable(this)).start();
	}
	
	final void showDeleteAllDialog(String title) {
		// An empty list gets no dialog.
		if (adapter.items.size() == 0)
			return;
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setMessage(getString(R.string.spam_manage_delete_spam_log));
        dialogBuilder.setTitle(getString(R.string.dialog_title_str));
				
		// Deleting is left to DeleteAllOkListener; cancel and close have their own listeners.
		dialogBuilder.setPositiveButton(getString(R.string.ok), new DeleteAllOkListener(this));
		dialogBuilder.setNegativeButton(getString(R.string.cancel), new DeleteAllCancelListener(this));
		dialogBuilder.setNeutralButton(getString(R.string.close), new DialogDismissListener());
		dialogBuilder.create().show();
	}
	
	void showDeleteDialog(String title, final int pos){
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setMessage(getString(R.string.spam_manage_delete_spam_log));
        dialogBuilder.setTitle(getString(R.string.dialog_title_str));
				
		// Both answers carry the row position; deleteItem's flag decides whether the entry's logs
		// are removed as well.
		dialogBuilder.setPositiveButton(getString(R.string.yes), new DeleteYesListener(this, pos));
		dialogBuilder.setNegativeButton(getString(R.string.no), new DeleteNoListener(this, pos));
		dialogBuilder.setNeutralButton(getString(R.string.close), new DialogDismissListener());
		dialogBuilder.create().show();
	}
	

	private void importItems(ArrayList<Common$TImportData> request){
		ArrayList<UserListInfo> exists = new ArrayList<UserListInfo>();
		// Stored entries are reread after each insert, so duplicates within the same request are added once.
		List<UserListInfo> all = interceptorManager.getUserListStorage().getWhiteAndBlackDatas();
		for (int i = 0; i < request.size(); i++) {
			String requestPhone = request.get(i).phone;
			if(requestPhone == null)
				continue;//phone is null
			requestPhone = requestPhone.replace("+86", "").replace("-", "").replace(" ", "");
			// numbers are compared by their last 9 digits
			int comparePhoneLength = 9;
			if(requestPhone.length() > comparePhoneLength){
				// E.g. '+86 138-1234-5678' is normalised to '13812345678' and compared as
				// '812345678'; numbers of nine digits or fewer are compared whole.
				requestPhone = requestPhone.substring(requestPhone.length() - comparePhoneLength, requestPhone.length());
			}
			boolean add = true;
			// Stored numbers of both kinds are checked, so a number already on the other list also
			// counts as existing.
			for (int j = 0; j < all.size(); j++) {
				String existPhone = all.get(j).phone;
				int existType = all.get(j).type;
				if(existPhone.length() > comparePhoneLength){
					existPhone = existPhone.substring(existPhone.length() - comparePhoneLength, existPhone.length());
				}
				if(requestPhone.equals(existPhone)){
					UserListInfo record = new UserListInfo();
					record.phone = all.get(j).phone;
					record.type = existType;
					exists.add(record);
					add = false;
					// The first match decides; one stored duplicate is enough to skip the number.
					break;
				}
			}
			if(add){
				// Names equal to the unknown-name prompt are replaced by the remark (the fallback
				// name the import screen set). The raw phone is passed; saveItem normalises it.
				saveItem(1, 1, request.get(i).name.equals(getString(R.string.unknow_name_prompt)) ? request.get(i).remark : request.get(i).name, request.get(i).phone);
				all = interceptorManager.getUserListStorage().getWhiteAndBlackDatas();
			}else{
				// Skipped numbers are recorded in raw form, as they came from the import screen.
				existNames.add(request.get(i).phone);
			}
							
		}
		
	}
	
	/**
	 * Deletes the entry at a list position from storage only; the adapter's list and view are left
	 * unchanged here.
	 */
	void deleteItem(boolean deleteCallRecord, int position){
		// The number is looked up by the row's id before the row is deleted, because the log
		// cleanup below needs it.
		String number = interceptorManager.getUserListStorage().getPhoneById(String.valueOf(adapter.items.get(position).id));
		interceptorManager.getUserListStorage().deleteByIds(new long[]{adapter.items.get(position).id});
		if(deleteCallRecord){
			// Removes both logs and blocked records for the number, then recounts what remains:
			// type 2001 logs set the SMS counter and type 1002 logs set the call counter.
			interceptorManager.getUserLogStorage().deleteByPhone(number);
			interceptorManager.getUserLogStorage().deleteBlockedByPhone(number);
			interceptorManager.getSettings().setSmsInterceptCount(interceptorManager.getUserLogStorage().getLogsByType(2001).size());
			interceptorManager.getSettings().setCallInterceptCount(interceptorManager.getUserLogStorage().getLogsByType(1002).size());
		}
	}
	
	final void showExistDialog(){
		// Shows nothing when no number was skipped.
		if(existNames.size() == 0)
			return;
		// While a dialog is still showing, no second one is built.
		if(dialog == null || !dialog.isShowing()){
			View view = inflater.inflate(R.layout.privacy_contacts_add_list_layout, null);
			// The adapter reads existNames directly, so the dialog lists every number collected so
			// far.
			InterceptBlackWhiteListActivity$ExsitListAdapter appListAdapter0 = new InterceptBlackWhiteListActivity$ExsitListAdapter(this, context, existNames);
			project.rising.ui.view.ScrollBackListView listView0 = (project.rising.ui.view.ScrollBackListView) view.findViewById(R.id.mListView);
	        listView0.setAdapter(appListAdapter0);
	        listView0.setItemsCanFocus(false);
	        listView0.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);	        
	        listView0.setCacheColorHint(0);
	        listView0.setSelector(context.getResources().getDrawable(R.drawable.list_item_selector));
			CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
			dialogBuilder.setCustomView(view);
			dialogBuilder.setTitle(getString(R.string.import_contacts_calllog_sms_exist));
			dialog = dialogBuilder.create();
			dialog.show();
			dialog.setOnCancelListener(new ExistDialogCancelListener(this));			
		}
	}
	
}
