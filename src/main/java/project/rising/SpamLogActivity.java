/*
 * Shows logged spam calls and spam messages from UserLogTable in two tabs. Each tab has its own
 * list adapter, but both read the shared mDataArray. Switching tabs, or the launch intent, reloads
 * mDataArray from the store filtered by Type and rebuilds that tab's adapter, so the array always
 * belongs to the tab loaded last. Tapping a row stores its index and opens a per-tab action dialog
 * that can call, reply, delete, restore to the system inbox or whitelist the sender. Every delete
 * goes to the store first, then to the array, then to the adapter.
 */
package project.rising;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.rising.Function.Common;
import project.rising.Function.Common.TData;
import project.rising.Function.StoreDb;

public class SpamLogActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener
{
	private TabHost tabHost;
	
	private TextView scan_list_item;
	private TextView vip_manage_tab1_text;
	private TextView vip_manage_tab2_text;
	
	private static final String TAG = "project.rising.SpamLogActivity";
	private static final String[] TAB = {"SPAM_CALL","SPAM_MESSAGE"};
	
	/**
	 * Holds "0" or "1" to match the tab whose list was loaded last; deleteLog uses it to pick
	 * which placeholder text and list to toggle when the list empties.
	 */
	private String tagStr = "0";
	/**
	 * The yyyyMMdd pattern is used only to compare calendar days; sdf1 supplies the displayed date
	 * and sdf2 the time of day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	private Activity mMainActivity;
	private ListView spamCallView = null;
	private ListView spamMessageView = null;
	private MSpamMessasgeAdapter messageLogAdapter = null;
	private MVipCallAdapter callLogAdapter = null;
	/**
	 * Replaced with a new list on every tab load and handed to the new adapter, so removing items
	 * here changes what the adapter shows once it is notified.
	 */
	private ArrayList<TData> mDataArray = null;
	private StoreDb mDb;
	/**
	 * Index of the last tapped row, -1 until one is tapped; dialog handlers read it when a button
	 * is clicked, not when the dialog was built.
	 */
	private int mCurrentListItem = -1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			mCurrentListItem = savedInstanceState.getInt("currentListItem", -1);
		}
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.spam_log_list_view_layout);
		mMainActivity = this;
		
		scan_list_item = (TextView)findViewById(R.id.scan_list_item);
		scan_list_item.setText(R.string.spam_log_text);
		
		tabHost = (TabHost)findViewById(R.id.tabhost);
		LinearLayout articleTab = (LinearLayout)LayoutInflater.from(this).
									inflate(R.layout.vip_manage_log_tab_left, null);
		((TextView)articleTab.findViewById(R.id.tab_label)).setText(R.string.reject_call_title);
		LinearLayout feedTab = (LinearLayout)LayoutInflater.from(this).
									inflate(R.layout.vip_manage_log_tab_right, null);
		((TextView)feedTab.findViewById(R.id.tab_label)).setText(R.string.reject_message_title);		

		// Required before addTab when the TabHost comes from findViewById instead of a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB[0]).
				setIndicator(articleTab).setContent(R.id.vip_manage_tab1));
		tabHost.addTab(tabHost.newTabSpec(TAB[1]).
				setIndicator(feedTab).setContent(R.id.vip_manage_tab2));
		
		tabHost.setOnTabChangedListener(this);
		//listview无数据时，显示默认消息
		vip_manage_tab1_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab1_text);
		vip_manage_tab1_text.setText(getString(R.string.spam_list_empty));
		vip_manage_tab2_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab2_text);
		vip_manage_tab2_text.setText(getString(R.string.spam_list_empty));
		
		vip_manage_tab1_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab1_text);
		vip_manage_tab1_text.setText(getString(R.string.spam_log_empty));
		vip_manage_tab2_text = (TextView)tabHost.getTabContentView().findViewById(R.id.vip_manage_tab2_text);
		vip_manage_tab2_text.setText(getString(R.string.spam_log_empty));
		
		// Must exist before the init methods below query it; it is closed in onDestroy.
		mDb = new StoreDb(this);
		tabHost.setOnTabChangedListener(this);	
		
		Intent intent = getIntent();
		// The extra picks the starting tab: 1002 opens the message tab, while 1004 or a missing
		// extra (default 0) opens the call tab.
		int notification = intent.getIntExtra("notification", 0);
		Log.e(TAG, "notification: " + notification);
		if(notification == Common.NEW_SPAM_MESSAGE_NOTIFY){
			tabHost.setCurrentTab(1);
			tagStr = "1";
			initMessageListView();	
		}
		else if(notification == Common.NEW_REJECT_CALL_NOTIFY || notification == 0){
			tabHost.setCurrentTab(0);
			tagStr = "0";
			initSpamCallView();
		}
	}
	@Override
	public void onTabChanged(String tag)
	{	
		// Each switch queries the store again and replaces mDataArray and the adapter, so a tab
		// always shows current store contents when it is selected.
		if(tag.equals(TAB[0]))
		{	
			tagStr = "0";
			initSpamCallView();
		}
		else if(tag.equals(TAB[1]))
		{			
			tagStr = "1";
			initMessageListView();
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.menu_clear).
								setIcon(R.drawable.menu_clear_icon);
			
		setMenuBackground();              
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);

		// Asks for confirmation only when the current tab's list has rows; on OK every row is
		// deleted from the store and the list is emptied in place.
		if(mDataArray.size()>0){
			new AlertDialog.Builder(SpamLogActivity.this).setTitle(getString(R.string.warning_title)).setCancelable(false)
			  .setMessage(getString(R.string.vip_message_delete_msg))
			  .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							for(int i = 0;i < mDataArray.size();i++){
								mDb.deleteData("UserLogTable",mDataArray.get(i));
							}
							// Removing the list from itself empties it; the adapter holds this
							// same list object, so the notify call below shows an empty list.
							mDataArray.removeAll(mDataArray);
							if(tabHost.getCurrentTab() == 0){
								callLogAdapter.notifyDataSetChanged();
							}
							else{
								messageLogAdapter.notifyDataSetChanged();
							}
						}}).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id){
								dialog.cancel();                                                     		
							}
						}).show();
		}		
		return true;
	}
	
	/**
	 * The dialog id is the tab index, so the call tab uses dialog 0 and the message tab uses
	 * dialog 1; the Activity builds each managed dialog once and reuses it.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		mCurrentListItem = position;
		showDialog(tabHost.getCurrentTab() );
	}
	
	private void initSpamCallView(){	
		spamCallView = (ListView) findViewById(R.id.listView);
		mDataArray = new ArrayList<TData>();
		// Fills the new list with rows whose Type column is 1002.
		mDb.getData("UserLogTable",mDataArray,"Type",Common.LOG_SPAM_CALL,false);
		// With no rows, the placeholder text is shown and the list hidden; otherwise the reverse.
		if(mDataArray.size() == 0){
			vip_manage_tab1_text.setVisibility(View.VISIBLE);
			spamCallView.setVisibility(View.GONE);
		}
		else{
			vip_manage_tab1_text.setVisibility(View.GONE);
			spamCallView.setVisibility(View.VISIBLE);
		}
		callLogAdapter = new MVipCallAdapter(this,mDataArray);
		spamCallView.setAdapter(callLogAdapter);
		spamCallView.setOnItemClickListener(this);	
		// Viewing the call log clears notification 1004.
		cancelNotification(Common.NEW_REJECT_CALL_NOTIFY);
	}
	
	private void initMessageListView(){
		spamMessageView = (ListView) findViewById(R.id.messageView);	
		mDataArray = new ArrayList<TData>();
		// Same flow as initSpamCallView, but for rows with Type 2001; it then clears notification
		// 1002.
		mDb.getData("UserLogTable",mDataArray,"Type",Common.LOG_SPAM_MESSAGE,false);
		if(mDataArray.size() == 0){
			vip_manage_tab2_text.setVisibility(View.VISIBLE);
			spamMessageView.setVisibility(View.GONE);
		}
		else{
			vip_manage_tab2_text.setVisibility(View.GONE);
			spamMessageView.setVisibility(View.VISIBLE);
		}		
		messageLogAdapter = new MSpamMessasgeAdapter(this,mDataArray);
		spamMessageView.setAdapter(messageLogAdapter);
		spamMessageView.setOnItemClickListener(this);
		cancelNotification(Common.NEW_SPAM_MESSAGE_NOTIFY);
	}
	
	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.select_prompt);
		// Dialog id 0 gets the call-log choices and any other id gets the spam-log choices;
		// whichButton is the index into that array.
		builder.setItems(id == 0 ? 
				R.array.call_log_context_array : R.array.spam_log_array, 
					new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Branches on the tab shown at click time and acts on the row at mCurrentListItem.
				if(tabHost.getCurrentTab() == 0){
					switch(whichButton){
					case 0:
						Common.makeCall(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2);
						break;
					case 1:
						Common.replyMessage(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2);
						break;
					case 2:
						deleteLog();
						break;			
					default:
						break;
					}		
				}
				else{
					switch(whichButton){ 
					case 0:
						deleteLog();
						break;
					case 1:
						// Restores the message to the system SMS store using the number, the body
						// (mStringValue_3) and the date, then removes it from the log.
						Common.insertSMSToSys(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2, 
								mDataArray.get(mCurrentListItem).mStringValue_3,mDataArray.get(mCurrentListItem).mDate);
						deleteLog();
						break;
					case 2:	 
						// Adds the sender to UserListTable only when isBlackWhiteData reports it
						// absent, so repeated taps add no duplicate row; the move prompt is shown
						// either way.
						String phone = mDataArray.get(mCurrentListItem).mStringValue_2;
						if(!mDb.isBlackWhiteData(phone)) {
							addWhiteList(1, 0, getString(R.string.unknow_name_prompt),phone);
						}                    
						moveSystemMainDialog(getString(R.string.spam_message_system_mail_message));
						break;
					default:
						break;
					}
				}
			}
		});
		AlertDialog dialog = builder.create();
		// The list view exists only after create(), so the selector is set here and not on the
		// builder.
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);

		return dialog;
	} 
	
	/**
	 * Deletes from the store before removing from the list, because both use the same index and
	 * the list removal shifts later rows. If the list becomes empty, tagStr picks the placeholder
	 * to show. The adapter of the current tab is then notified.
	 */
	void deleteLog()
	{
		mDb.deleteData("UserLogTable",mDataArray.get(mCurrentListItem));
		mDataArray.remove(mCurrentListItem);
		if(mDataArray.size() == 0){
			if("0".equals(tagStr)){							
				vip_manage_tab1_text.setVisibility(View.VISIBLE);
				spamCallView.setVisibility(View.GONE);
			}
			else if("1".equals(tagStr)){				
				vip_manage_tab2_text.setVisibility(View.VISIBLE);
				spamMessageView.setVisibility(View.GONE);
			}
		}
		if(tabHost.getCurrentTab() == 0){
			callLogAdapter.notifyDataSetChanged();
		}
		else{
			messageLogAdapter.notifyDataSetChanged();                    	
		}
	} 
	
	/**
	 * Cancels this app's notification with the given id; ids 1002 and 1004 are the ones passed in.
	 */
	void cancelNotification(int flag){
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        mNotificationManager.cancel(flag); 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("currentListItem", mCurrentListItem);
	}
	
	@Override
	protected void onDestroy()
	{
		// Closes the store before the base class tears down the activity.
		if(mDb != null) {
			mDb.close();
		}

		super.onDestroy();     
	}
	
	/**
	 * Builds a UserListTable row with the name and number, 0 in mIntValue_1, msgModel in
	 * mIntValue_2 and callModel in mIntValue_3; the message tab passes 1 and 0.
	 */
	private void addWhiteList(int msgModel,int callModel,String name,String number) {
		TData tempData = new TData();
				
		tempData.mStringValue_1 = name;
		tempData.mStringValue_2 = number;
		tempData.mIntValue_1 = 0;
		tempData.mIntValue_2 = msgModel;
		tempData.mIntValue_3 = callModel;
		mDb.insertData("UserListTable",tempData);	      
	}
	
	/**
	 * Renders call rows from the list it was given. It reads that list live, so removals show
	 * after notifyDataSetChanged.
	 */
	public class MVipCallAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater factory;
		private ViewHolder holder;
		private ArrayList<TData> dataArray;

		public MVipCallAdapter (Context context, ArrayList<TData>  dataArray)
		{
			this.context = context;
			this.dataArray = dataArray;
			this.factory = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() { return dataArray.size(); }
		/**
		 * Returns the position, not the TData; callers must index dataArray themselves.
		 */
		public final Object getItem(int position) { return position; }
		public final long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent)
		{	   		
			// Inflates a fresh view on every call and ignores convertView, so the holder only tags
			// the view and is never reused.
			View view = factory.inflate(R.layout.spam_log_call_list_item, null);
			holder = new ViewHolder();

			String firstLine;
			// A name of "Ann" with number "123" gives "Ann<123>"; an empty name gives just "123".
			if(dataArray.get(position).mStringValue_1.length() > 0)
			{   
				firstLine = dataArray.get(position).mStringValue_1 + "<" +
					dataArray.get(position).mStringValue_2 + ">";
			}
			else
			{
				firstLine = dataArray.get(position).mStringValue_2;
			}
			// call direction codes
			switch(dataArray.get(position).mIntValue_2){
			case Common.LOG_VIP_INCOMING_CALL:
				firstLine += "(" + context.getString(R.string.incoming_call_prompt) + ")";
				break;
			case Common.LOG_VIP_OUTGOING_CALL:
				firstLine += "(" + context.getString(R.string.outgoing_call_prompt) + ")";
				break;
			case Common.LOG_VIP_MISSED_CALL:
				firstLine += "(" + context.getString(R.string.missed_call_prompt) + ")";
				break;
			default:
				break;
			}
			holder.mTextView1 = (TextView)view.findViewById(R.id.nameTextView);
			holder.mTextView1.setText(firstLine);


			holder.mTextView2 = (TextView)view.findViewById(R.id.phoneTextView);
			// The second line shows mDate formatted by Common.getCurrentTime.
			String current = Common.getCurrentTime(dataArray.get(position).mDate);     
			holder.mTextView2.setText(current);
			
			holder.belongsLinearLayout = (LinearLayout)view.findViewById(R.id.belongsLinearLayout);
			holder.belongsTextView = (TextView)view.findViewById(R.id.belongsTextView);
			// The belongs row is always hidden in this list.
			holder.belongsLinearLayout.setVisibility(View.GONE);
			
			view.setTag(holder);
			return view;
		}
		
		private class ViewHolder
		{
			TextView mTextView1;
			TextView mTextView2;
			LinearLayout belongsLinearLayout;
			TextView belongsTextView;
		}
	}
	
	/**
	 * Renders spam message rows with a date, a time of day, the body from mStringValue_3 and the
	 * sender line. It uses the activity's shared date formats.
	 */
	public class MSpamMessasgeAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater factory;
		private ViewHolder holder;
		private ArrayList<TData> dataArray;

		public MSpamMessasgeAdapter(Context context, ArrayList<TData> dataArray) {
			this.context = context;
			this.dataArray = dataArray;
			this.factory = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return dataArray.size();
		}

		public final Object getItem(int position) {
			return position;
		}

		public final long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = factory.inflate(R.layout.spam_log_message_list_item,
					null);
			holder = new ViewHolder();
			// mDate is read as epoch milliseconds; the row date and the current date are both
			// reduced to yyyyMMdd so only the calendar day is compared.
			String time = sdf.format(new Date(dataArray.get(position).mDate));
			String newDate = sdf.format(new Date());
			/* timeTextView */
			holder.timeTextView = (TextView) view
					.findViewById(R.id.timeTextView);
			holder.timeTextView.setText(sdf1.format(new Date(dataArray
					.get(position).mDate)));
			// A message from today shows a fixed string resource instead of its yyyy-MM-dd date.
			if (newDate.equals(time)) {
				holder.timeTextView
						.setText(getString(R.string.spam_log_message_list_2));
			}

			/* dayTextView */
			holder.dayTextView = (TextView) view
					.findViewById(R.id.dayTextView);
			holder.dayTextView.setText(sdf2.format(new Date(
					dataArray.get(position).mDate)));
			
			/* contextTextView */
			holder.contextTextView = (TextView) view
					.findViewById(R.id.contextTextView);
			holder.contextTextView.setText(dataArray.get(position).mStringValue_3);
			
			/* phoneTextView*/
			holder.phoneTextView = (TextView) view
					.findViewById(R.id.phoneTextView);
			// Same sender rule as the call list: "name<number>" when a name exists, otherwise the
			// number alone.
			holder.phoneTextView.setText(dataArray.get(position).mStringValue_1.length()>0 ? dataArray
								.get(position).mStringValue_1 + "<"
								+ dataArray.get(position).mStringValue_2 + ">"
								: dataArray.get(position).mStringValue_2);
			
			holder.belongsLinearLayout = (LinearLayout)view.findViewById(R.id.belongsLinearLayout);
			holder.belongsTextView = (TextView)view.findViewById(R.id.belongsTextView);
			holder.belongsLinearLayout.setVisibility(View.GONE);
			
			view.setTag(holder);
			return view;
		}
	
		private class ViewHolder {
			TextView timeTextView;  /* date */
			TextView dayTextView;   /* time of day */
			TextView contextTextView;  /* message body */
			TextView phoneTextView;   /* phone  */
			LinearLayout belongsLinearLayout;
			TextView belongsTextView;
		}
	}
	
	/**
	 * On yes, restores the row at mCurrentListItem to the system SMS store and deletes it from the
	 * log; on no, the dialog just closes.
	 */
	private void moveSystemMainDialog(String prompt) {
    	new AlertDialog.Builder(SpamLogActivity.this).setTitle(R.string.vip_message_delete_title)
    	  .setMessage(prompt)
    	  .setPositiveButton(R.string.scan_cloundy_dialog_yes, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Common.insertSMSToSys(mMainActivity, mDataArray.get(mCurrentListItem).mStringValue_2, 
							mDataArray.get(mCurrentListItem).mStringValue_3,mDataArray.get(mCurrentListItem).mDate);
					deleteLog();
				}
    		}).setNegativeButton(R.string.scan_cloundy_dialog_no, new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int id){
    				                                                     		
    			}
    		}).show();
	}
	

}
