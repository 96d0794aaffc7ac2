/*
 * Shows a screen whose phone field is prefilled from the first stored anti-lost lock record, and
 * wires its backup and command buttons to listener classes that are handed this activity. onCreate
 * prepares the anti-lost and cloud backup modules against the application database before reading
 * from them. It also keeps the backup module's secondary key in savedKey. showSelectDialog and
 * showLoading are helpers for those listeners; the dialog lists the number of every lock record
 * held in entries, so it needs onCreate to have run first.
 */
package project.rising.ui.activity.antilost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.backup.CloudyBackupEngine;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.LoadingDialog;

public class AntiTheftAssistActivity extends BaseActivity {

	EditText phoneEdit;
	EditText oldPhoneEdit;
	EditText passwordEdit;
	private Button backupButton;
	private Button commandButton;
	TextView errorView;
	
	private AntiLostService antiLostStore;
	
	private List<AntTheftInfo> entries;
	static Context context;
	CloudyBackupEngine backupManager;
	
	private String savedKey;
	LoadingDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTitleRes(R.layout.anti_theft_assist, R.string.anti_theft_title);
		// Kept in a static field so the dialog builders and listeners can reach it. This holds the
		// last created activity until that activity is destroyed.
		context = this;
		antiLostStore = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
		// A failure to prepare the module is only logged, so the calls below still run on the
		// module in whatever state it is in.
		try { antiLostStore.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiTheftAssistActivity", ex); }
		backupManager = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		try { backupManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiTheftAssistActivity", ex); }
		savedKey = backupManager.getSecondaryKey();
		errorView = (TextView)findViewById(R.id.error);
		phoneEdit = (EditText)findViewById(R.id.phoneNumber);
		oldPhoneEdit = (EditText)findViewById(R.id.oldPhone);
		passwordEdit = (EditText)findViewById(R.id.password);
		backupButton = (Button)findViewById(R.id.backup);
		// With no lock records the field is left empty; with several, only the first record's
		// number is shown here.
		entries = antiLostStore.getLockRecords();
		String phoneNumber = "";
		if(entries.size()>0){
			phoneNumber = entries.get(0).number;
		}
		phoneEdit.setText(phoneNumber);
		// The backup button starts hidden and disabled even though its listener is attached below.
		backupButton.setVisibility(View.GONE);
		backupButton.setEnabled(false);
		backupButton.setOnClickListener(new BackupClickListener(this));
		
		commandButton = (Button)findViewById(R.id.command);
		commandButton.setOnClickListener(new CommandClickListener(this));
		
	}
	/**
	 * Filled by showSelectDialog with one number per lock record, in the same order as entries, so
	 * a chosen position indexes both.
	 */
	String[] items;


	final void showSelectDialog(){
		items = new String[entries.size()];
		for(int i = 0; i<items.length;i++){
			items[i] = entries.get(i).number;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item 0 starts checked; with no entries the list shown is empty.
		builder.setTitle(R.string.select_prompt).setSingleChoiceItems(items, 0, new ItemSelectListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this)).create().show();
	}
	
	final void showLoading() {
		loadingDialog = new LoadingDialog(this,getResources().getString(R.string.loading));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The static is cleared only while it still points at this instance, so destroying an
		// older activity does not drop the reference held for a newer one.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
}
