/*
 * Manages a list of VIP contacts across three tabs: the VIP list itself, VIP message threads, and
 * VIP call log entries. Each tab switch or resume reloads the shared mDataArray from StoreDb for
 * the visible tab and builds a new adapter over it, so every click, dialog and menu handler acts
 * on whichever tab loaded it last. The options menu is created once with every item, and
 * onPrepareOptionsMenu shows only the items for the current tab and, on the first tab, for menuNO
 * (0 normal, 1 multi-select). In multi-select mode, row checkboxes fill deleteData through
 * onCheckedChanged, and deleteSelectedVIP removes those rows from the database and reloads. Adding
 * from contacts, call log or messages goes through PersonSelectDialog, which calls back OnSelect;
 * manual entry goes through showInputDlg.
 */
package project.rising;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import project.rising.Function.Common;
import project.rising.Function.Common.TData;
import project.rising.Function.Common.TPersonSelect;
import project.rising.Function.StoreDb;
import project.rising.Interface.PersonSelectListener;

/**
 * Tab changes, list clicks, person selection (OnSelect) and row checkbox changes are all routed to
 * this activity.
 */
public class VIPManageActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener,
		PersonSelectListener, CompoundButton.OnCheckedChangeListener {
	private static final int ACTIVITY_CONTACTS_BACK = 10001;
	/**
	 * Tags of the three tabs; onCreate adds them in this order, so index i here matches
	 * getCurrentTab() value i in the switches below.
	 */
	private static final String[] TAB = { "VipManage", "VipMessage", "VipCall" };
	private TabHost tabHost;
	private ListView vipManageView = null;
	private ListView vipMessageView = null;
	private ListView vipCallView = null;
	private MVipManageAdapter vipManageAdapter = null;
	private String tagStr = "0";
	private MVipMessasgeAdapter vipMessageAdapter = null;
	private MVipCallAdapter vipCallAdapter = null;
	/**
	 * Rows of the tab loaded last; each init method replaces the whole list, so a position taken
	 * from onItemClick is only valid until the next reload.
	 */
	private ArrayList<TData> mDataArray = null;
	private EditText mText1, mText2;
	private Activity mMainActivity;
	/**
	 * 0 means the input dialog's OK inserts a new row, 1 means it updates the row at
	 * mCurrentListItem; set by showInputDlg.
	 */
	private int inputDlgOperate = -1;
	/**
	 * Serves both as the request code for the SMS compose screen and as the Message.what that
	 * signals that the person list has finished loading.
	 */
	private final static int SMS_URI = 10;
	/**
	 * Row chosen in onItemClick; kept across recreation through onSaveInstanceState and read by
	 * the action dialog's handlers.
	 */
	private int mCurrentListItem = -1;
	/**
	 * Set to 0, 1 or 2 by the matching init method; only logged in this file.
	 */
	private int dataId = -1;
	private StoreDb mDb;
	private PersonSelectDialog dlg;
	private ProgressDialog mProgressDialog;
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; the loader thread in
	 * loadPersonSelectDialog posts SMS_URI here once dlg has its data. The spinner is dismissed
	 * for every message, but only SMS_URI displays dlg.
	 */
	private Handler mProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			switch (msg.what) {
			case SMS_URI:
				if (dlg != null)
					dlg.setDisplay();
				break;

			default:
				break;
			}
		}
	};

	private MenuItem addItemFromContact;
	private MenuItem addItemFromContact2;
	private MenuItem addItemFromLog;
	private MenuItem addItemFromLog2;
	private MenuItem addItemFromMsg;
	private MenuItem addItemManual;
	private MenuItem clearItem;
	/**
	 * Only 0 and 1 are used: 1 shows the row checkboxes and the select-all, delete and back items
	 * on the first tab.
	 */
	private int menuNO =0;//菜单选项编号
	//---------------VIP页面 TAB1---------------------------
	private ArrayList<CheckBox> checkBoxArrayList;//存储多选框
	private MenuItem tab0AddItem;
	private MenuItem tab0ClearItem;
	private MenuItem tab0deleteItem;
	private MenuItem tab0selectAllItem;
	private MenuItem tab0return;
	/**
	 * Filled by onCheckedChanged and selectAllItem; emptied on tab change, on the back item (22)
	 * and after deleteSelectedVIP.
	 */
	private HashSet<TData>deleteData;// 储存删除数据
	private boolean isSelectedAll = false;//标识着是不是全选状态；
	private TextView vip_manage_tab1_text, vip_manage_tab2_text, vip_manage_tab3_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the chosen row so that a dialog reshown after recreation still refers to the
		// same index.
		if (savedInstanceState != null) {
			mCurrentListItem = savedInstanceState.getInt("currentListItem", -1);
		}
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消窗口的标题栏
		setContentView(R.layout.vip_manage_list_view_layout);
		mMainActivity = this;
		tabHost = (TabHost) findViewById(R.id.tabhost);

		/* 分别创建3个Tab */
		LinearLayout articleTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scan_manage_tab_left, null);
		((TextView) articleTab.findViewById(R.id.tab_label)).setText(R.string.vip_tab_1_prompt);
		LinearLayout feedTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scan_manage_tab_middle, null);
		((TextView) feedTab.findViewById(R.id.tab_label)).setText(R.string.vip_tab_2_prompt);
		LinearLayout bookTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scan_manage_tab_right, null);
		((TextView) bookTab.findViewById(R.id.tab_label)).setText(R.string.vip_tab_3_prompt);
		// setup() is required before addTab when the TabHost is found by id instead of coming from
		// a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB[0]).setIndicator(articleTab).setContent(R.id.vip_manage_tab1));
		tabHost.addTab(tabHost.newTabSpec(TAB[1]).setIndicator(feedTab).setContent(R.id.vip_manage_tab2));
		tabHost.addTab(tabHost.newTabSpec(TAB[2]).setIndicator(bookTab).setContent(R.id.vip_manage_tab3));
		// Registered after the tabs are added, so the first tab is not loaded here; onResume loads
		// it.
		tabHost.setOnTabChangedListener(this);
		
		// Each tab has an empty-state label; the init and delete methods toggle it against the
		// list so that only one of the two is visible.
		vip_manage_tab1_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab1_text);
		vip_manage_tab1_text.setText(getString(R.string.spam_list_empty) );
		vip_manage_tab2_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab2_text);
		vip_manage_tab2_text.setText(getString(R.string.no_record) );
		vip_manage_tab3_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab3_text);
		vip_manage_tab3_text.setText(getString(R.string.no_record) );
		// Opened once per activity and closed in onDestroy.
		mDb = new StoreDb(this);


		deleteData = new HashSet<TData>();
		checkBoxArrayList = new ArrayList<CheckBox>();
		
	}

	// 初始化不同的TAB页面
	@Override
	protected void onResume() {
		super.onResume();

		// Only the visible tab is reloaded; the others load when selected, through onTabChanged.
		int tabId = tabHost.getCurrentTab();
		switch (tabId) {
		case 0:
			initVipListView();
			break;
		case 1:
			initVipMessageView();
			break;
		case 2:
			initVipCallView();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case ACTIVITY_CONTACTS_BACK: {
			if (data != null) {
				try {
					// Any exception thrown by the query is only logged.
					getContentResolver().query(data.getData(), new String[] { "_id", "name", "number" }, null,
							null, "name ASC");
				} catch (Exception e) {
					Log.i("Error", e.toString());
				}
			}
		}
			break;
		}

	}

	@Override
	public void onTabChanged(String tag) {
		if (tag.equals(TAB[0])) {
			initVipListView();
		}

		else if (tag.equals(TAB[1])) {
			initVipMessageView();
		}

		else if (tag.equals(TAB[2])) {
			initVipCallView();
		}

		// Switching tabs always leaves select mode and clears deleteData.
		menuNO=0;
		isSelectedAll = false;
		deleteData.clear();
	}

	// *********************菜单设置**************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item is added once, most of them hidden; onPrepareOptionsMenu decides what is
		// shown each time the menu opens.
		createVipMenu1(menu);
		createVipMenu2(menu);
		createVipMessageMenu2(menu);
		createVipDeleteMenu2(menu);
		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item ids: 10 and 11 for the first tab in normal mode, 20–22 in select mode, 4 and 5 for the
	 * message tab, 6 for the call tab.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		switch (tabHost.getCurrentTab()) {

		case 0: {
			// A menuNO other than 0 or 1 leaves the first-tab items as they were.
			if (menuNO == 0) {
				tab0AddItem.setVisible(true);
				tab0ClearItem.setVisible(true);
				tab0selectAllItem.setVisible(false);
				tab0deleteItem.setVisible(false);
				tab0return.setVisible(false);
			} else if (menuNO == 1) {
				tab0AddItem.setVisible(false);
				tab0ClearItem.setVisible(false);
				tab0selectAllItem.setVisible(true);
				tab0deleteItem.setVisible(true);
				tab0return.setVisible(true);
			}
			addItemFromContact2.setVisible(false);
			addItemFromLog2.setVisible(false);
			clearItem.setVisible(false);

		}
			break;
		case 1:
			addItemFromContact2.setVisible(true);
			addItemFromLog2.setVisible(true);
			clearItem.setVisible(false);
			tab0AddItem.setVisible(false);
			tab0ClearItem.setVisible(false);
			tab0selectAllItem.setVisible(false);
			tab0deleteItem.setVisible(false);
			tab0return.setVisible(false);
			break;
		case 2:
			addItemFromContact2.setVisible(false);
			addItemFromLog2.setVisible(false);
			clearItem.setVisible(true);
			tab0AddItem.setVisible(false);
			tab0ClearItem.setVisible(false);
			tab0selectAllItem.setVisible(false);
			tab0deleteItem.setVisible(false);
			tab0return.setVisible(false);
			break;
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The response is chosen by the current tab, not only by item id; true is always returned, so
	 * the selection counts as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (tabHost.getCurrentTab()) {
		case 0:
			respondVipMenu(item.getItemId());
			break;
		case 1:
			respondVipMessageMenu(item.getItemId());
			break;
		case 2:
			respondVipCalMenu(item.getItemId());
			break;
		}
		return (true);
	}

	/**
	 * Ignores the id: any item chosen on the call tab opens the clear-all confirmation, and only
	 * when rows exist.
	 */
	private void respondVipCalMenu(int itemId) {
		if (mDataArray.size() > 0) {
			deleteAllDialog();
		}

	}

	/**
	 * Tabs 0 and 2 pass the tab index as the dialog id; showDialog builds each id's dialog once
	 * and reuses it, so its handlers read mCurrentListItem when clicked, not when built.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		switch (tabHost.getCurrentTab()) {
		case 0:
		case 2:
			mCurrentListItem = position;
			showDialog(tabHost.getCurrentTab());
			break;
		case 1:
			// Opening a thread clears the new-VIP-message notification.
			cancelNotification(Common.NEW_VIP_MESSAGE_NOTIFY);
			Intent intent = new Intent();
			intent.setClass(this, MessageViewActivity.class);
			Bundle bundle = new Bundle();
			// mIntValue_4 holds the thread id, the same value initVipMessageView uses to count
			// messages.
			bundle.putInt("threadId", mDataArray.get(position).mIntValue_4);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		return;
	}

	// *********************VIP List TAB**************************
	private void initVipListView() {
		// Reads UserListTable rows whose Type is Common.VIP_LIST, sorts them, then builds the
		// adapter; checkBoxArrayList is cleared because getView refills it with the new row views.
		dataId = 0;

		vipManageView = (ListView) findViewById(R.id.vipListView);
		mDataArray = new ArrayList<TData>();
		mDb.getData("UserListTable", mDataArray, "Type", Common.VIP_LIST, true);
		
		//排序设置
		sortmDataArray();
		
		//初始化checkbox arrayList
		checkBoxArrayList.clear();

		vipManageAdapter = new MVipManageAdapter(this, mDataArray);
		vipManageView.setAdapter(vipManageAdapter);
		vipManageView.setOnItemClickListener(this);
		
		if (mDataArray.size() == 0) {
			vip_manage_tab1_text.setVisibility(View.VISIBLE);
			vipManageView.setVisibility(View.GONE);
		} else {
			vip_manage_tab1_text.setVisibility(View.GONE);
			vipManageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sorts by name, then by number, through index records: each ContactRecord keeps its row's
	 * original index, and the rows are rebuilt in sorted order. Example: names Bob, Amy, Amy with
	 * numbers 1, 3, 2 sort to Amy/2 (index 2), Amy/3 (index 1), Bob/1 (index 0), giving rows [2,
	 * 1, 0]. mDataArray is replaced, so the adapter must be created after this call.
	 */
	private void sortmDataArray() {
		ArrayList<ContactRecord> arrayRecords = new ArrayList<ContactRecord>();
		
		for(int i = 0 ; i < mDataArray.size(); i++ ){
			TData tData = mDataArray.get(i);
			ContactRecord cRecord = new ContactRecord( i  , tData.mStringValue_1 , tData.mStringValue_2 );
			arrayRecords.add(cRecord);
		}
		Comparator<ContactRecord> cmp = new Comparator<ContactRecord>() {
			// A default-locale Collator orders names by the user's language rules instead of raw
			// character codes; names and numbers must be non-null, since equals and compare would
			// throw on null.
			Collator collator = Collator.getInstance(Locale.getDefault());
			public int compare(ContactRecord left, ContactRecord right) {
				if (!left.getName().equals(right.getName())
						&& collator.compare(left.name, right.name) != 0) {
					// Differing names are collated in full; names the collator treats as equal
					// fall through to the number comparison.
					return collator.compare(left.name, right.name);
				} else {
					return collator.compare(left.number, right.number);
				}
			}

		};
		// Collections.sort is stable, so rows with equal name and number keep their database
		// order.
		Collections.sort(arrayRecords, cmp);
		ArrayList<TData> tempmDataArray = new ArrayList<TData>();
		for( int i = 0; i < arrayRecords.size() ; i++ ){
			int position = arrayRecords.get(i).getPosition();
			tempmDataArray.add(mDataArray.get(position));
		}
		mDataArray = tempmDataArray;
	}

	/**
	 * 联系人数据结构
	 */
	class ContactRecord {
		private String name;
		private String number;
		/**
		 * Index of the row in mDataArray before sorting.
		 */
		private int position;
		
		
		public ContactRecord(int position , String name, String number) {
			super();
			this.name = name;
			this.number = number;
			this.position = position;
		}
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getNumber() {
			return number;
		}
		public void setNumber(String number) {
			this.number = number;
		}

	}

	/**
	 * Keeps the list object passed to it, so removals from that same object show after
	 * notifyDataSetChanged, while a replaced mDataArray needs a new adapter.
	 */
	public class MVipManageAdapter extends BaseAdapter {
		private ArrayList<TData> mDataArray;
		private LayoutInflater factory;
		private ViewHolder holder;

		public MVipManageAdapter(Context context, ArrayList<TData> dataArray) {
			mDataArray = dataArray;
			factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return mDataArray.size();
		}

		public final Object getItem(int pos) {
			// Returns the position rather than a TData; callers index mDataArray themselves.
			return pos;
		}

		public final long getItemId(int pos) {
			return pos;
		}

		/**
		 * A new row is inflated on every call rather than reusing v, so each drawn row has its own
		 * CheckBox object in checkBoxArrayList.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			v = factory.inflate(R.layout.vip_list_view_layout_item, null);
			holder = new ViewHolder();

			holder.mTextView1 = (TextView) v.findViewById(R.id.mTextView1);
			holder.mTextView2 = (TextView) v.findViewById(R.id.mTextView2);
			holder.mTextView1.setText(mDataArray.get(position).mStringValue_1);
			holder.mTextView2.setText(mDataArray.get(position).mStringValue_2);
			holder.select_layout = (LinearLayout) v.findViewById(R.id.select_layout);
			holder.checkbox = (CheckBox) v.findViewById(R.id.checkbox);
			// The position tag is how onCheckedChanged finds the row's TData in mDataArray.
			holder.checkbox.setTag(position);
			holder.checkbox.setOnCheckedChangeListener(VIPManageActivity.this);

			// Drawing position 0 starts the collection anew, so a redraw from the top replaces the
			// earlier row checkboxes instead of adding to them.
			if (position == 0) {
				checkBoxArrayList.clear();
			}
			checkBoxArrayList.add(holder.checkbox);//新增多选框入数组
			
			// respondVipMenu calls notifyDataSetChanged after changing menuNO, which redraws every
			// row with or without the checkbox area.
			if (menuNO == 0) {
				holder.select_layout.setVisibility(View.GONE);
			} else if (menuNO == 1) {
				holder.select_layout.setVisibility(View.VISIBLE);
			}

			v.setTag(holder);
			return v;
		}

		private class ViewHolder {
			CheckBox checkbox;
			LinearLayout select_layout;
			TextView mTextView1;
			TextView mTextView2;

		}
	}

	// *********************VIP Message TAB**************************
	private void initVipMessageView() {
		dataId = 1;

		vipMessageView = (ListView) findViewById(R.id.vipMessageView);
		mDataArray = new ArrayList<TData>();
		// Fills the list with message threads; each thread's mIntValue_4 holds the id used to
		// count its messages.
		mDb.getMessageThread(mDataArray);
		for (int i = 0; i < mDataArray.size(); i++) {
			// Cuts the preview text to at most 18 characters: a 25-character text keeps its first
			// 18, a 10-character text is unchanged; a null text would throw.
			mDataArray.get(i).mStringValue_3 = mDataArray.get(i).mStringValue_3.substring(0,
					mDataArray.get(i).mStringValue_3.length() > 18 ? 18 : mDataArray.get(i).mStringValue_3.length());
			mDataArray.get(i).mIntValue_1 = mDb.getThreadMessageCount(mDataArray.get(i).mIntValue_4);
		}
		vipMessageAdapter = new MVipMessasgeAdapter(this, mDataArray);
		vipMessageView.setAdapter(vipMessageAdapter);
		vipMessageView.setOnItemClickListener(this);

		if (mDataArray.size() == 0) {
			vip_manage_tab2_text.setVisibility(View.VISIBLE);
			vipMessageView.setVisibility(View.GONE);
		} else {
			vip_manage_tab2_text.setVisibility(View.GONE);
			vipMessageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders the message-thread rows, whose text the init method has already shortened and
	 * counted.
	 */
	public class MVipMessasgeAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<TData> dataArray;
		private LayoutInflater factory;
		private ViewHolder holder;

		public MVipMessasgeAdapter(Context context1, ArrayList<TData> dataArray) {
			context = context1;
			this.dataArray = dataArray;
			factory = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return dataArray.size();
		}

		public final Object getItem(int pos) {
			return pos;
		}

		public final long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			v = factory.inflate(R.layout.vip_log_message_list_item, null);
			holder = new ViewHolder();

			holder.mTextView1 = (TextView) v.findViewById(R.id.nameTextView);
			holder.mTextView1.setText(dataArray.get(position).mStringValue_3);
			holder.mTextView2 = (TextView) v.findViewById(R.id.phoneTextView);
			// Shows name, number in angle brackets and message count, e.g. "Amy<123>(4)".
			holder.mTextView2.setText(dataArray.get(position).mStringValue_1 + "<"
					+ dataArray.get(position).mStringValue_2 + ">" + "(" + dataArray.get(position).mIntValue_1 + ")");
			holder.belongsLinearLayout = (LinearLayout) v.findViewById(R.id.belongsLinearLayout);
			holder.belongsTextView = (TextView) v.findViewById(R.id.belongsTextView);
			// The belongs area is hidden on every row.
			holder.belongsLinearLayout.setVisibility(View.GONE);

			v.setTag(holder);
			return v;
		}

		private class ViewHolder {
			TextView mTextView1;
			TextView mTextView2;
			LinearLayout belongsLinearLayout;
			TextView belongsTextView;
		}
	}

	// *********************VIP Call TAB**************************
	private void initVipCallView() {
		dataId = 2;

		vipCallView = (ListView) findViewById(R.id.vipCallView);
		mDataArray = new ArrayList<TData>();
		// Reads UserLogTable rows whose Type is Common.LOG_VIP_CALL, unsorted, and clears the
		// new-VIP-call notification because the call tab is now in view.
		mDb.getData("UserLogTable", mDataArray, "Type", Common.LOG_VIP_CALL, false);

		vipCallAdapter = new MVipCallAdapter(this, mDataArray);
		vipCallView.setAdapter(vipCallAdapter);
		vipCallView.setOnItemClickListener(this);
		cancelNotification(Common.NEW_VIP_CALL_NOTIFY);

		if (mDataArray.size() == 0) {
			vip_manage_tab3_text.setVisibility(View.VISIBLE);
			vipCallView.setVisibility(View.GONE);
		} else {
			vip_manage_tab3_text.setVisibility(View.GONE);
			vipCallView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each call row shows the date from mDate through Common.getCurrentTime, and a first line made
	 * of name or number plus a direction label.
	 */
	public class MVipCallAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<TData> dataArray;
		private LayoutInflater factory;
		private ViewHolder holder;

		public MVipCallAdapter(Context context1, ArrayList<TData> dataArray) {
			context = context1;
			this.dataArray = dataArray;
			factory = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return dataArray.size();
		}

		public final Object getItem(int pos) {
			return pos;
		}

		public final long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			v = factory.inflate(R.layout.vip_log_call_list_item, null);
			holder = new ViewHolder();
			String firstLine;

			// An empty name falls back to the number: name "" with number "555" and an incoming
			// call gives "555(" + incoming label + ")"; a null name would throw.
			if (dataArray.get(position).mStringValue_1.length() > 0)
				firstLine = dataArray.get(position).mStringValue_1;
			else
				firstLine = dataArray.get(position).mStringValue_2;

			// A direction value other than the three listed adds no label.
			switch (dataArray.get(position).mIntValue_2) {
			case Common.LOG_VIP_INCOMING_CALL:
				firstLine += "(" + context.getString(R.string.incoming_call_prompt) + ")";
				break;
			case Common.LOG_VIP_OUTGOING_CALL:
				firstLine += "(" + context.getString(R.string.outgoing_call_prompt) + ")";
				break;
			case Common.LOG_VIP_MISSED_CALL:
				firstLine += "(" + context.getString(R.string.missed_call_prompt) + ")";
				break;
			}

			holder.mTextView1 = (TextView) v.findViewById(R.id.dateTextView);
			holder.mTextView1.setText(Common.getCurrentTime(dataArray.get(position).mDate));
			holder.mTextView2 = (TextView) v.findViewById(R.id.phoneTextView);
			holder.mTextView2.setText(firstLine);
			holder.belongsLinearLayout = (LinearLayout) v.findViewById(R.id.belongsLinearLayout);
			holder.belongsTextView = (TextView) v.findViewById(R.id.belongsTextView);
			holder.belongsLinearLayout.setVisibility(View.GONE);

			v.setTag(holder);
			return v;
		}

		private class ViewHolder {
			TextView mTextView1;
			TextView mTextView2;
			LinearLayout belongsLinearLayout;
			TextView belongsTextView;

		}
	}

	/**
	 * The edit fields are kept in mText1 and mText2 so that the OK handler can read them after the
	 * dialog is built; flag 0 inserts and 1 updates.
	 */
	private void showInputDlg(String content1, String content2, int flag) {
		inputDlgOperate = flag;
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.phone_input, null);

		mText1 = (EditText) textEntryView.findViewById(R.id.e_username);
		mText1.setText(content1);

		mText2 = (EditText) textEntryView.findViewById(R.id.e_password);
		mText2.setText(content2);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.vip_code_manage_dialog_title);

		builder.setView(textEntryView);

		// The dialog closes on OK in both cases; a failed check is reported by a separate warning
		// dialog.
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (inputDlgOperate == 0)
					insertNewData();

				else if (1 == inputDlgOperate)
					updateExistData();

			}
		});

		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Both fields must contain non-whitespace text, otherwise a warning is shown and nothing is
	 * stored.
	 */
	private void insertNewData() {
		String text1 = mText1.getText().toString().trim();
		String text2 = mText2.getText().toString().trim();

		if (text1.length() > 0 && text2.length() > 0) {
			insertNewData(mText1.getText().toString(), mText2.getText().toString());
		}

		else {
			showWarningDialog(getString(R.string.name_phone_empty_prompt));
		}
	}

	/**
	 * Stores a new UserListTable row with fixed int fields, then reloads the list from the
	 * database through initVipListView. Because that reload replaces mDataArray, later checks in
	 * OnSelect see numbers inserted earlier in the same selection, so a number picked twice is
	 * inserted once.
	 */
	private void insertNewData(String name, String phone) {
		TData tempData = new Common.TData();
		tempData.mStringValue_1 = name;
		tempData.mStringValue_2 = phone;
		tempData.mIntValue_1 = 2;
		tempData.mIntValue_2 = 1;
		tempData.mIntValue_3 = 1;
		mDb.insertData("UserListTable", tempData);
		mDataArray.add(tempData);
		if (mDataArray.size() > 0) {
			vip_manage_tab1_text.setVisibility(View.GONE);
			vipManageView.setVisibility(View.VISIBLE);
		}
		initVipListView();
	}

	/**
	 * Writes the edited name and phone into the chosen row, saves it, then reloads, so the row may
	 * move to a new sorted position.
	 */
	private void updateExistData() {
		mDataArray.get(mCurrentListItem).mStringValue_1 = mText1.getText().toString();
		mDataArray.get(mCurrentListItem).mStringValue_2 = mText2.getText().toString();
		mDb.updateData("UserListTable", mDataArray.get(mCurrentListItem));
		initVipListView();
	}

	/**
	 * Id 0 gets the VIP-list actions (delete, edit, call, message) and any other id the call-log
	 * actions (call, message, delete); the handler picks its branch by the tab that is current
	 * when an item is clicked.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);
		builder.setItems(id == 0 ? R.array.vip_mgr_context_array : R.array.call_log_context_array,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (tabHost.getCurrentTab() == 0) {
							switch (whichButton) {
							case 0:
								deleteVipPerson();
								break;
							case 1:
								showInputDlg(mDataArray.get(mCurrentListItem).mStringValue_1,
										mDataArray.get(mCurrentListItem).mStringValue_2, 1);
								break;
							case 2:
								Common.makeCall(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2);
								break;
							case 3:
								Common.replyMessage(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2);
								break;
							}
						} else {
							switch (whichButton) {
							case 0:
								Common.makeCall(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2);
								break;
							case 1:
								Common.replyMessage(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2);
								break;
							case 2:
								deleteVipLog();
								break;
							}
						}
					}
				});

		AlertDialog dialog = builder.create();
		// Applies the app's selector drawable to the dialog's item rows.
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);

		return dialog;
	}

	/**
	 * Deletes in the database, then removes the row from the adapter's own list without reloading,
	 * so the order stays unchanged.
	 */
	private void deleteVipPerson() {
		mDb.deleteData("UserListTable", mDataArray.get(mCurrentListItem));
		mDataArray.remove(mCurrentListItem);
		if (mDataArray.size() == 0) {
			vip_manage_tab1_text.setVisibility(View.VISIBLE);
			vipManageView.setVisibility(View.GONE);
		}
		vipManageAdapter.notifyDataSetChanged();
	}

	/**
	 * Deletes each loaded VIP row one by one, then empties the list in place so the adapter shows
	 * nothing.
	 */
	private void deleteAllVipPerson() {
		for(int i = 0; i< mDataArray.size(); i++){
			mDb.deleteData("UserListTable", mDataArray.get(i));
		}
		mDataArray.clear();
		if (mDataArray.size() == 0) {
			vip_manage_tab1_text.setVisibility(View.VISIBLE);
			vipManageView.setVisibility(View.GONE);
		}
		vipManageAdapter.notifyDataSetChanged();
	}
	/**
	 * On the call tab, removes the chosen entry from UserLogTable and from the list; on the
	 * message tab, only refreshes the adapter and the empty label.
	 */
	private void deleteVipLog() {
		if (tabHost.getCurrentTab() == 1) {
			vipMessageAdapter.notifyDataSetChanged();
			if (mDataArray.size() == 0) {
				vipMessageView.setVisibility(View.GONE);
				vip_manage_tab2_text.setVisibility(View.VISIBLE);
			}
		} else if (tabHost.getCurrentTab() == 2) {
			mDb.deleteData("UserLogTable", mDataArray.get(mCurrentListItem));
			mDataArray.remove(mCurrentListItem);
			vipCallAdapter.notifyDataSetChanged();
			if (mDataArray.size() == 0) {
				vipCallView.setVisibility(View.GONE);
				vip_manage_tab3_text.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs after deleteAllDialog is confirmed: on the message tab, one call removes every
	 * LOG_VIP_MESSAGE row; on the call tab, each loaded row is deleted separately.
	 */
	private void deleteVipAllLog() {
		Log.i("test", "dataId:" + dataId);
		if (tabHost.getCurrentTab() == 1) {
			mDb.deleteUserLogByType("UserLogTable", Common.LOG_VIP_MESSAGE);
			mDataArray.clear();
			vipMessageAdapter.notifyDataSetChanged();
			if (mDataArray.size() == 0) {
				vipMessageView.setVisibility(View.GONE);
				vip_manage_tab2_text.setVisibility(View.VISIBLE);
			}

		} else if (tabHost.getCurrentTab() == 2) {
			// The size is read once; the loop does not change the list.
			int size = mDataArray.size();
			for (int i = 0; i < size; i++) {
				mDb.deleteData("UserLogTable", mDataArray.get(i));
			}
			mDataArray.clear();
			vipCallAdapter.notifyDataSetChanged();
			if (mDataArray.size() == 0) {
				vipCallView.setVisibility(View.GONE);
				vip_manage_tab3_text.setVisibility(View.VISIBLE);
			}
			return;
		}
	}

	/**
	 * flag is the notification id; this file passes Common.NEW_VIP_MESSAGE_NOTIFY or
	 * Common.NEW_VIP_CALL_NOTIFY.
	 */
	void cancelNotification(int flag) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancel(flag);
	}

	/**
	 * Shows a warning whose OK button only closes it.
	 */
	private void showWarningDialog(String prompt) {
		new AlertDialog.Builder(this).setTitle(R.string.warning_title).setMessage(prompt)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Ids 4 (new message) and 5 (clear) for the message tab; hidden until onPrepareOptionsMenu
	 * runs on tab 1.
	 */
	void createVipMessageMenu2(Menu menu) {
		addItemFromContact2 = menu.add(0, 4, 0, R.string.vip_message_menu_add);
		addItemFromContact2.setIcon(R.drawable.menu_new_message);
		addItemFromContact2.setVisible(false);

		addItemFromLog2 = menu.add(0, 5, 0, R.string.menu_clear);
		addItemFromLog2.setIcon(R.drawable.menu_clear_icon);
		addItemFromLog2.setVisible(false);

	}

	/**
	 * Id 6, the clear item of the call tab.
	 */
	void createVipDeleteMenu2(Menu menu) {

		clearItem = menu.add(0, 6, 0, R.string.menu_clear);
		clearItem.setIcon(R.drawable.menu_clear_icon);
		clearItem.setVisible(false);
	}

	/**
	 * Adds visible items with ids 0–3, keeping no field for them.
	 */
	void createVipMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.menu_add_contacts).setIcon(R.drawable.menu_add_from_contacts);

		menu.add(0, 1, 0, R.string.menu_add_log).setIcon(R.drawable.menu_add_from_calllog);

		menu.add(0, 2, 0, R.string.menu_add_message).setIcon(R.drawable.menu_add_from_message);

		menu.add(0, 3, 0, R.string.menu_add_manually).setIcon(R.drawable.menu_add_from_manually);
	}

	/**
	 * Adds visible items with ids 4 and 5, keeping no field for them.
	 */
	void createVipMessageMenu(Menu menu) {

		menu.add(0, 4, 0, R.string.vip_message_menu_add).setIcon(R.drawable.menu_new_message);

		menu.add(0, 5, 0, R.string.menu_clear).setIcon(R.drawable.menu_clear_icon);

	}

	/**
	 * Id 4 opens an SMS compose screen with an empty address, started for result with SMS_URI; any
	 * exception, such as no app handling the intent, is only logged. Id 5 asks before clearing,
	 * and only when rows exist.
	 */
	void respondVipMessageMenu(int menuIndex) {
		switch (menuIndex) {
		case 4: // add message;
			try {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("address", "");
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, SMS_URI);
			} catch (Exception e) {
				Log.i("Error", e.toString());
			}
			break;
		case 5:
			if (mDataArray.size() > 0)
				deleteAllDialog();

			break;
		}
	}

	/**
	 * Id 10 opens the source chooser, 11 enters select mode (only when at least one row exists),
	 * 20 toggles select-all, 21 deletes the selected rows, 22 leaves select mode.
	 */
	void respondVipMenu(int menuIndex) {
		switch (menuIndex) {
		
		case 10: // add
			createNewDatedialog();
			break;
		case 11: // mark
			if (mDataArray.size() >= 1) {
				menuNO = 1;
				vipManageAdapter.notifyDataSetChanged();
			}

			break;
		case 20: // 全选
			selectAllItem();			
			break;
		case 21: // delete 
			deleteSelectedVIP();//执行删除操作
			if(mDataArray.size()<1){//删除后若为空，则返回初始菜单选项
				menuNO=0;
			}
			menuNO=0;//不管删除与否均返回初始菜单选项
			vipManageAdapter.notifyDataSetChanged();
			break;
		case 22: // backl
			menuNO = 0;
			isSelectedAll = false;
			deleteData.clear();
			// The selection is empty again, so the item returns to its mark-all title.
			tab0selectAllItem.setTitle(getString(R.string.button_markall));
			vipManageAdapter.notifyDataSetChanged();
			break;
		}
	}
	/**
	 * dlg must already be assigned, as createNewDatedialog does; the data is fetched off the UI
	 * thread and the handler then dismisses the spinner and shows dlg.
	 */
	private void loadPersonSelectDialog() {
		loading();

		new Thread(new Runnable() {
			public void run() {
				dlg.fecthMDateArray();
				mProgressHandler.sendEmptyMessage(SMS_URI);
			}
		}).start();

	}

	/**
	 * Checks each picked phone against the stored VIP numbers by their last 9 characters, or the
	 * whole number if shorter, and inserts only unmatched phones. Example: "+8613812345678" and
	 * "13812345678" both reduce to "812345678" and count as the same number.
	 */
	@Override
	public void OnSelect(List<TPersonSelect> dataArray) {
		// Removing the list from itself empties it; refilling it from UserListTable makes the
		// check use the stored VIP numbers even when another tab loaded mDataArray.
		mDataArray.removeAll(mDataArray);
		mDb.getData("UserListTable", mDataArray, "Type", Common.VIP_LIST, true);

		for (int i = 0; i < dataArray.size(); i++) {
			// People with no phone array are skipped.
			if (dataArray.get(i).mPhoneArray != null) {
				for (int j = 0; j < dataArray.get(i).mPhoneArray.length; j++) {
					boolean found = false;
					for (int k = 0; k < mDataArray.size(); k++) {
						String phoneRule, dataRule;
						if (dataArray.get(i).mPhoneArray[j].length() > 9)
							phoneRule = dataArray.get(i).mPhoneArray[j].substring(
									dataArray.get(i).mPhoneArray[j].length() - 9, dataArray.get(i).mPhoneArray[j]
											.length());
						else
							phoneRule = dataArray.get(i).mPhoneArray[j];

						if (mDataArray.get(k).mStringValue_2.length() > 9)
							dataRule = mDataArray.get(k).mStringValue_2.substring(mDataArray.get(k).mStringValue_2
									.length() - 9, mDataArray.get(k).mStringValue_2.length());
						else
							dataRule = mDataArray.get(k).mStringValue_2;

						if (phoneRule.equals(dataRule)) {
							found = true;
							break;
						}
					}

					if (!found) {
						insertNewData(dataArray.get(i).mName, dataArray.get(i).mPhoneArray[j]);
					}
				}
			}
		}
	}

	/**
	 * Uses the same last-9-character rule as OnSelect against the loaded rows and returns true at
	 * the first match; every stored number is logged first.
	 */
	boolean checkPhoneExisted(String phone) {
		int size = mDataArray.size();

		for (int i = 0; i < mDataArray.size(); i++) {
			Log.i("PhoneNum", mDataArray.get(i).mStringValue_2);
		}

		for (int i = 0; i < mDataArray.size(); i++) {
			String phoneRule, dataRule;
			if (phone.length() > 9)
				phoneRule = phone.substring(phone.length() - 9, phone.length());
			else
				phoneRule = phone;

			if (mDataArray.get(i).mStringValue_2.length() > 9)
				dataRule = mDataArray.get(i).mStringValue_2.substring(mDataArray.get(i).mStringValue_2.length() - 9,
						mDataArray.get(i).mStringValue_2.length());
			else
				dataRule = mDataArray.get(i).mStringValue_2;

			if (phoneRule.equals(dataRule))
				return true;
		}

		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentListItem", mCurrentListItem);
	}

	/**
	 * The database is closed before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (mDb != null)
			mDb.close();

		super.onDestroy();
	}

	/**
	 * The spinner is indeterminate and cancelable; cancelling only hides it, while the loader
	 * thread still finishes and the handler still shows dlg.
	 */
	private void loading() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.progressbar));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();

		return;
	}

	/**
	 * Used by the clear items of the message and call tabs; OK runs deleteVipAllLog, and Cancel
	 * does nothing.
	 */
	private void deleteAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.vip_message_delete_title);
		builder.setMessage(R.string.vip_message_delete_msg);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteVipAllLog();
			}
		});

		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		builder.show();
	}

	/**
	 * Same prompt texts as deleteAllDialog, but OK clears the VIP list instead.
	 */
	private void deleteAllVipPersonDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.vip_message_delete_title);
		builder.setMessage(R.string.vip_message_delete_msg);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteAllVipPerson();
			}
		});

		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		builder.show();
	}
	
	// 设置电话标记菜单
	private void createVipMenu1(Menu menu) {
		// 新增号码
		tab0AddItem = menu.add(0, 10, 0, R.string.menu_add);
		tab0AddItem.setIcon(R.drawable.menu_add_from_manually);
		tab0AddItem.setVisible(false);

		// Id 11 enters select mode in respondVipMenu.
		tab0ClearItem = menu.add(0, 11, 0, R.string.menu_mark);
		tab0ClearItem.setIcon(R.drawable.menu_clear_icon);
		tab0ClearItem.setVisible(false);

	}

	// 三级目录菜单
	void createVipMenu2(Menu menu) {

		// Ids 20–22 are shown only while menuNO is 1.
		tab0selectAllItem = menu.add(0, 20, 0, R.string.button_markall);
		tab0selectAllItem.setVisible(false);

		tab0deleteItem = menu.add(0, 21, 0, R.string.menu_delete);
		tab0deleteItem.setVisible(false);

		tab0return = menu.add(0, 22, 0, R.string.button_backl);
		tab0return.setVisible(false);

	}

	/**
	 * Choices 0–2 build a PersonSelectDialog for contacts, call log or messages, with this
	 * activity as listener so that OnSelect receives the picks; choice 3 opens an empty input
	 * dialog in insert mode.
	 */
	private void createNewDatedialog() {
		String item0 = getString(R.string.menu_add_contacts);
		String item1 = getString(R.string.menu_add_log);
		String item2 = getString(R.string.menu_add_message);
		String item3 = getString(R.string.menu_add_manually);
		final String[] items = { item0, item1, item2, item3 };

		new AlertDialog.Builder(VIPManageActivity.this).setTitle(R.string.select_prompt)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							dlg = new PersonSelectDialog(VIPManageActivity.this, VIPManageActivity.this,
									PersonSelectDialog.SeleteFromType.FromContacts);
							loadPersonSelectDialog();
							break;
						case 1:
							dlg = new PersonSelectDialog(VIPManageActivity.this, VIPManageActivity.this,
									PersonSelectDialog.SeleteFromType.FromLog);
							loadPersonSelectDialog();
							break;
						case 2:
							dlg = new PersonSelectDialog(VIPManageActivity.this, VIPManageActivity.this,
									PersonSelectDialog.SeleteFromType.FromMessage);
							loadPersonSelectDialog();
							break;
						case 3:
							showInputDlg("", "", 0);
							break;
						}
					}
				}).show();

	}
	//多选框更改状态监听
	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {

		// Each checkbox carries its row index in mDataArray as its tag, set in getView.
		Object tag = v.getTag();
		// Untagged boxes are ignored; i indexes mDataArray as it was when the row was drawn.
		if (tag instanceof Integer) {
			int i = (Integer) tag;
			{  //判断状态所改变的是哪个item
				if (checked) {
					deleteData.add(mDataArray.get(i));
				} else {
					Log.i("text", "删除" + i);
					deleteData.remove(mDataArray.get(i));
				}
			}
		}
		// All-selected means as many selected rows as drawn checkboxes: 3 boxes and 3 selected
		// rows switch the item to unmark-all.
		if (checkBoxArrayList.size() == deleteData.size()) {
			isSelectedAll = true;
			tab0selectAllItem.setTitle(getString(R.string.button_unmarkall));
		} else {
			isSelectedAll = false;
			tab0selectAllItem.setTitle(getString(R.string.button_markall));
		}

	}

	/**
	 * 删除选中的VIP
	 */
	public void deleteSelectedVIP() {

		// Deletes each selected row from UserListTable, resets the selection state, then reloads
		// the list from the database, which also rebuilds the adapter and the empty-state display.
		Iterator<TData> iterator = deleteData.iterator();
		while (iterator.hasNext()) {
			TData tData =  iterator.next();
			mDb.deleteData("UserListTable", tData);//删除要删除的数据
		}
		deleteData.clear();
		isSelectedAll = false;
		tab0selectAllItem.setTitle(getString(R.string.button_markall));
		if (mDataArray.size() == 0) {
			vip_manage_tab1_text.setVisibility(View.VISIBLE);
			vipManageView.setVisibility(View.GONE);
		}
		initVipListView();


	}

	/**
	 * 全选
	 * 
	 */
	public void selectAllItem() {
		// Acts only in select mode.
		if (menuNO == 1) {
			if (!isSelectedAll) {
				for (CheckBox checkBox : checkBoxArrayList) {
					checkBox.setChecked(true);

				}
				// setChecked fires onCheckedChanged for each box whose state changes, which
				// already adds rows; clearing and refilling here leaves deleteData holding every
				// row of mDataArray, including rows whose checkbox was never drawn.
				deleteData.clear();
				for (TData tData : mDataArray) {
					deleteData.add(tData);
				}
				isSelectedAll = true;
				tab0selectAllItem.setTitle(getString(R.string.button_unmarkall));
			} else {

				// Unchecking fires onCheckedChanged as well; the set is cleared afterwards anyway.
				for (CheckBox checkBox : checkBoxArrayList) {
					checkBox.setChecked(false);
				}
				deleteData.clear();
				isSelectedAll = false;
				tab0selectAllItem.setTitle(getString(R.string.button_markall));
			}
		}

	}
}
