/*
 * Edits the interceptor settings: four toggles, a link to the time rules screen, and two
 * single-choice lists for intercept mode and turndown behaviour. onCreate attaches the interceptor
 * and builds the views and lists. syncCheckStates then loads each stored value into the checks and
 * radio maps, and updateItemsEnabled unlocks or locks the rest according to the service toggle.
 * Each click flips its widget first and then writes the new state to the settings. Turndown rows 1
 * to 4 ask for confirmation, dial a call forwarding code chosen by phone type and store the row as
 * the intercept rule, while row 0 stores -1 at once.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.adapter.RadioButtonAdapter;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.ItemLayout_CheckButton;
import com.module.function.interceptor.InterceptorService;

public class InterceptSettingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Every widget here reads its starting state from getSettings and writes its changes back to
	 * it.
	 */
	InterceptorService interceptor;
	private ItemLayout_CheckButton interceptServiceItem;
	private ItemLayout_CheckButton autoBlacklistItem;
	private ItemLayout_CheckButton turndownItem;
	private ItemLayout_CheckButton garbageSmsItem;
	private ItemLayout interceptTimeItem;
	private ScrollBackListView interceptTypeList;
	private ScrollBackListView turndownTypeList;
	RadioButtonAdapter interceptTypeAdapter;
	RadioButtonAdapter turndownTypeAdapter;
	private ArrayList<String> interceptTypes;
	private ArrayList<String> turndownTypes;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitleRes(R.layout.intercept_setting, R.string.title_settings_name);
		context = this;
		initInterceptor();
		initViews();
	}
	
	private void initInterceptor(){
		interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// A failure to attach the database is only logged.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptSettingActivity", ex); }
	}
	
	/**
	 * Position is the dial choice passed in by showConfirmDialog, which is the list row. Cases 1 to 4
	 * dial fixed codes, and any other value dials nothing but is still stored as the forward
	 * index.
	 */
	private void dialPresetNumber(int position){
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// The phone type picks one of two code tables; any type other than GSM uses the second.
		int phoneType = telephonyManager.getPhoneType();
		if(phoneType == TelephonyManager.PHONE_TYPE_GSM){
			switch (position) {
			case 1:
				callForwardCode("0000",false);
				break;
			case 2:
				callForwardCode("13444444444",true);
				break;
			case 3:
				callForwardCode("13810538911",true);
				break;
			case 4:
				callForwardCode("13701110216",true);
				break;
			default:
				break;
			}
		}else{
			switch (position){
				case 1:
					callForwardCode("900",true);
					break;
				case 2:	
					callForwardCode("6813800000000",true);
					break;	
				case 3:
					callForwardCode("9013810538911",true);
					break;
				case 4:
					callForwardCode("9013701110216",true);
					break;	
				default:
					break;
			}
		}
		// Stored after the call activity has been started, so the rule is written regardless of
		// how the call turns out.
		interceptor.getSettings().setInterceptRule(position);
	}
	
	/**
	 * Only the OK button dials and stores the rule; cancel just dismisses the dialog.
	 */
	private void showConfirmDialog(String message, final int position){
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.dialog_title_str));

		builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialPresetNumber(position);
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	
	// Dials a call forwarding code; GSM phones use the **67* form, other phones prefix the number with *
	private void callForwardCode(String telcode, boolean active){
		// The pound sign is URI-encoded because a raw # would begin the fragment of the tel: URI
		// and cut off the code.
		String poundChar = Uri.encode("#"); 
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		int phoneType = telephonyManager.getPhoneType();
		if(phoneType == TelephonyManager.PHONE_TYPE_GSM){
			Intent intent = null;
			if(active){
				String callState = Uri.encode("67");
				// For example, telcode 13444444444 with active true gives tel:**67*13444444444%23.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:**" + callState + "*" + Uri.encode(telcode) + poundChar));
				startActivity(intent); 
			}else{
				String callState = Uri.encode("67");
				// With active false, telcode is not used and the dialed code is #67#, encoded as
				// %2367%23.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + poundChar + callState + poundChar));
				startActivity(intent); 				
			}
		}else{
			// For example, telcode 900 gives tel:*900; the active flag plays no part for this
			// phone type.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*" + telcode));
			startActivity(intent); 
		}
	}
	
	private void initViews(){
		interceptServiceItem = (ItemLayout_CheckButton)findViewById(R.id.intercept_service);
		autoBlacklistItem = (ItemLayout_CheckButton)findViewById(R.id.auto_blacklist_one_ring);
		turndownItem = (ItemLayout_CheckButton)findViewById(R.id.turndown_content_str);
		garbageSmsItem = (ItemLayout_CheckButton)findViewById(R.id.auto_garbage_sms_intercept_content_str);
		interceptTimeItem = (ItemLayout)findViewById(R.id.intercept_time);
		interceptTimeItem.setImgVisible(true);
		interceptTypeList = (ScrollBackListView)findViewById(R.id.intercept_type);	
		turndownTypeList = (ScrollBackListView)findViewById(R.id.intercept_turndown_type);
				
		interceptServiceItem.setTitle(getString(R.string.intercept_service_str));
		autoBlacklistItem.setTitle(getString(R.string.auto_blacklist_content_str));
		turndownItem.setTitle(getString(R.string.turndown_content_str));
		garbageSmsItem.setTitle(getString(R.string.auto_garbage_sms_intercept_content_str));
		interceptTimeItem.setText(getString(R.string.intercept_time_str));
		
		interceptServiceItem.setOnClickListener(this);
		autoBlacklistItem.setOnClickListener(this);
		turndownItem.setOnClickListener(this);
		garbageSmsItem.setOnClickListener(this);
		interceptTimeItem.setOnClickListener(this);
		
		// The lists must exist before syncCheckStates, which fills their checked maps.
		initTypeLists();
		syncCheckStates();
	}
	
	private void initTypeLists(){
		interceptTypes = new ArrayList<String>();
		interceptTypes.add(getString(R.string.intercept_blacklist_str));
		interceptTypes.add(getString(R.string.accept_whitelist_str));
		interceptTypes.add(getString(R.string.accept_whitelist_linkman_str));
		interceptTypes.add(getString(R.string.intercept_phone_str));
		interceptTypes.add(getString(R.string.intercept_all_str));
		interceptTypeAdapter = new RadioButtonAdapter(this, interceptTypes);
		interceptTypeList.setAdapter(interceptTypeAdapter);
		// Sized to the full height of its rows, so every choice shows without the list scrolling
		// on its own.
		setListHeightToContent(interceptTypeList);
		
		interceptTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Clearing before the put keeps at most one checked row, which makes the adapter
				// act as a radio group. The row position is stored directly as the mode, so the
				// list order must match the stored mode values.
				interceptTypeAdapter.getCheckedMap().clear(); 
				interceptTypeAdapter.getCheckedMap().put(position, true); 
				interceptor.getSettings().setInterceptMode(position);
				interceptTypeAdapter.notifyDataSetChanged();
			}
			
		});

		turndownTypes = new ArrayList<String>();
		turndownTypes.add(getString(R.string.quiet_ring_str));
		turndownTypes.add(getString(R.string.busy_ring_str));
		turndownTypes.add(getString(R.string.null_num_str));
		turndownTypes.add(getString(R.string.shutdown_phone_str));
		turndownTypes.add(getString(R.string.halt_phone_str));
		turndownTypeAdapter = new RadioButtonAdapter(this, turndownTypes);
		turndownTypeList.setAdapter(turndownTypeAdapter);
		setListHeightToContent(turndownTypeList);
		
		turndownTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				turndownTypeAdapter.getCheckedMap().clear();
				turndownTypeAdapter.getCheckedMap().put(position, true);
				turndownTypeAdapter.notifyDataSetChanged();
				
				// Each of rows 1 to 4 passes its own row as the dial choice.
				if(position == 1){
					showConfirmDialog(getString(R.string.intercept_setting_busy_str), 1);			
				}else if(position == 2){				
					showConfirmDialog(getString(R.string.intercept_setting_notreach_str), 2);								
				}else if(position == 3){
					showConfirmDialog(getString(R.string.intercept_setting_shutdown_str), 3);				
				}else if(position == 4){
					showConfirmDialog(getString(R.string.intercept_setting_net_stop_str), 4);			
				}else{
					// Row 0 sets the rule to -1 without dialing. The turndown flag is taken from
					// the checked map, which holds one entry right after the put above, so it is
					// set to true.
					interceptor.getSettings().setInterceptRule(-1);
					interceptor.getSettings().setTurndownEnabled(turndownTypeAdapter.getCheckedMap().size() > 0);
				}
			}	
		});	
	}
	
	/**
	 * isToggle is false only from syncCheckStates, so restoring the screen never writes back. It
	 * is true after a tap on the service toggle, which stores the new state.
	 */
	private void updateItemsEnabled(boolean isToggle){		
		// The service check gates everything else: both lists are disabled and all four other rows
		// are made unclickable together.
		if(interceptServiceItem.getCheckBox().isChecked()){
			interceptTypeList.setEnabled(true);
			turndownTypeList.setEnabled(true);
			autoBlacklistItem.setClickable(true);
			turndownItem.setClickable(true);
			garbageSmsItem.setClickable(true);
			interceptTimeItem.setClickable(true);	
			if(isToggle){
				interceptor.getSettings().setInterceptEnabled(true);
			}
		}else{
			interceptTypeList.setEnabled(false);
			turndownTypeList.setEnabled(false);
			autoBlacklistItem.setClickable(false);
			turndownItem.setClickable(false);
			garbageSmsItem.setClickable(false);
			interceptTimeItem.setClickable(false);
			if(isToggle){
				interceptor.getSettings().setInterceptEnabled(false);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.intercept_service:
			// Each case toggles the box by hand because the tap lands on the item layout, then
			// stores the box's new state.
			interceptServiceItem.getCheckBox().toggle();
			updateItemsEnabled(true);
			break;
		case R.id.auto_blacklist_one_ring:
			autoBlacklistItem.getCheckBox().toggle();
			interceptor.getSettings().setStrangerInterceptEnabled(autoBlacklistItem.getCheckBox().isChecked());
			break;
		case R.id.turndown_content_str:
			turndownItem.getCheckBox().toggle();
			interceptor.getSettings().setTurndownEnabled(turndownItem.getCheckBox().isChecked());
			break;
		case R.id.auto_garbage_sms_intercept_content_str:
			garbageSmsItem.getCheckBox().toggle();
			interceptor.getSettings().setKeywordInterceptEnabled(garbageSmsItem.getCheckBox().isChecked());
			break;
		case R.id.intercept_time:
			Intent intent = new Intent(context, InterceptSettingTimeActivity.class);
			startActivity(intent);			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mode is saved with setInterceptMode and read back with getInterceptMode.
	 */
	private void syncCheckStates(){
		interceptServiceItem.getCheckBox().setChecked(interceptor.getSettings().isInterceptEnabled());
		autoBlacklistItem.getCheckBox().setChecked(interceptor.getSettings().isStrangerInterceptEnabled());
		turndownItem.getCheckBox().setChecked(interceptor.getSettings().isTurndownEnabled());
		garbageSmsItem.getCheckBox().setChecked(interceptor.getSettings().isKeywordInterceptEnabled());
		// The stored mode and rule are used directly as row keys; a rule of -1, stored after row 0
		// was chosen, is a key that no row has.
		interceptTypeAdapter.getCheckedMap().put(interceptor.getSettings().getInterceptMode(), true);
		turndownTypeAdapter.getCheckedMap().put(interceptor.getSettings().getInterceptRule(), true);	

		// Runs after the checks are set, so the enabled state follows the stored service flag;
		// false means nothing is written back.
		updateItemsEnabled(false);
	}
	/**
	 * Measures each row unconstrained and sums the heights, plus one divider between each pair of
	 * rows and 10 extra pixels. For example, five rows of 48 with a divider of 1 give 240 + 4 + 10
	 * = 254.
	 */
	public void setListHeightToContent(ListView listView){
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null){
            return;
        }
        int totalHeight = 0;
        int listAdapterCount = listAdapter.getCount();
        for (int i = 0; i < listAdapterCount; i++){
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight(); 
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 10;
        listView.setLayoutParams(params);
    }
}
