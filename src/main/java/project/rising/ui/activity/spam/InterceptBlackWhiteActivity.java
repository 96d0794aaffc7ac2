/*
 * Lets the user manage either the blacklist or the whitelist of the call and SMS interceptor,
 * depending on the "blackWhite" intent extra that onCreate stores in listType. Two segment bars
 * offer adding entries and viewing the list. Each choice starts another activity for a result.
 * Imported rows come back through onActivityResult and are deduplicated in importItems before
 * being stored by addRecord. The interceptor service must be fetched in onCreate before
 * refreshCount or any import touches its user list storage.
 */
package project.rising.ui.activity.spam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.QuickMenuItem;

public class InterceptBlackWhiteActivity extends BaseSettingActivity {
	private int titleRes;
	private SegmentBar checkBar;
	/**
	 * Holds the Type constant's name(), "Black" or "White", not the string passed to the enum
	 * constructor. Any value other than "White" is treated as the blacklist.
	 */
	private String listType;
	private InterceptorService interceptor;

	public enum Type {
		Black("black"), White("white"), VIP("vip");
		Type(String value) {
		}
	}

	/**
	 * Order matters: startImport maps item index 0 to contacts, 1 to SMS, 2 to call log and 3 to
	 * manual input.
	 */
	private int[] addItemTextIds = { R.string.add_from_contacts_str,
			R.string.add_from_sms_str, R.string.add_from_calllog_str,
			R.string.add_hand_str };
	private String[] addItemLabels;
	private String[] addItemHints;

	private int[] blackTitleIds = { R.string.title_blacklist_name };
	private int[] whiteTitleIds = { R.string.title_whitelist_name };
	private String[] checkItemLabels;
	private String[] checkItemHints;
	
	/**
	 * 添加一条记录
	 */
	private void addRecord(int type, int kind, String name, String value) {
		// Storage code 0 marks a whitelist entry and 1 a blacklist entry. The VIP type also maps
		// to 1.
		int listType = this.listType.equals(Type.White.name()) ? 0 : 1;
		// 去掉所有 +86，-，和空格
		String t = value;
		if (t != null) {
			t = t.replace("+86", "");
			t = t.replace("-", "");
			t = t.replace(" ", "");
		}
		UserListInfo record = new UserListInfo();
		record.name = name;
		record.phone = t;
		record.type = listType;
		record.message = type;
		record.call = kind;
		// The record is stored as-is, keeping the full stripped number without the 9-digit
		// truncation used for duplicate checks.
		interceptor.getUserListStorage().insertAll(new UserListInfo[] { record });
	}
	
	private void importItems(ArrayList<Common$TImportData> list) {
		boolean flag = false;
		String number = "";
		String storedNumber = "";
		int type = -1;
		int storedType = -1;
		
		ArrayList<UserListInfo> singleRecords = new ArrayList<UserListInfo>();
		// The stored list is read once before the loop into a copy; numbers inserted during this
		// import are added to that copy, so duplicates inside one batch are inserted only once.
		List<UserListInfo> records = new ArrayList<UserListInfo>(interceptor.getUserListStorage().getWhiteAndBlackDatas());
		
		// Numbers are matched on their last 9 characters after stripping. For example, "+86
		// 138-1234-5678" becomes "13812345678" and then "812345678", so the same number stored as
		// "013812345678" counts as a duplicate.
		for (int i = 0; i < list.size(); i++) {
			number = list.get(i).phone;
			flag = false;
			if (number == null) {
				continue;
			}
			number = number.replace("+86", "").replace("-", "").replace(" ", "");
			
			if (number.length() > 9)
				number = number.substring(number.length() - 9, number.length());
			// The match ignores list type: a number already on the whitelist is not added to the
			// blacklist, and the reverse also holds.
			for (int j = 0; j < records.size(); j++) {
				storedNumber = records.get(j).phone;
				if (storedNumber.length() > 9)
					storedNumber = storedNumber.substring(storedNumber.length() - 9, storedNumber.length());
				storedType = records.get(j).type;
				if (number.equals(storedNumber)) {
					UserListInfo smsRecord = new UserListInfo();
					smsRecord.phone = records.get(j).phone;
					smsRecord.type = storedType;
					singleRecords.add(smsRecord);
					flag = true;
					break;
				}
			}
			// Every imported number goes in with message and call set to 1. When the source gave
			// the placeholder unknown name, the remark is used as the name instead.
			if (!flag) {
				type = 1;
				String name = list.get(i).name;
				if (name.equals(this.getString(R.string.unknow_name_prompt))) {
					addRecord(type, 1, list.get(i).remark, list.get(i).phone);
				} else {
					addRecord(type, 1, list.get(i).name, list.get(i).phone);
				}
				// Only the truncated number is kept in this local copy. That is enough because
				// stored numbers are truncated the same way when compared.
				UserListInfo added = new UserListInfo();
				added.phone = number;
				records.add(added);
			}
		}
	}
	
