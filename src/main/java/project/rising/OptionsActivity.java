/*
 * Builds a settings screen with a startup-check toggle and a password-change entry, and keeps
 * every choice in StoreDb under option keys. onCreate opens the store, and setContent stacks
 * OptionsItem sections. Each section is a header above a fixed-height ListView filled by
 * OptionsListViewAdapter. Toggling the checkbox calls OnCheckStateChange, which saves StartType
 * and posts or cancels the running notification. Tapping a row reaches onItemClick, which finds
 * the section by its index in mItemArray and opens a password or numeric dialog. Those dialogs
 * pass their state through shared fields set just before each is shown, and the store is closed in
 * onDestroy.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;
import project.rising.Interface.IOptionCheckListener;

public class OptionsActivity extends BaseActivity implements
AdapterView.OnItemClickListener, IOptionCheckListener
{	
	/**
	 * Scale between stored integers and the values shown in dialogs: stored values are divided by
	 * CONVERSION*CONVERSION (1,000,000) for display, and entries are multiplied by it, so a stored
	 * 2500000 shows as 2.5.
	 */
	public static final double CONVERSION = 1000.0;
	/**
	 * Tags which numeric field a data dialog edits; showDataInput stores it in mItemFlag so the
	 * shared OK listener knows which option key to write.
	 */
	enum TOptionItemFlag
	{
		AUTO_START_OPTIONS,		
		CHANGE_PASSWORD,
		SET_GPRS_TOTAL,
		CHANGE_GPRS_USAGE,
		SET_END_DATE,
	}

	/**
	 * Sections in the order setContent adds them; onItemClick tells sections apart by their index
	 * here, so reordering the adds changes which dialog a tap opens.
	 */
	List<OptionsItem> mItemArray = new ArrayList<OptionsItem>();
	/**
	 * Input fields of the dialog shown most recently; both dialog builders reassign them, so each
	 * OK listener reads whichever dialog was inflated last.
	 */
	EditText mChangePwd1;
	EditText mChangePwd2;
	
	Context mContext;
		
	/**
	 * Read inside the OK listener rather than captured, so calling showPwdInput(0) from that
	 * listener switches the mode for the next dialog.
	 */
	int mQueryPwdFor; //0-change password, >0-check password first
	
	StoreDb mDb;
	TOptionItemFlag mItemFlag;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
				
	    // Window features must be requested before setContentView, otherwise Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.settins_empty_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainEmptyLayout);

		// Kept so the dialog listeners, which are inner classes, can pass the activity to
		// Common.showMessage.
		mContext = this;
		// Opened here and closed in onDestroy; every read and write on this screen goes through
		// it.
		mDb = new StoreDb(this);
		
		setContent(mainLayout);
	}
	
	void setLayoutMargin(int layoutId, double value)
	{
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		LinearLayout listLayout = (LinearLayout)findViewById(layoutId);
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams)listLayout.getLayoutParams();
		pa.topMargin = (int)(width*value);
		pa.rightMargin = (int)(width*value);
		pa.leftMargin = (int)(width*value);
		pa.bottomMargin = (int)(width*value);
	}
	
	void setContent(LinearLayout layout)
	{		
		Common.TData tempData;
		List<Common.TData> tempArray;
		
		tempData = new Common.TData();
		tempData.mStringValue_1 = getString(R.string.system_start_check_title);
		tempData.mStringValue_2 = getString(R.string.system_start_check_summary);
		
		// mIntValue_2 carries the checkbox state, 1 meaning checked, as read by the adapter's
		// getView.
		tempData.mIntValue_1 = 1;
		tempData.mIntValue_2 = getOptionsIntDataOfStartType();
		tempArray = new ArrayList<Common.TData>();
		
		tempArray.add(tempData);
		// Indication 1 selects the checkbox row layout, and passing this activity as listener
		// routes the toggles to OnCheckStateChange.
		OptionsItem listItem1 = new OptionsItem(this, 
											    getString(R.string.system_start_title),
											    tempArray, 
											    1,
											    true, 
											    this);
		layout.addView(listItem1);
		listItem1.setListViewItemClickListener(this);
		
		mItemArray.add(listItem1);

		tempData = new Common.TData();
		tempData.mStringValue_1 = getString(R.string.change_password_prompt);
		tempData.mStringValue_2 = getString(R.string.change_password_summery_prompt);
		tempArray = new ArrayList<Common.TData>();
		
		tempArray.add(tempData);
		// Indication 0 gives a row with no checkbox, so no check listener is passed and taps
		// arrive through onItemClick instead.
		OptionsItem listItem2 = new OptionsItem(this, 
											 	getString(R.string.change_password_title_prompt),
											 	tempArray, 
											 	0,
											 	false,
											 	null);
		layout.addView(listItem2);
		listItem2.setListViewItemClickListener(this);
		
		mItemArray.add(listItem2);
	}
	
	@Override
	public void onItemClick(AdapterView parent,View v, int position, long id) 
	{
		// The activity listens to every section's list, so the parent ListView is compared by
		// identity to find which section was tapped.
		if (mItemArray.get(0).mListView == parent)
		{
			// the start option is handled by its checkbox
		}
		else if (mItemArray.get(1).mListView == parent)
		{
			// The stored password's length chooses the flow: a nonzero length first asks for the
			// current password, while zero goes straight to the two-field new-password dialog.
			showPwdInput(mDb.getOptionsStrData("Password").length());
		}
		else if (mItemArray.get(2).mListView == parent)
		{
			switch(position)
			{
			case 0: //gprs总额设置
				{
					int value = mDb.getOptionsIntData("GPRSTotal");
					// Example: a stored GPRSTotal of 50000000 divides to 50.0, then
					// Common.getRuleFloat is applied with 2 as its second argument, and the result
					// prefills the field.
					float gprsTotal = Common.getRuleFloat((float)(value/(CONVERSION*CONVERSION)),2);
					showDataInput(TOptionItemFlag.SET_GPRS_TOTAL,
								  getString(R.string.gprs_total_value_set_prompt),
								  getString(R.string.gprs_total_value_set_help),
								  String.valueOf(gprsTotal));
				}			
				break;
			case 1://gprs余额修正
				{
					int value = mDb.getOptionsIntData("GPRSUsage");
					float gprsUsage = Common.getRuleFloat((float)(value/(CONVERSION*CONVERSION)),2);
					showDataInput(TOptionItemFlag.CHANGE_GPRS_USAGE,
								  getString(R.string.gprs_usage_adjust_prompt),
								  getString(R.string.gprs_usage_adjust_help),
								  String.valueOf(gprsUsage));
				}			
				break;
			case 2://结算日
				showDataInput(TOptionItemFlag.SET_END_DATE,
							  getString(R.string.gprs_balance_date_prompt),
							  getString(R.string.gprs_balance_date_help),
							  String.valueOf(mDb.getOptionsIntData("BalanceDate")));
				break;
			default:
				break;
			}
		}			
	}
	
	/**
	 * flag > 0 inflates a single field for checking the current password; flag 0 inflates two
	 * fields for entering and confirming a new one, and only in that case is mChangePwd2 looked
	 * up.
	 */
	private void showPwdInput(int flag)
	{
		mQueryPwdFor = flag;
		LayoutInflater inflater = LayoutInflater.from(this);
		View textEntryView = inflater.inflate(
				flag > 0?R.layout.single_password_input:R.layout.double_password_input, null);
		mChangePwd1 = (EditText) textEntryView.findViewById(R.id.e_password);
		mChangePwd1.setText("");
		String title = getString(R.string.input_pwd_prompt);
		if (flag == 0)
		{
			title = getString(R.string.options_manage_password_init_title);
			mChangePwd2 = (EditText) textEntryView.findViewById(R.id.e_password2);
			mChangePwd2.setText("");
		}
		
		//Change Password panel
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Empty entries only raise a warning; the dialog still closes after OK, so
						// the user has to reopen it.
						if (mQueryPwdFor == 0 && ("".equals(mChangePwd1.getText().toString()) ||
							"".equals(mChangePwd2.getText().toString())))
						{
							showWarningDialog(getString(R.string.password_confirm_empty_prompt));
						}
						else
						if (mQueryPwdFor > 0 && "".equals(mChangePwd1.getText().toString()))
						{
							showWarningDialog(getString(R.string.password_empty_prompt));
						}
						else
						{
							// In check mode a match opens the second dialog with flag 0, and a
							// mismatch shows the wrong-password message and stops there.
							if (mQueryPwdFor > 0)
							{
								if (!mChangePwd1.getText().toString().equals(
									mDb.getOptionsStrData("Password")))
								{
									Common.showMessage(mContext, getString(R.string.decrypt_file_wrongpwd));
								}	
								else
								{
									showPwdInput(0);
								}
							}
							else if (mChangePwd1.getText().toString().equals(
								   mChangePwd2.getText().toString()))
							{
								// The new password is saved only when both fields match; otherwise
								// the wrong-password message is shown and the stored value is
								// unchanged.
								mDb.updateOptionsData("Password",
										      mChangePwd1.getText().toString());
								Common.showMessage(mContext, mContext.getString(R.string.change_password_success));
							}
							else
							{
								Common.showMessage(mContext, getString(R.string.decrypt_file_wrongpwd));
							}								
						}
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		// The result of create() is discarded; show() builds and displays its own dialog.
		builder.create();
		builder.show();			
	}
	
	/**
	 * A one-button dialog whose OK only dismisses it.
	 */
	private void showWarningDialog(String prompt)
	{
		new AlertDialog.Builder(this).setTitle(R.string.warning_title)
		.setMessage(prompt)
		.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();		
	}
	/**
	 * Reuses mChangePwd1 as the single numeric field and records flag in mItemFlag before the
	 * dialog is shown.
	 */
	private void showDataInput(TOptionItemFlag flag, String title, String prompt,
							 String edwinInitValue)
	{
		mItemFlag = flag;
		View textEntryView = LayoutInflater.from(this)
			.inflate(R.layout.single_data_input, null);
				
		mChangePwd1 = (EditText) textEntryView.findViewById(R.id.dataEdwin);
		mChangePwd1.setText(edwinInitValue);
		
		((TextView) textEntryView.findViewById(R.id.dataPrompt)).setText(prompt);
				
		//Data input panel
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String text = mChangePwd1.getText().toString();
						// Empty text is refused with an error message before any parsing.
						if (text == null || "".equals(text))
						{							
							Common.showMessage(mContext, mContext.getString(R.string.error_input_text));
							return;
						}
						
						switch (mItemFlag)
						{
						case SET_GPRS_TOTAL:
							// Example: entering 12.5 stores 12500000. Multiplying by CONVERSION
							// makes the product a double, and casting it to int saturates, so
							// entries above about 2147.48 store Integer.MAX_VALUE.
							float value = Float.valueOf(String.valueOf(text));
							int gprsTotal = (int)(value*CONVERSION*CONVERSION);							
							mDb.updateOptionsData("GPRSTotal", gprsTotal);
							break;
						case CHANGE_GPRS_USAGE:
							value = Float.valueOf(String.valueOf(text));
							int gprsUsage = (int)(value*CONVERSION*CONVERSION);
							mDb.updateOptionsData("GPRSUsage", gprsUsage);
							break;
						case SET_END_DATE:
							// Only days 1 through 31 are saved; 0 or 32 shows the input error and
							// keeps the old BalanceDate.
							int bal = Integer.valueOf(String.valueOf(text));
							if (bal >= 1 && bal <= 31)
							{
								mDb.updateOptionsData("BalanceDate", bal);
							}
							else
							{
								Common.showMessage(mContext, mContext.getString(R.string.error_input_text));							
							}
							break;
						default:
							break;
						}
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel clears both shared fields; mChangePwd2 may still point at a field
						// from an earlier password dialog or be unset, hence the null checks.
						if (mChangePwd1 != null)
							mChangePwd1.setText("");
						if (mChangePwd2 != null)
							mChangePwd2.setText("");
					}
				});
		builder.create();
		builder.show();			
	}
	
	@Override
	public void OnCheckStateChange(View v, boolean state) 
	{
		// Persists the toggle as 1 or 0, the same value getOptionsIntDataOfStartType later returns
		// to prefill the checkbox.
		mDb.updateOptionsData("StartType", state?1:0);
		NotificationManager notificationMgr = 
			(NotificationManager)getSystemService(NOTIFICATION_SERVICE);    
		
		if (!state)
		{
			// Uses the same id as the notify call below, so it removes the notification this
			// method posted.
			notificationMgr.cancel(Common.SERVICES_RUNNING_NOTIFY);
		}
		else
		{		 
			//showing "Phone Service is running" in notification bar
			Notification risingNoti = new Notification(); 
			risingNoti.flags = Notification.FLAG_AUTO_CANCEL; 
			                  
			// A launcher-style intent with NEW_TASK and RESET_TASK_IF_NEEDED brings the app's task
			// forward, because a notification starts the activity from outside any task.
			Intent notifyIntent = new Intent(Intent.ACTION_MAIN); 
		    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
		    notifyIntent.setClass(this, AntiVirus.class);         
		    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
		    					  Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);                 
		    PendingIntent appIntent = 
		    	PendingIntent.getActivity(this, 0, notifyIntent, 0);                   
		    // This assignment replaces the earlier FLAG_AUTO_CANCEL value, so the notification
		    // carries only FLAG_ONGOING_EVENT.
		    risingNoti.flags = Notification.FLAG_ONGOING_EVENT;
		    risingNoti.icon = R.drawable.app_lite_icon;                   
		    risingNoti.tickerText = getString(R.string.phone_service_running_text);                   
		    risingNoti.contentIntent = appIntent;              
		    risingNoti.contentView = new RemoteViews(getPackageName(), R.layout.notification);                    
		    // Shows the time the service was switched on, formatted per the device's 12- or
		    // 24-hour setting.
		    risingNoti.contentView.setTextViewText(R.id.nofication_text3, 
		    			  DateFormat.getTimeFormat(this).format(new Date())); 
		                  
		    notificationMgr.notify(Common.SERVICES_RUNNING_NOTIFY, risingNoti); 			
		}
	}
	
	/**
	 * Also used by setContent to prefill the checkbox state.
	 */
	public int getOptionsIntDataOfStartType()
	{
		return mDb.getOptionsIntData("StartType");
	}	
	
	/**
	 * One settings section: a header strip with the prompt, above a ListView whose height is fixed
	 * to fit all its rows.
	 */
	class OptionsItem extends LinearLayout
	{
		TextView mPromptView;
		ListView mListView;
		
		OptionsItem(Context context, String prompt, List<Common.TData> dataArray, int indication, boolean isCheckBox, IOptionCheckListener checkListener)
		{
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout promptLayout = new LinearLayout(context);
			// isCheckBox only picks the header background here; the row type comes from
			// indication.
			if (isCheckBox)
			{
				promptLayout.setBackgroundResource(R.drawable.prompt_header_bg);				
			}
			else
			{					
				promptLayout.setBackgroundResource(R.drawable.prompt_body_header);
			}
			
			mPromptView = new TextView(context);
			mPromptView.setText(prompt);
			mPromptView.getTextSize();
			LinearLayout.LayoutParams mPromptViewParam = 
				new LinearLayout.LayoutParams
		       (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						
			promptLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			mPromptViewParam.setMargins(15, 0, 3, 0);
			promptLayout.addView(mPromptView, mPromptViewParam);
			
			LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, (int)(mPromptView.getTextSize()*2));
			setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			addView(promptLayout, paramLayout);
						
			mListView = new ListView(context);
			mListView.setCacheColorHint(0);
			mListView.setSelector(R.drawable.selector_nomi_list);
			
			OptionsListViewAdapter adaper = 
				new OptionsListViewAdapter(context, dataArray, indication, checkListener);
			mListView.setAdapter(adaper);
			// The list is sized to estimated row height times row count so every row shows without
			// scrolling inside the list; one row estimated at 64 px gives a 64 px list.
			LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, 
						adaper.getItemHeight()*dataArray.size());
			listParam.setMargins(5, 0, 5, 0);
				
			addView(mListView, listParam);
		}
		
		/**
		 * Lets the activity receive row taps; the list passes itself as parent, which onItemClick
		 * matches against mListView.
		 */
		public void setListViewItemClickListener(
							  AdapterView.OnItemClickListener listener)
		{
			mListView.setOnItemClickListener(listener);
		}
	}
	
	class OptionsListViewAdapter extends BaseAdapter 
	{
		private Context context;
		private List<Common.TData> dataArray;
		private LayoutInflater factory;
		IOptionCheckListener mCheckListener;
		int mIndicationFlag;
	
		public OptionsListViewAdapter(Context context, List<Common.TData> dataArray,
				int indicationFlag, IOptionCheckListener checkListener)
		{
			this.context = context;
	        this.dataArray = dataArray;
	        mCheckListener = checkListener;
	        
	        factory = (LayoutInflater) context
	        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        mIndicationFlag = indicationFlag;
	    }

		/**
		 * Estimates a row height without laying it out: it inflates a throwaway row of the same
		 * layout and multiplies the sum of its two text sizes by 1.8, so (20 + 16) × 1.8 = 64.8 is
		 * cut to 64.
		 */
		public int getItemHeight()
		{
			View convertView = factory.inflate(
				1 == mIndicationFlag?
					R.layout.option_list_item_checkbox:
					R.layout.option_list_item_image, 
				null);
			TextView extView1 = (TextView)convertView.findViewById(R.id.appNameTextView);
			TextView extView2 = (TextView)convertView.findViewById(R.id.appDetailView);
			
			return (int)((extView1.getTextSize() + extView2.getTextSize())*1.8);
		}
		
		@Override
		public final int getCount()
	    {
			return dataArray.size();
	    }

		@Override
		public final Object getItem(int position) 
		{
			// Returns the position boxed, not the TData, so callers get only the index.
			return position;
	    }

		@Override
		public final long getItemId(int position)
	    {
			return position;
	    }
		
		private class ViewHolder
		{
			TextView mTextView1;
			TextView mTextView2;
			CheckBox chectState;
		}		
		/**
		 * Overwritten on every getView call, so it holds only the last row built.
		 */
		private ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
	        // a new view is inflated for every row
	        convertView = factory.inflate(
					1 == mIndicationFlag?
						R.layout.option_list_item_checkbox:
						R.layout.option_list_item_image, 
					null);	        	
	        
	        holder = new ViewHolder();
	        
	        holder.mTextView1 = (TextView)convertView.findViewById(R.id.appNameTextView); 
	        holder.mTextView1.setText(dataArray.get(position).mStringValue_1);
	        
	        holder.mTextView2 = (TextView)convertView.findViewById(R.id.appDetailView); 
	        holder.mTextView2.setText(dataArray.get(position).mStringValue_2);
	        
	        if (1 == mIndicationFlag)
			{
	        	holder.chectState = (CheckBox)convertView.findViewById(R.id.selectCheckBox);
	        	
	        	// The checked state is set before the listener is attached, so prefilling from
	        	// mIntValue_2 does not fire OnCheckStateChange.
	        	holder.chectState.setChecked(dataArray.get(position).mIntValue_2 == 1);
	        	final Common.TData item = dataArray.get(position);
	        	
	        	holder.chectState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) 
					{
						// Writes the new state back into the row's data first, so a row rebuilt by
						// getView shows it, and then tells the activity.
						item.mIntValue_2 = isChecked ? 1 : 0;
						mCheckListener.OnCheckStateChange(buttonView, isChecked);							
					}
				});
			}
	        
	        return convertView;
		}
	}	
	
	@Override
	protected void onDestroy() 
	{
		// Releases the store opened in onCreate before the base class tears the activity down.
		if (mDb != null)
		{
			mDb.close();
		}			
		
		super.onDestroy();
	}
}
