/*
 * Builds a remote text command for the assistant phone from three groups of checkboxes: backup,
 * clear and locate. initData reads the assist number, old number and password from the launching
 * intent and registers a receiver for the SENT_SMS_ACTION broadcast. It then adds the three
 * groups. startCommand reads the checkboxes into the boolean flags, rejects an empty choice with a
 * toast and otherwise shows a confirmation dialog handled by DialogConfirmListener. exitActivity
 * unregisters the receiver before finishing, so it pairs with registerSentReceiver.
 */
package project.rising.ui.activity.antilost;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.AntilostCommon;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.LoadingDialog;

public class AntilostAssitentActivity extends BaseSettingActivity{

    String assistUser;/*辅助手机号*/
    private String oldUser,password;/*旧的辅助手机号*/
    private boolean backupContacts,backupSms,backupCallLog;
    private boolean clearContacts,clearSms,clearCallLog,clearSdCard;
    private boolean locationEnabled;
    private AssistItemView backupItem,clearItem,locateItem;
    private final int[] backupItemTitles = new int[]{R.string.anti_theft_command_text4,
    		R.string.anti_theft_command_text5,R.string.anti_theft_command_text6};
    
    private final int[] clearItemTitles = new int[]{R.string.anti_theft_command_text4,R.string.anti_theft_command_text5
    		,R.string.anti_theft_command_text6,R.string.anti_theft_command_text7};
    private final int[] locateItemTitles = new int[]{R.string.anti_theft_command_text3};
    private AntiLostService commandStore;
    private BroadcastReceiver sentReceiver;
    private List<Object> pendingList;
    LoadingDialog loadingDialog;

    // Format: rising@<password>@<events joined by #>@<old number>-<password>
    final String buildCommand() {
        // Each group becomes a bit mask in option order: contacts 1, SMS 2, call log 4, and for
        // clearing also SD card 8.
        int backupBit;
        int clearBit;
        StringBuffer buffer = new StringBuffer();
        buffer.append("rising");
        buffer.append("@");
        buffer.append(password);
        buffer.append("@");
        // Example: contacts and call log checked gives 1|4 = 5, so the first event name followed
        // by -5 is appended.
        if(backupContacts||backupSms||backupCallLog){
        	backupBit = 0;
        	buffer.append(AntilostCommon.eventNames[0]);
        	buffer.append("-");
        	backupBit |= backupContacts?1:0;
        	backupBit |= backupSms?2:0;
        	backupBit |= backupCallLog?4:0;
        	buffer.append(backupBit);
        }
       // All four clear options checked give 1|2|4|8 = 15.
       if(clearContacts||clearSms||clearCallLog||clearSdCard){
        	clearBit = 0;
            buffer.append("#");
        	buffer.append(AntilostCommon.eventNames[1]);
        	buffer.append("-");
            clearBit |= clearContacts?1:0;
            clearBit |= clearSms?2:0;
            clearBit |= clearCallLog?4:0;
            clearBit |= clearSdCard?8:0;
            buffer.append(clearBit);
       }
       // Locate carries no mask; only its event name is added.
       if(locationEnabled){
    	   buffer.append("#");
    	   buffer.append(AntilostCommon.eventNames[2]);
       }
       // The last section repeats the password after the old number, joined by a dash.
       buffer.append("@");
       buffer.append(oldUser);
       buffer.append("-");
       buffer.append(password);
        return buffer.toString();
    }

    private void loadIntentExtras() {
        commandStore = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());
        try { commandStore.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntilostAssitentActivity", ex); }
        Intent intent = getIntent();
        // These extra keys must match the ones the launching screen puts; a missing extra leaves
        // the field null.
        assistUser = intent.getStringExtra("anti_theft_assist_ueser");
        oldUser = intent.getStringExtra("anti_theft_old_ueser");
        password = intent.getStringExtra("anti_theft_assist_pwd");
    }

    private void readSelections() {
    	// getOption indexes follow the title arrays passed in initData, so clear option 3 is the
    	// SD card entry from clearItemTitles.
    	backupContacts = backupItem.getOption(0).isChecked();
    	backupSms = backupItem.getOption(1).isChecked();
    	backupCallLog = backupItem.getOption(2).isChecked();
    	clearContacts = clearItem.getOption(0).isChecked();
    	clearSms = clearItem.getOption(1).isChecked();
    	clearCallLog = clearItem.getOption(2).isChecked();
        clearSdCard = clearItem.getOption(3).isChecked();
        locationEnabled = locateItem.getOption(0).isChecked();
    }

    final void showLoading() {
		loadingDialog = new LoadingDialog(this,getResources().getString(R.string.progressbar));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
    final void exitActivity() {
    	// This undoes the registration made by registerSentReceiver during initData.
    	context2.unregisterReceiver(sentReceiver);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setMiddleTitleRes(R.string.anti_theft_assist_text8);
        setLeftHeader("", true, false, new TitleActionListener(this));
        pendingList = new ArrayList<Object>();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first unregisters the receiver and finishes, then still hands the key to the base
        // class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void initData() {
        loadIntentExtras();
        registerSentReceiver();
        backupItem = new AssistItemView(this,this, getString(R.string.assistant_backup), 0,1,
        		backupItemTitles, null);
        areaLayout.addView(backupItem);
        clearItem = new AssistItemView(this,this, getString(R.string.assistant_clear),1,1,
        		clearItemTitles,null);
        areaLayout.addView(clearItem);
        locateItem = new AssistItemView(this,this, getString(R.string.assistant_location),1,1,
        		locateItemTitles,null);
        areaLayout.addView(locateItem);
    }

    @Override
    protected void initViews() {
    	button.setText(R.string.anti_theft_command_text8);
    	button.setOnClickListener(new ResetClickListener(this));
    }

    public void startCommand() {
        // The flags are refreshed from the checkboxes on every call, so the command matches what
        // is checked at that moment.
        readSelections();
        boolean hasCommand;
        hasCommand = backupContacts || backupSms
                || backupCallLog || clearContacts || clearSms
                || clearCallLog || clearSdCard || locationEnabled; 
                
        // Only when all eight flags are false does the toast appear and no dialog open.
        if (hasCommand==false) {
        	showToast(getString(R.string.anti_theft_command_text10));
        } else {
        	showConfirmDialog(context2,context2.getString(R.string.anti_theft_command_text14),context2.getString(R.string.anti_theft_command_text13),
        			context2.getString(R.string.ok),context2.getString(R.string.cancel),new DialogConfirmListener(this));
        }
    }
    
    public void registerSentReceiver() {
        sentReceiver = new SentSmsReceiver(this);
        // SENT_SMS_ACTION is a plain custom action string, not a platform constant; the receiver
        // only gets broadcasts sent with exactly that action.
        context2.registerReceiver(sentReceiver, new IntentFilter(
                "SENT_SMS_ACTION"));
    }

    Handler handler = new AssistHandler(this);
}
