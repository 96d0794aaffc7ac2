/*
 * Lets the user pick one value from a fixed list and hands it back to the caller. The "type" extra
 * picks the list: "dailTpye" shows two dial choices and "ipType" shows three number choices. The
 * "set" extra marks the current value. Taps update selectedItem and the check marks, and the back
 * key returns selectedItem as "select" with RESULT_OK. onResume restores the marks from "set" and
 * then reapplies any tap, so a pick is kept across a pause.
 */
package project.rising.ui.activity.ipcall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;

public class ToolIpSetActivity extends BaseSettingActivity{	
    private static String TAG="VirusScanSettingActivity";
    String type ;
    /**
     * Stays -1 until an item is tapped. If it is returned unchanged, the caller ignores it because
     * it acts only on values of 0 or more.
     */
    int selectedItem = -1;
    private final int[] scanModeLabels=
        new int[]{
		 R.string.antivirus_fast_scan_str,  //快速扫描模式
		 R.string.antivirus_all_scan_str	 //全盘扫描模式
        };
    private final int[] dealModeLabels=
        new int[]{
    	R.string.antivirus_hand_deal_str,
		R.string.antivirus_auto_deal_str
		};
    private final int[] scanLogLabels=
        new int[]{
    	R.string.antivirus_scan_log_str,
		R.string.antivirus_qurantent_str
		};
    private final int[] updateModeLabels=
        new int[]{
		R.string.antivirus_all_auto_update_str,
		R.string.antivirus_wifi_update_str,
		R.string.antivirus_hand_update_str
		};
    /**
     * The position in this array is the value returned, and it matches the caller's dialMode
     * values 0 and 1 for the same labels.
     */
    private final int[] dialTypeLabels=
        new int[]{
		R.string.ip_options_type_long,
		R.string.ip_options_type_all
		};
    /**
     * Positions 0 to 2 match the values the caller stores under SELECT; 2 is the custom number.
     */
    private final int[] ipTypeLabels=
        new int[]{
		R.string.ip_options_number_1,
		R.string.ip_options_number_2,
		R.string.ip_options_number_custom
		};
   	private void bindViews(){
		// Reads the caller's current value again on every call, so it resets any tapped marks.
		int i = getIntent().getExtras().getInt("set");
		if(type.equals("dailTpye")){
			// For the dial list, 0 checks the first item and any other value checks the second.
			if(i==0){
				((OptionItem)optionGroup.getItem(0)).setChecked(true);
				((OptionItem)optionGroup.getItem(1)).setChecked(false);
			}else{
				((OptionItem)optionGroup.getItem(0)).setChecked(false);
				((OptionItem)optionGroup.getItem(1)).setChecked(true);
			}
		}else if(type.equals("ipType")){
			// For the number list, 0 and 1 check their own items and any other value checks the
			// third.
			if(i==0){
				((OptionItem)optionGroup.getItem(0)).setChecked(true);
				((OptionItem)optionGroup.getItem(1)).setChecked(false);
				((OptionItem)optionGroup.getItem(2)).setChecked(false);
				
			}else if(i==1){
				((OptionItem)optionGroup.getItem(0)).setChecked(false);
				((OptionItem)optionGroup.getItem(1)).setChecked(true);
				((OptionItem)optionGroup.getItem(2)).setChecked(false);
			}else {
				((OptionItem)optionGroup.getItem(0)).setChecked(false);
				((OptionItem)optionGroup.getItem(1)).setChecked(false);
				((OptionItem)optionGroup.getItem(2)).setChecked(true);
			}
		}
	}
    
    private OptionGroupAdapter optionGroup;

    @Override           
    protected void initData() {
    	// Reads type itself, and it must be one of the two known strings, or no option group is
    	// built.
    	type = (String) getIntent().getExtras().get("type");
    	if(type.equals("dailTpye")){
    		optionGroup = 
                new OptionGroupAdapter(this,
                		this, 
                		getString(R.string.dail_choise), 
                        0,
                        3, 
						dialTypeLabels, null);
    	}else if(type.equals("ipType")){
    		optionGroup = 
                new OptionGroupAdapter(this,
                		this, 
                		getString(R.string.ip_choise), 
                        0,
                        3, 
                        ipTypeLabels, null);		
    	}
    	areaLayout.addView(optionGroup);
    	
    }
    @Override
    protected void initViews() {
              // The base screen's button is hidden; the result goes back only through the back key
              // handler.
              button.setVisibility(View.GONE);

    }
	protected void onGroupItemSelected(int groupId, int itemId) {
    	Logger.logDebug(TAG, "onRespondSelect =====group,item============"+groupId+","+itemId);
    	// Only taps in group 0 are handled.
    	if(groupId == 0 ){
    		// Stored before the marks are redrawn, so both the back key and onResume see the
    		// latest pick.
    		selectedItem = itemId;
    		
	    	if(type.equals("dailTpye")){
	    		if(itemId == 0){
	    			((OptionItem)optionGroup.getItem(0)).setChecked(true);
	    			((OptionItem)optionGroup.getItem(1)).setChecked(false);
	    		}else{
	    			((OptionItem)optionGroup.getItem(0)).setChecked(false);
	    			((OptionItem)optionGroup.getItem(1)).setChecked(true);
	    		}
	    	}else if(type.equals("ipType")){
	    		if(itemId == 0){
	    			((OptionItem)optionGroup.getItem(0)).setChecked(true);
	    			((OptionItem)optionGroup.getItem(1)).setChecked(false);
	    			((OptionItem)optionGroup.getItem(2)).setChecked(false);
	    		}else if(itemId == 1){
	    			((OptionItem)optionGroup.getItem(0)).setChecked(false);
	    			((OptionItem)optionGroup.getItem(1)).setChecked(true);
	    			((OptionItem)optionGroup.getItem(2)).setChecked(false);
	    		}else{
	    			((OptionItem)optionGroup.getItem(0)).setChecked(false);
	    			((OptionItem)optionGroup.getItem(1)).setChecked(false);
	    			((OptionItem)optionGroup.getItem(2)).setChecked(true);    			
	    		}
	    	}
    	}
	}
	@Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = (String) getIntent().getExtras().get("type");
    	if(type.equals("dailTpye")){
    		super.setMiddleTitleRes(R.string.dail_set);
    	}else if(type.equals("ipType")){
    		super.setMiddleTitleRes(R.string.ip_set);
    	}
       
        setLeftHeader("", true, false, new SetActivityCallback(this));
    }
	@Override
    protected void onDestroy() {
        super.onDestroy();

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back press returns RESULT_OK with selectedItem, which is -1 if nothing was tapped.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intentA = new Intent();
			intentA.putExtra("select", selectedItem);
			setResult(RESULT_OK, intentA);
			finish();
		}

		return false;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Each resume resets the checks from the launch extra, then reapplies any tapped item.
    	bindViews();
    	// Reapplies the user's pick after bindViews has reset the marks from the launch extra.
    	if(selectedItem != -1){
    		onGroupItemSelected(0, selectedItem);
    	}
    }
}