	private void initInterceptor() {
		// Exceptions from execute are only logged, so the activity carries on with whatever state
		// the service is in.
		interceptor = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptBlackWhiteActivity", ex); }
	}

	/**
	 * Builds six navigation entries. The blacklist and whitelist entries relaunch this activity
	 * with the matching "blackWhite" extra. The entry for the list currently shown gets header
	 * set, which is why listType must already be assigned.
	 */
	private void setupMenu() {
		List<QuickMenuItem> items = new ArrayList<QuickMenuItem>();
		QuickMenuItem item = null;
		{
			item = new QuickMenuItem();
			item.label = getString(R.string.intercept_sms_str);
			item.intent = new Intent(this.context2, InterceptSmsActivity.class);
			items.add(item);
		}
		{
			item = new QuickMenuItem();
			item.label = getString(R.string.intercept_tel_str);
			item.intent = new Intent(this.context2, InterceptTelActivity.class);
			items.add(item);
		}
		{
			item = new QuickMenuItem();
			item.label = getString(R.string.title_blacklist_name);
			Intent intent = new Intent(this.context2,
					InterceptBlackWhiteActivity.class);
			intent.putExtra("blackWhite", Type.Black.name());
			item.intent = intent;
			if (listType.equals(Type.Black.name())) {
				item.header = true;
			}
			items.add(item);
		}
		{
			item = new QuickMenuItem();
			item.label = getString(R.string.title_whitelist_name);
			Intent intent = new Intent(this.context2,
					InterceptBlackWhiteActivity.class);
			intent.putExtra("blackWhite", Type.White.name());
			item.intent = intent;
			if (listType.equals(Type.White.name())) {
				item.header = true;
			}
			items.add(item);
		}
		{
			item = new QuickMenuItem();
			item.label = getString(R.string.title_report_message_name);
			item.intent = new Intent(this.context2, InterceptReportMessageActivity.class);
			items.add(item);
		}
		{
			item = new QuickMenuItem();
			item.label = getString(R.string.title_report_calllog_name);
			item.intent = new Intent(this.context2, InterceptReportCalllogActivity.class);
			items.add(item);
		}
		this.showNavigationMenu(items);
	}
	
	private void refreshCount(){
		// Reads the blacklist size by default and replaces it with the whitelist size when showing
		// the whitelist. The count appears as "(n)" on the first item of the check bar.
		int count = interceptor.getUserListStorage().getBlackDatas().size();
		if (this.listType.equals(Type.White.name())) {
			count = interceptor.getUserListStorage().getWhiteDatas().size();
		}
		// checkBar only exists after initData, so this guard covers calls made before the views
		// are built.
		if (checkBar != null && checkBar.getItem(0) != null) {
			checkBar.getItem(0).setCountText("(" + String.valueOf(count) + ")");
		}
	}
	
	private void loadLabels() {
		addItemLabels = new String[addItemTextIds.length];
		for (int i = 0; i < addItemTextIds.length; i++) {
			addItemLabels[i] = getString(addItemTextIds[i]);
		}
		// The hints reuse the same strings as the labels.
		addItemHints = new String[addItemTextIds.length];
		for (int i = 0; i < addItemTextIds.length; i++) {
			addItemHints[i] = getString(addItemTextIds[i]);
		}
		
		checkItemLabels = new String[blackTitleIds.length];
		for (int i = 0; i < blackTitleIds.length; i++) {
			checkItemLabels[i] = getString(blackTitleIds[i]);
			// Re-reads listType from the intent on each pass, so each check label picks the
			// whitelist title when the extra is "White".
			listType = getIntent().getStringExtra("blackWhite");
			if (listType != null && listType.equals(Type.White.name())) {
				checkItemLabels[i] = getString(whiteTitleIds[i]);
			}
		}
	}

