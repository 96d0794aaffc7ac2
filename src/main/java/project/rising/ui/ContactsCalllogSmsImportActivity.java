/*
 * Screen that lists contacts, call log entries or SMS messages and lets the user add the chosen
 * entries through the contact manager. onCreate reads the source from the contactsCalllogSms
 * extra, picks the title and creates an AreaStorage as contactManager. It then builds the views
 * with an empty adapter and starts loadContacts. That background thread replaces adapter.items and
 * sends an empty message; the handler then refreshes the list, shows the count and swaps the
 * loading layout for the content. selectedCount is shared with the adapter, which updates it on
 * each row tap.
 */
package project.rising.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.function.contact.ContactManager;
import com.module.function.spamfilter.SpamFilterCommon$TImportData;

import java.util.ArrayList;

import project.rising.R;
import project.rising.storage.impl.AreaStorage;
import project.rising.ui.activity.spam.InterceptBlackWhiteActivity$Type;
import project.rising.ui.view.ScrollBackListView;

/**
 * 手机通讯录、通话记录、短信的从中选择事件的处理类
 */
public class ContactsCalllogSmsImportActivity extends BaseActivity {
	
	private ScrollBackListView listView;
	private TextView charText;
	LinearLayout contextLayout;
	LinearLayout importLayout;
	LinearLayout charLayout;
	LinearLayout findListLayout;
	ContactsCalllogSmsImportActivity$ListAdapter adapter;
	Context context;
	ContactManager contactManager;
	View loadingLayout;
	TextView sumText;
	Button deleteAllButton;
	String importType;
	/**
	 * Written by the adapter's row click, by the select-all listener and by the import thread.
	 */
	int selectedCount;
	/**
	 * '#' heads the index; scrollToChar treats '#' as the top of the list.
	 */
	final static char[] indexLetters = { '#', 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
			'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * Any message triggers the same refresh. loadContacts sends what 0 once loading ends.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.notifyDataSetChanged();
			sumText.setText(adapter.getCount() + "");
			loadingLayout.setVisibility(View.GONE);
			contextLayout.setVisibility(View.VISIBLE);
		}

	};

	private void initViews() {

		loadingLayout = findViewById(R.id.loadingLayout);
		contextLayout = (LinearLayout) findViewById(R.id.contextLayout);

		loadingLayout.setVisibility(View.VISIBLE);
		contextLayout.setVisibility(View.GONE);

		listView = (ScrollBackListView) findViewById(R.id.listview);
		// Starts with an empty list so the adapter can be attached before loading; loadContacts
		// later replaces adapter.items.
		adapter = new ContactsCalllogSmsImportActivity$ListAdapter(this, context,
				new ArrayList<SpamFilterCommon$TImportData>());
		listView.setAdapter(adapter);

		sumText = (TextView) findViewById(R.id.sumText);
		sumText.setText("0");

		charText = (TextView) findViewById(R.id.charText);

		importLayout = (LinearLayout) findViewById(R.id.importLayout);
		importLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The import runs on its own thread. Each selected item is deselected and passed
				// to addToWB, and each success is counted. selectedCount is reset to 0 only if at
				// least one add succeeded.
				new Thread(new Runnable() {
					public void run() {
						int temp = 0;
						for (int i = 0; i < adapter.items.size(); i++) {
							if (adapter.items.get(i).selected) {
								adapter.items.get(i).selected = false;
								if (contactManager.addToWB(adapter.items.get(i))) {
									temp++;
								}
							}
						}
						if (temp > 0) {
							selectedCount = 0;
						}
					}
				}).start();
				Toast.makeText(context, R.string.import_complete,
						Toast.LENGTH_SHORT).show();
			}
		});
		importLayout.setVisibility(View.GONE);

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllButton.setVisibility(View.VISIBLE);

		charLayout = (LinearLayout) findViewById(R.id.charLayout);
		charLayout.setVisibility(View.GONE);

		findListLayout = (LinearLayout) findViewById(R.id.findListLayout);

		LetterListView letterListView = new LetterListView(this, context);
		findListLayout.addView(letterListView);
		findListLayout.setVisibility(View.GONE);
		// The letter index is shown only for the contacts source.
		if (importType.equals(ContactsCalllogSmsImportActivity$Type.Contacts.name())) {
			findListLayout.setVisibility(View.VISIBLE);
		}

		setOnSelectChangeListener(new OnSelectChangeListener() {
			@Override
			public void onSelectChanged(boolean isAll) {
				// With 4 items and isAll true, every flag is set and selectedCount becomes 4. With
				// isAll false, all flags clear and the count becomes 0. An empty list also gives
				// 0.
				int temp = 0;
				for (int i = 0; i < adapter.items.size(); i++) {
					adapter.items.get(i).selected = isAll;
					if (isAll) {
						temp++;
					} else {
						temp = 0;
					}
				}
				selectedCount = temp;
				adapter.notifyDataSetChanged();
			}
		});

	}

	private void loadContacts() {
		new Thread(new Runnable() {
			public void run() {
				// An importType matching none of the three names leaves items unchanged, but the
				// handler still fires.
				if (importType.equals(ContactsCalllogSmsImportActivity$Type.Contacts.name())) {
					adapter.items = contactManager.getContacts();
				} else if (importType.equals(ContactsCalllogSmsImportActivity$Type.Calllog.name())) {
					adapter.items = contactManager.getCallLog();
				} else if (importType.equals(ContactsCalllogSmsImportActivity$Type.Sms.name())) {
					adapter.items = contactManager.getSms();
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * set the current selected character 设置显示所选的字符
	 * 
	 * @param c
	 */
	final void scrollToChar(String c) {
		charText.setText(c);
		// '#' jumps to the first row when the list is not empty. Any other letter jumps to the
		// first item whose sortKey starts with that letter in lower case; for example, 'B' matches
		// "bob". Items with a null sortKey are skipped, and no match leaves the position
		// unchanged.
		if (c.equals("#") && adapter.items.size() > 0) {
			listView.setSelection(0);
		} else {
			for (int i = 0; i < adapter.items.size(); i++) {
				if (adapter.items.get(i).sortKey != null) {
					if (adapter.items.get(i).sortKey.startsWith(c.toLowerCase())) {
						listView.setSelection(i);
						break;
					}
				}
			}
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras are required, since equals is called on them and a missing extra gives null.
		// Any source other than Calllog or Sms keeps the contacts title.
		importType = getIntent().getStringExtra("contactsCalllogSms");
		int resId = R.string.add_from_contacts_str;
		if (importType.equals(ContactsCalllogSmsImportActivity$Type.Calllog.name())) {
			resId = R.string.add_from_calllog_str;
		} else if (importType.equals(ContactsCalllogSmsImportActivity$Type.Sms.name())) {
			resId = R.string.add_from_sms_str;
		}
		String blackWhite = getIntent().getStringExtra("blackWhite");
		if (blackWhite.equals(InterceptBlackWhiteActivity$Type.White.name())
				|| !blackWhite.equals(InterceptBlackWhiteActivity$Type.VIP.name())) {
		}
		
		setTitleRes(R.layout.contacts_calllog_sms_import, resId);

		context = this;
		// contactManager must exist before initViews and loadContacts, which both use it.
		contactManager = new AreaStorage(context, database);
		
		initViews();
		loadContacts();

	}
}
