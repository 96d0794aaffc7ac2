/*
 * Builds a dialog that lets the user pick people from one of three sources: contacts, the call log
 * or SMS/MMS conversations. Callers construct it with a source type, call fecthMDateArray to fill
 * mDataArray, then call setDisplay, which builds the list and button row and shows the dialog.
 * mCbArray holds one "1"/"0" flag per row at the same index as mDataArray. The adapter's
 * checkboxes and the button row write those flags. The OK button sends the checked entries to the
 * PersonSelectListener and closes the dialog.
 */
package project.rising;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import project.rising.Function.Common.TPersonSelect;
import project.rising.Interface.PersonSelectListener;
import project.rising.Interface.ProcessButtonGroupListener;
import project.rising.util.MyComparator;

public class PersonSelectDialog extends Dialog implements
		OnItemClickListener,  ProcessButtonGroupListener{
	
	private ButtonGroup mBtnGroup;
	private ListView mListView;
	private ArrayList<TPersonSelect> mDataArray;
	/**
	 * Selection flags as strings, "1" for checked and "0" for unchecked, kept index-aligned with
	 * mDataArray; setDisplay rebuilds it, so it must run after the data is fetched.
	 */
	private ArrayList<String> mCbArray;
	private MPersonSelectAdapter mSelectorAdapter;
	private PersonSelectListener mListener;
	private Window window=null;
	private SeleteFromType mType;
	
	private static final int DATE = 1;
	private static final int MESSAGE_COUNT = 2;
	/**
	 * RECIPIENT_IDS and SNIPPET are positions in ALL_THREADS_PROJECTION inside getMessageLog, so
	 * they must change together with that array's order.
	 */
	private static final int RECIPIENT_IDS = 3;
	private static final int SNIPPET = 4;
	private static final int SNIPPET_CS = 5;
	private static final int READ = 6;
	private static final int ERROR = 8;
	private static final int HAS_ATTACHMENT = 9;
	private static final int ID = 0;
	private static final int TYPE = 7;
	
	/**
	 * Label resources by button index: 0 to 2 label the three visible buttons, and index 3 is the
	 * label swapped onto button 0 while everything is marked.
	 */
	final int nameArray[] = {R.string.button_markall,R.string.button_ok,R.string.button_cancel,R.string.button_unmarkall};
	public enum SeleteFromType{
		FromContacts,
		FromLog,
		FromMessage,
		Manually
	}
	public PersonSelectDialog(Context context,PersonSelectListener listener ,SeleteFromType type ) {
		super(context);
		mListener = listener;
		mDataArray = new ArrayList<TPersonSelect>();
		mType = type;
		mCbArray = new ArrayList<String>();
		
	}
	
	/**
	 * FromContacts replaces the list with a new one, while FromLog and FromMessage append to the
	 * existing list; Manually loads nothing, leaving the list empty on a fresh dialog.
	 */
	public void fecthMDateArray()
	{
		switch(mType)
		{
		case FromContacts:mDataArray = getContactsContract();break ;
		case FromLog:getCallLog(mDataArray);break;
		case FromMessage:getMessageLog(mDataArray);break ;
		}
	}
	
	/**
	 * Must be called after fecthMDateArray, because the flag list is sized from the data already
	 * loaded; it ends by calling show().
	 */
	public void setDisplay()
	{
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setLayoutParams(ll);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		mListView = new ListView(getContext());
		mListView.setOnItemClickListener(this);
		
		// A cache colour hint of 0 (transparent) lets the white background show through while the
		// list scrolls.
		mListView.setCacheColorHint(0);
		mListView.setBackgroundResource(R.drawable.white);
            
			// Only the three source types set a title; Manually leaves the title unset.
			switch(mType)
			{
			case FromContacts:this.setTitle(getContext().getString(R.string.menu_add_contacts_prompt));break;
			case FromLog:this.setTitle(getContext().getString(R.string.menu_add_log_prompt)); break;
			case FromMessage:this.setTitle(getContext().getString(R.string.menu_add_message_prompt));break;
			}
			
			int dataSize = mDataArray.size() ;
			Display display = getWindow().getWindowManager().getDefaultDisplay();
			mCbArray.clear();
			// Every row starts unchecked.
			for(int i=0;i<mDataArray.size();i++)
			{
				mCbArray.add("0");
			}

			mSelectorAdapter = new MPersonSelectAdapter(getContext(), mDataArray);		
			mListView.setAdapter(mSelectorAdapter);

			LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 makes the list take the height left over above the button row.
			param.weight = 1.f;
			mainLayout.addView(mListView,param);

			// The button row is given the display width minus 30 pixels.
			mBtnGroup = new ButtonGroup(getContext(),this,display.getWidth()-30, nameArray);
			LinearLayout.LayoutParams param1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mainLayout.addView(mBtnGroup,param1);
			setContentView(mainLayout);
			show();
	}
	public void setProperty()
	{
		// Anchors the window to the bottom of the screen, 180 pixels up, with full display width
		// and a height 20 pixels short of the display height.
		window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 180;
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		// 设置显示位置
		Display display = window.getWindowManager().getDefaultDisplay();
		wl.width  = display.getWidth();
        wl.height = display.getHeight() - 20;
		// 设置显示属性
		window.setAttributes(wl);
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {

		int dataSize = mDataArray.size();
		int cbSize = mCbArray.size();
	}
	private void getContacts(ArrayList<TPersonSelect> dataArray){
		ContentResolver cr = getContext().getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0 && cur.moveToFirst()) {
		    TPersonSelect oneData;
		    int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
		    int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		    do {
		       oneData = new TPersonSelect();
		       String contactId = cur.getString(idColumn);
		       oneData.mName = cur.getString(displayNameColumn);
		       
		       int phoneCount = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		       if (phoneCount > 0) {
		           // Load the phone numbers of this contact
		           Cursor phones = getContext().getContentResolver().query(
		                   ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		                   null,
		                   ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
		                   null,
		                   null);
		           int countIndex=0;
		           oneData.mPhoneArray = new String[phoneCount];
		           if (phones.moveToFirst()) {
		               do {
		                   String phoneNumber = phones.getString(phones.getColumnIndex(
		                           ContactsContract.CommonDataKinds.Phone.NUMBER));
		           
		                   oneData.mPhoneArray[countIndex++] = phoneNumber;
		               } while (phones.moveToNext());
		           }
		       }
			dataArray.add(oneData);
		      } while (cur.moveToNext());
		}

	}
	
	/**
	 * Reads calls newest first and keeps only the first occurrence of each number, as judged by
	 * isExisted. Because the order is by date descending, the kept entry's time is the most recent
	 * call to that number. Each entry gets one number, the cached name (or the unknown-name string
	 * when the log has none), and the call time in mRev.
	 */
	void getCallLog(ArrayList<TPersonSelect> dataArray) {
        String strPhone = "";
        String strName = "";
        int callType = 0;

        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI,    
                new String[] { CallLog.Calls.NUMBER ,CallLog.Calls.CACHED_NAME,CallLog.Calls.TYPE,CallLog.Calls.DATE},
        		null, null, "date DESC");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            strPhone = cursor.getString(0);
            strName = cursor.getString(1);
            callType = cursor.getInt(2);
            // HH is the 24-hour field, so a 15:30 call is shown as 15:30.
            SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm:ss"); 
            // The date column holds epoch milliseconds, read here as a string and parsed to a
            // long.
            Date date = new Date(Long.parseLong(cursor.getString(3))); 
            String time = sfd.format(date);
            // Checked before the entry is built, so a repeated number adds nothing to the list.
            if(isExisted(strPhone ,dataArray)) {
            	continue;
            }

            if(strName == null) {
            	strName = getContext().getString(R.string.unknow_name_prompt);
            }
            TPersonSelect oneData = new TPersonSelect();
            oneData.mName = strName;
            oneData.mRev = time;
            oneData.mPhoneArray = new String[1];
            oneData.mPhoneArray[0] = strPhone;
            dataArray.add(oneData);
        }
        cursor.close();

    }
	
	/**
	 * Reads each conversation thread, resolves its recipient id to an address through the
	 * canonical-addresses table, and looks up a contact name for that address. The thread snippet
	 * goes in mRev. A thread is added only when an address was found. Any exception is logged and
	 * ends the scan; rows added before the failure stay in the list.
	 */
	void getMessageLog(ArrayList<TPersonSelect> dataArray) {
        String recipIDs=null;
        String snippet=null;
        Uri MMSSMS_FULL_CONVERSATION_URI = Uri.parse("content://mms-sms/conversations");
        // The simple=true parameter requests the thread summary rows whose columns match
        // ALL_THREADS_PROJECTION.
        Uri CONVERSATION_URI = MMSSMS_FULL_CONVERSATION_URI.buildUpon().appendQueryParameter("simple","true").build();
        Uri CANONICAL_ADDRESSES_URI = Uri.parse("content://mms-sms/canonical-addresses");
        final String[] ALL_THREADS_PROJECTION = { 
        		BaseColumns._ID, "date", "message_count",
        		"recipient_ids", "snippet", "snippet_cs",
        		"read", "error", "has_attachment" 
        		}; 
			try{
				    Cursor cursor = getContext().getContentResolver().query(CONVERSATION_URI,
				    		ALL_THREADS_PROJECTION,
				            null, null, null); 
				    
				    
            	    if (cursor.getCount() > 0) {  
            	    	cursor.moveToFirst(); 

            	        do{
            	        	recipIDs = cursor.getString(RECIPIENT_IDS);
            	        	snippet  = cursor.getString(SNIPPET);
            	        	
            	        	TPersonSelect oneData = new TPersonSelect();
				       		
				       		oneData.mRev = snippet;
				       		// The recipient ids string is passed as the single _ID argument.
				       		Cursor c = getContext().getContentResolver().query(CANONICAL_ADDRESSES_URI,
				                    new String[] {BaseColumns._ID ,"address"},
				                    BaseColumns._ID+"=?", new String[] {recipIDs}, null); 
            	
            	        	if (c.getCount() > 0) {  
            	        		c.moveToFirst(); 
            	        		oneData.mPhoneArray = new String[1];
            	        		oneData.mPhoneArray[0] = c.getString(1);
            	        		// getContactByAddr returns null when no contact matches, so the
            	        		// next line substitutes the unknown-name string.
            	        		oneData.mName = getContactByAddr(getContext(), oneData.mPhoneArray[0]);
            	        		if(oneData.mName == null)
            	        			oneData.mName = getContext().getString(R.string.unknow_name_prompt);
            	        	}
            	        	c.close();
            	        	// mPhoneArray stays null when no canonical address matched, which
            	        	// keeps such threads out of the list.
            	        	if(oneData.mPhoneArray != null && oneData.mPhoneArray[0] != null)
            	        		dataArray.add(oneData);
            	        }while (cursor.moveToNext());
            	}
            	cursor.close();
			}catch(Exception e){
					  Log.e("error", e.toString());		
			}
	}
	
	
	
	/**
	 * Button indices: 0 marks all, 1 confirms, 2 cancels, and 3 unmarks all. Index 3 comes only
	 * from ButtonGroup when button 0 toggles back. Marking and unmarking rewrite every flag and
	 * then refresh the adapter so the checkboxes redraw.
	 */
	public void OnButtonClickEventL(int btnIndex) {
		switch(btnIndex)
		{
		case 0:
			for(int i =0;i < mCbArray.size();i++)
				mCbArray.set(i, "1");
			mSelectorAdapter.notifyDataSetChanged();
		break;
		case 1:
			ArrayList<TPersonSelect> selected = new ArrayList<TPersonSelect>();
			// Collects entries whose flag is "1". The listener receives them in list order, before
			// the dialog closes.
			for(int i =0;i < mCbArray.size();i++)
				if("1".equals(mCbArray.get(i)))
					selected.add(mDataArray.get(i));
				
			mListener.OnSelect(selected);
			dismiss();
			break;
		case 2:
			dismiss();
			break;
		case 3:
			for(int i =0;i < mCbArray.size();i++)
				mCbArray.set(i, "0");
			mSelectorAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Shows each TPersonSelect as a two-line row with a checkbox. The constructor receives the
	 * same list object as mDataArray, so getCount and the row data in getView agree.
	 */
	public class MPersonSelectAdapter extends BaseAdapter {
		private LayoutInflater		factory;
		private ViewHolder holder;
		private ArrayList<TPersonSelect> dataArray;
		
		public MPersonSelectAdapter(Context context, ArrayList<TPersonSelect> dataArray) {
			this.dataArray = dataArray;
			factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Each row gets its own listener bound to its position, so toggling a box writes only that
		 * row's flag.
		 */
		class MCheckBoxListener implements OnCheckedChangeListener{

			int position;
			MCheckBoxListener(int position){
				this.position = position;
			}
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mCbArray.set(position, isChecked ? "1" : "0");
			}
			
		};
		
		private class ViewHolder{
			TextView mTextView1;
			TextView mTextView2;
			CheckBox chectState;
		}
		/**
		 * Builds one row of the list.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A fresh row view is inflated on every call, so each row's checkbox and listener come
			// from the current state of mCbArray.
			View view = factory.inflate(
					R.layout.persion_double_line_checkbox_list_item, null);
			holder = new ViewHolder();
			
			String phone = "";
			if(mDataArray.get(position).mPhoneArray != null && mDataArray.get(position).mPhoneArray.length > 0)
			{
				// A single number is shown as is; several numbers are joined with newlines and no
				// trailing newline. For example, numbers {"111", "222"} produce "111\n222".
				if(mDataArray.get(position).mPhoneArray.length == 1) {
					phone = mDataArray.get(position).mPhoneArray[0];
				}
				else
				{
					for(int i = 0;i < mDataArray.get(position).mPhoneArray.length;i++)
					{
						phone += mDataArray.get(position).mPhoneArray[i];
						if( i != mDataArray.get(position).mPhoneArray.length - 1)
							phone += "\n";
					}
				}
			}
			String name = "";
			
			name =  mDataArray.get(position).mName;
			
			// When a time or snippet is present, it follows the name after a tab. For example,
			// "Ann" with "03-14 15:30:00" becomes "Ann\t03-14 15:30:00".
			if(mDataArray.get(position).mRev != null)
			{
				name += "\t";
				name += mDataArray.get(position).mRev;
			}
			
			holder.mTextView1 = (TextView) view.findViewById(R.id.nameTextView);
			holder.mTextView1.setText(name);
			holder.mTextView2 = (TextView)view.findViewById(R.id.phoneTextView);
			holder.mTextView2.setText(phone);
			holder.chectState = (CheckBox)view.findViewById(R.id.chectState);
			
			// Any flag other than "0" shows as checked. The state is set before the listener is
			// attached, so restoring it does not write the flag back.
			holder.chectState.setChecked(!"0".equals(mCbArray.get(position)));
			holder.chectState.setOnCheckedChangeListener(new MCheckBoxListener(position));
			view.setTag(holder);
			return view;
		}
		
		public final int getCount() {
			return this.dataArray.size();
		}
		
		public final Object getItem(int position) {
			// Returns the position itself, boxed, rather than the row data.
			return (Integer) position;
		}
		
		public final long getItemId(int positon) {
			return (long) positon;
		}

	}
	/**
	 * A horizontal row of three equally weighted buttons that reports clicks by index to the
	 * listener. Button 0 toggles between mark all and unmark all. markAll tracks which label it
	 * currently shows.
	 */
	class ButtonGroup extends LinearLayout
	{
		Button mBtnGroup[] = new Button[3];
		boolean markAll = false;
		ProcessButtonGroupListener btnListener;
		int[] mNameArray;
		public ButtonGroup(Context context ,ProcessButtonGroupListener listener ,int screenWidth ,int nameArray[]){
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			btnListener = listener;
			mNameArray = nameArray;
			for(int i =0 ;i < mBtnGroup.length;i++)
			{
				mBtnGroup[i] = new Button(context);
				mBtnGroup[i].setText(nameArray[i]);

				LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.weight = 1.f;
				this.addView(mBtnGroup[i],param);
				mBtnGroup[i].setOnClickListener(new View.OnClickListener() {

					// Finds which button was clicked by comparing references against the array.
					public void onClick(View v) {
						int i = 0;
						for(i =0;i < mBtnGroup.length;i++)
							if(v == mBtnGroup[i])
								break;
						// The first button toggles between "mark all" and "unmark all"
						if(i == 0)
						{
							// First press: the label switches to nameArray[3] and index 0 (mark
							// all) is sent. Second press: the label is restored and index 3
							// (unmark all) is sent.
							markAll = !markAll;
							if(markAll)
							{
								mBtnGroup[i].setText(mNameArray[i+3]);
								btnListener.OnButtonClickEventL(i);
							}
							else
							{
								mBtnGroup[i].setText(mNameArray[i]);
								btnListener.OnButtonClickEventL(i+3);
							}
						}
						else
							btnListener.OnButtonClickEventL(i);
						
					}});
			}
		
		}
	}
	
	/**
	 * Compares only the last 9 characters of each number, so country prefixes don't matter. For
	 * example, "+8613912345678" and "13912345678" both reduce to "912345678" and count as the same
	 * number. Numbers of 9 characters or fewer are compared whole. Every entry in dataArray must
	 * have a non-null mPhoneArray.
	 */
	boolean isExisted(String phone , ArrayList<TPersonSelect> dataArray)
	{
		for(int i =0 ;i < dataArray.size();i++)
		{

			for(int j = 0;j < dataArray.get(i).mPhoneArray.length;j++)
			{
				// Numbers match when their last 9 digits are equal
				String phoneRule = phone;
				String dataRule = dataArray.get(i).mPhoneArray[j];

				if(phone.length() > 9)
					phoneRule = phone.substring(phone.length() - 9, phone.length());
				
				if(dataArray.get(i).mPhoneArray[j].length() > 9)
					dataRule = dataArray.get(i).mPhoneArray[j].substring(dataArray.get(i).mPhoneArray[j].length() - 9, dataArray.get(i).mPhoneArray[j].length());
				if(phoneRule.equals(dataRule))
					return true;
			}
			
		}
		return false;
	}
	
	String getContactByAddr(Context context, String address)
    {
    	String name = null;
    	    
    	// Phone lookup by address matches a stored number even when its formatting differs; only
    	// the display name column is requested.
    	Uri personUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,address);
    	Cursor cur = context.getContentResolver().query(personUri, new String[] {
    			PhoneLookup.DISPLAY_NAME }, null, null, null);
    	if (cur.moveToFirst()) {
    		int nameIdx = cur.getColumnIndex(PhoneLookup.DISPLAY_NAME);
    		name = cur.getString(nameIdx);
    	}
    	cur.close();

    	return name;  	

    }
	
	
	/**
	 * Builds one entry per phone row, not per contact, so a contact with two numbers appears
	 * twice, each with one number. First it collects every contact id into a quoted SQL IN list.
	 * Then one Phone query reads the name and number for all of them. The pairs are sorted with
	 * MyComparator before conversion. With no contacts, no phone query runs and an empty list is
	 * returned.
	 */
	private ArrayList<TPersonSelect> getContactsContract(){
        ArrayList<TPersonSelect> result = new ArrayList<TPersonSelect>();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        ContentResolver cr = getContext().getContentResolver();
        // Get all the contacts
        Cursor cursor = cr.query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        int i = 0;
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
        	String contactId;

    		int nameFieldColumnIndex = cursor 
    	            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME); 
    	    String contact = cursor.getString(nameFieldColumnIndex);

            contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

        	// The first id opens the list and later ids add a leading comma. For example, ids 1
        	// and 2 give "('1','2'" before the closing parenthesis is added below.
        	if(i == 0)
        	{
        		buffer.append("(");
        		buffer.append("'");
        		buffer.append(contactId);
        		buffer.append("'");
        	}
        	else
        	{
        		buffer.append(",");
        		buffer.append("'");
        		buffer.append(contactId);
        		buffer.append("'");
        	}
        	i++;
        }
        cursor.close();

        if(i > 0)
        {
        	buffer.append(")");
	        Cursor phone = cr.query(
	            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	            null,
	            ContactsContract.CommonDataKinds.Phone.CONTACT_ID 
	             + " in " + buffer.toString(), null, null);
	
	        while (phone.moveToNext()) {
		         	HashMap<String, String> map = new HashMap<String, String>();
		         	String display_name = phone
		         			.getString(phone
		                     .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		
		         	String strPhoneNumber = phone.getString(phone
		                     .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		            // Strip dashes from the phone number
		            if (strPhoneNumber != null) {
		            	// Removes dashes only. For example, "555-0100" becomes "5550100"; spaces
		            	// and other characters remain.
		            	strPhoneNumber = strPhoneNumber.replaceAll("\\-", "");
		            }

		            map.put("contactsContractName", display_name); 
		            map.put("contactsContractPhone", strPhoneNumber); 
		
		            list.add(map);
	        	}
	        	phone.close();
	        	MyContracts contacts[];
		        // The pairs are copied into an array so Arrays.sort can order them with
		        // MyComparator.
		        contacts = new MyContracts[list.size()];
		        int j = 0; 
		        while (j < list.size()) {
		            HashMap<String, String> map = list.get(j);
		            contacts[j] = new MyContracts();
		            contacts[j].setName(map
		                    .get("contactsContractName"));
		            contacts[j].setPhone(map
		                    .get("contactsContractPhone"));
		            System.out.println(contacts[j].getName());
		            j++;
		        }
		        Arrays.sort(contacts, new MyComparator());
		        for(i = 0;i < contacts.length;i++)
		        {
		            TPersonSelect oneData = new TPersonSelect();
		            oneData.mName = contacts[i].getName();
		            oneData.mPhoneArray = new String[1];
		            oneData.mPhoneArray[0] = contacts[i].getPhone();
		            result.add(oneData);
		        }
        }
        return result;
    }
}