	@Override
	protected void initData() {
		loadLabels();

		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10-pixel top margin separates the add bar from the check bar stacked under it.
		paramsLinear.setMargins(0, 10, 0, 0);

		String title = getString(R.string.add_blacklist_str);
		if (listType.equals(Type.White.name())) {
			title = getString(R.string.add_whitelist_str);
		}
		SegmentBar addbar = new SegmentBar(this, this, title, 0, 0, addItemLabels,
				addItemHints);
		this.areaLayout.addView(addbar, paramsLinear);

		title = getString(R.string.check_blacklist_str);
		if (listType.equals(Type.White.name())) {
			title = getString(R.string.check_whitelist_str);
		}
		checkBar = new SegmentBar(this, this, title, 1, 0, checkItemLabels,
				checkItemHints);
		this.areaLayout.addView(checkBar, paramsLinear);
	}

	@Override
	protected void initViews() {
		button.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @param segIndex
	 *            segIndex = 0 为添加部分，1 为检查部分
	 * @param itemIndex
	 *            按segIndex拆分类别
	 */
	protected void startImport(int segIndex, int itemIndex) {
		switch (segIndex) {
		case 0:
			//add part
			Intent intentImport = new Intent(context2,
					ContactsCalllogSmsImportActivity.class);
			// Request codes tell the results apart in onActivityResult: 100 for contacts, 300 for
			// SMS, 200 for call log and 400 for manual input. Each target receives listType so it
			// knows which list is being filled.
			switch (itemIndex)
			{
			case 0:
				intentImport.putExtra("contactsCalllogSms",
						ContactsCalllogSmsImportActivity$Type.Contacts.name());
				intentImport.putExtra("blackWhite", this.listType);
				startActivityForResult(intentImport, 100);
				break;
			case 1:
				intentImport.putExtra("contactsCalllogSms",
						ContactsCalllogSmsImportActivity$Type.Sms.name());
				intentImport.putExtra("blackWhite", this.listType);
				startActivityForResult(intentImport, 300);
				break;
			case 2:
				intentImport.putExtra("contactsCalllogSms",
						ContactsCalllogSmsImportActivity$Type.Calllog.name());
				intentImport.putExtra("blackWhite", this.listType);
				startActivityForResult(intentImport, 200);
				break;
			case 3:
				Intent intentInput = new Intent(context2, InputImportActivity.class);
				intentInput.putExtra("blackWhite", this.listType);
				startActivityForResult(intentInput, 400);
				break;
			default:
				break;
			}
			break;
		case 1:
			//check part
			switch (itemIndex) {
			// Opens the list screen with request code 500. onActivityResult has no import case for
			// that code, but still refreshes the count if the result is RESULT_OK.
			case 0:
				Intent intentExport = new Intent(context2,
						InterceptBlackWhiteListActivity.class);
				intentExport.putExtra("blackWhite", this.listType);
				startActivityForResult(intentExport, 500);
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored entirely. Any OK result, including one from the list
		// screen, refreshes the count afterwards.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// The import screen returns its rows under the name of the source Type. Manual
				// input uses the key "input" instead.
				ArrayList<Common$TImportData> request_contacts = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Contacts
								.name());
				if (request_contacts != null) {
					Logger.logDebug("", "===request_contacts.size "
							+ request_contacts.size());
					importItems(request_contacts);
				}
				break;
			case 200:
				ArrayList<Common$TImportData> request_calllog = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Calllog
								.name());
				if (request_calllog != null) {
					Logger.logDebug("", "===request_calllog.size "
							+ request_calllog.size());
					importItems(request_calllog);
				}
				break;
			case 300:
				ArrayList<Common$TImportData> request_sms = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Sms
								.name());
				if (request_sms != null) {
					Logger.logDebug("", "===request_sms.size " + request_sms.size());
					importItems(request_sms);
				}
				break;
			case 400:
				ArrayList<Common$TImportData> request_input = data.getParcelableArrayListExtra("input");
				if (request_input != null) {
					Logger.logDebug("", "===request_input.size " + request_input.size());
					importItems(request_input);
				}
				break;
			default:
				break;
			}
			refreshCount();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listType has to be set before setupMenu, which reads it to mark the current list's menu
		// entry.
		listType = this.getIntent().getStringExtra("blackWhite");
		titleRes = R.string.title_blacklist_name;
		if (listType.equals(Type.White.name())) {
			titleRes = R.string.title_whitelist_name;
		}
		setMiddleTitleRes(titleRes);
		setTitleRes(R.layout.intercept_blacklist, titleRes);
		initInterceptor();
		setupMenu();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the count reflects edits made elsewhere, such as
		// on the list screen.
		refreshCount();
		super.onResume();
	}
}
