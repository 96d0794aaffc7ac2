/*
 * Shows a checkable list of phone numbers drawn from contacts, the call log or SMS, chosen by the
 * "contactsCalllogSms" intent extra compared with the Type names. onCreate sets the title,
 * initViews builds an empty adapter with the loading panel shown, then startLoading runs
 * LoadDataTask on a new thread. The three load methods turn each source's records into
 * Common$TImportData rows. Contact rows also get a sortKey, which scrollToSection matches against
 * a letter picked from the side index to jump to the first matching row.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;
import com.module.base.contacts.IContactItem;
import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;
import com.module.base.util.PinyinUtils;
import com.module.function.interceptor.common.Common$TImportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;

public class ContactsCalllogSmsImportActivity extends BaseActivity
{

	/**
	 * Side index letters; '#' comes first and scrollToSection treats it as "go to the top".
	 */
	static final char indexLetters[] = {'#', 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
			'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

	private ScrollBackListView listView;

	Context context;
	/** 记录当前要进入的功能对应的字符串标识 */
	String importType;
	LinearLayout contextLayout;

	View loadingLayout;

	Button deleteAllButton;
	int selectedCount;

	TextView sumText;
	private TextView charText;

	ContactsCalllogSmsImportActivity$ListAdapter adapter;
	// 查找侧边栏
	LinearLayout findListLayout, charLayout;
	LinearLayout importLayout;

	// 处理更新UI的消息
	Handler handler = new ImportHandler(this);


	/**
	 * 加载短信数据
	 * 
	 * @param unnamedtext
	 *            联系人未知时候显示的名字
	 * @param strWhiteBlack
	 *            是否加入到白名单/黑名单
	 */
	final List<Common$TImportData> loadSmsData(String unnamedtext,
			String strWhiteBlack) {
		List<Common$TImportData> list = new ArrayList<Common$TImportData>();
		SmsQuery cm = new SmsQuery(
				context);
		List<MessageItem> msgList = cm.getAllMessages();
		Common$TImportData data;
		// A null result from the query gives an empty list rather than an error.
		if (msgList != null) {
			Iterator<MessageItem> it = msgList.iterator();
			while (it.hasNext()) {
				data = new Common$TImportData();
				MessageItem tempItem = it.next();
				// name is always set to empty here, so the check below always replaces it with
				// unnamedtext and sets remark for every SMS row.
				data.name = "";
				data.phone = tempItem.getAddress();
				SimpleDateFormat sdfSMS = new SimpleDateFormat(
						"yyyyMMddhhmmss");
				String strDateSMS = sdfSMS.format(new Date(tempItem.getDate()));
				data.dateKey = strDateSMS;
				data.date = tempItem.getDate();
				if (data.name == null || TextUtils.isEmpty(data.name)) {
					data.name = unnamedtext;
					data.remark = strWhiteBlack;
				}
				// Rows without an address are dropped; unlike the call log load, repeated numbers
				// are not filtered out.
				if (data.phone == null || "".equals(data.phone))
					continue;

				list.add(data);
			}
		}
		return list;
	}

	/**
	 * 加载通话记录的数据
	 * 
	 * @param unnamedtext
	 *            联系人未知时候显示的名字
	 * @param strWhiteBlack
	 *            是否加入到白名单/黑名单
	 */
	final List<Common$TImportData> loadCalllogData(String unnamedtext,
			String strWhiteBlack) {

		List<Common$TImportData> list = new ArrayList<Common$TImportData>();

		CallLogManager callLogManager;
		Common$TImportData data;
		String strDateCallLog = "";
		callLogManager =  new com.module.base.calllog.CallLogManager(
				context,
				new ContactsEngine(context));
		List<ICallLogItem> list1 = callLogManager.getAllCallLogs();
		// A null result from the call log query gives an empty list.
		if (list1 != null) {
			Iterator<ICallLogItem> i = list1.iterator();
			while (i.hasNext()) {
				data = new Common$TImportData();
				ICallLogItem iCallLogItem = i.next();
				data.name = iCallLogItem.getName();
				data.phone = iCallLogItem.getPhoneNO();

				// Compares on the last nine characters against rows already added, so only the
				// first entry for a number in the order getAllCallLogs returns them is kept.
				if (containsNumber(data.phone, list))// 判断列表里面是否存在相同的号码
					continue;
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				strDateCallLog = sdf.format(new Date(iCallLogItem.getDate()));

				SimpleDateFormat sdfSMS = new SimpleDateFormat(
						"yyyyMMddhhmmss");
				String strDateSMS = sdfSMS.format(new Date(iCallLogItem
						.getDate()));

				if (data.name == null || TextUtils.isEmpty(data.name)) {
					data.name = unnamedtext;
					data.remark = strWhiteBlack;
				}

				// dateText is the readable form shown to the user; dateKey is the compact
				// digits-only form of the same time.
				data.dateText = strDateCallLog;
				data.dateKey = strDateSMS;

				data.date = iCallLogItem.getDate();
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * 界面初始化
	 */
	private void initViews() {
		loadingLayout = findViewById(R.id.loadingLayout);
		contextLayout = (LinearLayout) findViewById(R.id.contextLayout);
		// The loading panel stays visible and the content hidden until the loaded data is shown.
		loadingLayout.setVisibility(View.VISIBLE);
		contextLayout.setVisibility(View.GONE);

		listView = (ScrollBackListView) findViewById(R.id.listview);
		// The adapter starts with an empty list.
		adapter = new ContactsCalllogSmsImportActivity$ListAdapter(this, context,
				new ArrayList<Common$TImportData>());
		listView.setAdapter(adapter);

		// 显示被选择的号码的个数
		sumText = (TextView) findViewById(R.id.sumText);
		sumText.setText("0");

		charText = (TextView) findViewById(R.id.charText);

		importLayout = (LinearLayout) findViewById(R.id.importLayout);
		importLayout.setOnClickListener(new ImportClickListener(this));
		importLayout.setVisibility(View.GONE);

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllButton.setVisibility(View.VISIBLE);

		charLayout = (LinearLayout) findViewById(R.id.charLayout);
		charLayout.setVisibility(View.GONE);

		findListLayout = (LinearLayout) findViewById(R.id.findListLayout);
		FindListView listView = new FindListView(this, context);
		findListLayout.addView(listView);
		findListLayout.setVisibility(View.GONE);
		// The letter side index is shown only when importing contacts, the only source whose rows
		// get a sortKey.
		if (importType.equals(ContactsCalllogSmsImportActivity$Type.Contacts.name())) {
			findListLayout.setVisibility(View.VISIBLE);
		}

		ShowListTask showListTask = new ShowListTask(this);
		showCheckButton(showListTask);
	}

	/**
	 * 启动子线程加载ListView显示的数据
	 */
	private void startLoading() {
		// Loading runs on a new thread instead of the UI thread; each call starts another thread.
		Thread thread = new Thread(new LoadDataTask(this));
		thread.start();
	}

	/**
	 * 加载联系人的数据
	 * 
	 */
	final List<Common$TImportData> loadContactData() {

		List<Common$TImportData> list = new ArrayList<Common$TImportData>();
		Common$TImportData data;
		ContactsEngine cm = new ContactsEngine(
				context);
		List<IContactItem> list1 = cm.getAllContacts();

		if (list1 != null) {
			Iterator<IContactItem> i = list1.iterator();
			while (i.hasNext()) {
				data = new Common$TImportData();
				IContactItem contactItem = i.next();
				data.name = contactItem.getName();
				// Only the first phone number is used; a contact with no numbers is still added,
				// with a null phone.
				if (contactItem.getPhones() != null
						&& contactItem.getPhones().size() > 0) {
					data.phone = contactItem.getPhones().get(0);
				}
				// This calls trim on the name; a contact whose name is null is treated as empty.
				String str = PinyinUtils.toPinyin(contactItem.getName() == null ? ""
						: contactItem.getName().trim());
				// This sortKey is the value scrollToSection matches index letters against.
				data.sortKey = PinyinUtils.filterAlphanumeric(str);
				list.add(data);
			}
		}
		return list;
	}
	/**
	 * 滚动字符列表
	 * 
	 * @param str
	 *            滚动到指定的字母部分
	 */
	final void scrollToSection(String str) {
		charText.setText(str);

		// "#" scrolls to the first row, but only when the list has any rows.
		if (str.equals("#")) {
			if (adapter.items.size() > 0) {
				listView.setSelection(0);
			}
		} else {
			// Other letters are lowercased and matched as a prefix of sortKey, and the first match
			// in list order wins. For example, "B" selects the first row whose sortKey starts with
			// "b". If nothing matches, the list does not move.
			for (int i = 0; i < adapter.items.size(); i++) {
				if (adapter.items.get(i).sortKey != null
						&& adapter.items.get(i).sortKey
								.startsWith(str.toLowerCase())) {
					listView.setSelection(i);
					return;
				}
			}
		}
	}

	/**
	 * Treats two numbers as equal when their last nine characters match; numbers of nine
	 * characters or fewer are compared whole. For example, "+8613812345678" and "13812345678" both
	 * end in "812345678", so the result is true. The scan stops at the first row whose phone is
	 * null and returns false if nothing matched before it.
	 */
	public boolean containsNumber(String strInput,
			List<Common$TImportData> mList) {
		boolean bExsit = false;
		for (int i = 0; i < mList.size(); i++) {
			String strList = mList.get(i).phone;
			if (strList == null)
				break;
			if (strInput.length() > 9)
				strInput = strInput.substring(strInput.length() - 9,
						strInput.length());
			if (strList.length() > 9)
				strList = strList.substring(strList.length() - 9,
						strList.length());
			if (strInput.equals(strList)) {
				bExsit = true;
				break;
			}
		}
		return bExsit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because importType.equals is called on it right away; any
		// value other than Calllog or Sms keeps the contacts title.
		importType = getIntent().getStringExtra("contactsCalllogSms");
		int titleId = R.string.add_from_contacts_str;
		// 根据值来显示对应的标题
		if (importType.equals(ContactsCalllogSmsImportActivity$Type.Calllog.name())) {
			titleId = R.string.add_from_calllog_str;
		} else if (importType.equals(ContactsCalllogSmsImportActivity$Type.Sms.name())) {
			titleId = R.string.add_from_sms_str;
		}
		setTitleRes(R.layout.contacts_calllog_sms_import, titleId);
		// context must be set before initViews, since the adapter and FindListView are built with
		// it.
		context = this;
		initViews();
		startLoading();
	}

}
