/*
 * Runs a cloud backup of the contacts, messages and call logs the user picks. The "type" intent
 * extra chooses the setup: 1 shows item counts, a backup-type choice and a working start button,
 * while 3 shows a local backup title whose button does nothing. startBackup turns the checked rows
 * and the chosen radio into a bit mask and a mode and hands them to the backup module with a
 * callback. Progress then arrives as numbered messages in onBackupMessage, which moves a
 * current-row pointer and updates that row's text. The backuping flag and the disabled button
 * block a second start until message 19 or 100 ends the run, and a success is reported to the
 * caller on leaving.
 */
package project.rising.ui.activity.backup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.module.function.backup.BackupSelection;
import com.module.function.backup.CloudyBackupEngine;
import com.module.function.backup.BackupRecord;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.LoadingDialog;

public class CloudyBackupActivity extends BaseSettingActivity implements View.OnClickListener 
{
	private int backupType;
	//in intent
	
	private int[] itemNames = new int[]{
			R.string.contact,
			R.string.message,
			R.string.call_log
	};
	
	private int[] typeNames = new int[]{
			R.string.backup_type_add, 
			R.string.backup_type_recover
	};
	
	private int[] typeDetailNames = new int[]{
			R.string.backup_type_add_detail,
			R.string.backup_type_recover_detail,
	};
	
	private String[] itemTitles;
	private String[] typeTitles;	
	private String[] typeDetails;
	 
    private String itemsTitle;
    private String[] itemCounts;  
    /**
     * Row text views indexed like itemNames; the progress messages address only slots 0 to 2.
     */
    TextView[] countViews = new TextView[5];
    /**
     * Per-row check state; startBackup scans all five entries for a selection, but only the first
     * three feed the flags.
     */
    boolean[] itemChecked = new boolean[]{false, false, false, false, false}; 
    
    /**
     * Index of the row being backed up, or -1 when none; every message that writes a row checks it
     * first.
     */
    private int currentIndex = -1;
    private TextView currentTextView;
    private boolean backuping;
    /**
     * Set by message 19 and never cleared here, so once any backup has succeeded, leaving the
     * screen returns RESULT_OK.
     */
    private boolean backupSucceeded;
    CloudyBackupEngine backupModule;
    
    private int backupFlags = 0;
    private int backupMode = 0;
    
    RadioButton[] typeRadios = new RadioButton[typeNames.length];

    private Handler handler = new QuarantineAdapter(this);

	void onBackupMessage(int what, int value, Object obj)
	{
		// Once the activity is finishing, late messages are dropped without touching views or the
		// module.
		if (!finishing)
		{
			switch (what)
			{
			case 1:
				if (currentIndex > -1)
				{
					currentTextView = countViews[currentIndex];
					currentTextView.setText(getString(R.string.backuping));
				}
				break;
			// Code 10 shows the verifying dialog and asks the module for the result, passing a
			// VerifyCallback bound to this activity.
			case 10:
				showVerifyDialog();
				backupModule.requestResult(new VerifyCallback(this));
				break;
			// Codes 11, 12 and 13 select rows 0, 1 and 2 for the per-row messages that follow.
			case 11:
				currentIndex = 0;
				break;
			case 12:
				currentIndex = 1;
				break;
			case 13:
				currentIndex = 2;
				break;
			// Progress text is the running value over the precomputed count, which already carries
			// its unit; value 5 with itemCounts "120条" shows "5条/120条".
			case 17:
				if (currentIndex > -1)
				{
					currentTextView = countViews[currentIndex];
					currentTextView.setText(value + "条/" + itemCounts[currentIndex]);
				}
				break;
			case 18:
				if (currentIndex > -1)
				{
					currentTextView = countViews[currentIndex];
					currentTextView.setText(getString(R.string.button_finish));
				}
				break;
			// Success: the current selection is saved, the run state is reset and the button is
			// re-enabled. obj must be an int array of at least three counts, which fill the three
			// placeholders of verify_suc in order.
			case 19:
			{
				backupModule.saveSelection(BackupSelection.get());
				currentIndex = -1;
				backuping = false;
				backupSucceeded = true;
				button.setEnabled(true);
				dismissVerifyDialog();
				int[] backupCount = (int[]) obj;
				String message = getString(R.string.verify_suc,
						                   backupCount[0], backupCount[1], backupCount[2]);
				showToast(message);
				break;
			}
			// Failure: the row being processed, if any, shows the error text, and the button
			// becomes usable again so the user can retry.
			case 100:
				dismissVerifyDialog();
				showToast(getString(R.string.cloudy_backup_finish_error));
				if (currentIndex > -1)
				{
					currentTextView = countViews[currentIndex];
					currentTextView.setText(getString(R.string.backup_error));
					currentIndex = -1;
				}
				backuping = false;
				button.setEnabled(true);
				break;
			default:
				break;
			}
		}
	}

	private void initBackupData()
	{
		backupModule = (CloudyBackupEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP.getKey());
		try { backupModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("CloudyBackupActivity", ex); }
		itemTitles = new String[itemNames.length];
		for (int i = 0; i < itemNames.length; i++)
		{
			itemTitles[i] = getString(itemNames[i]);
		}
		typeTitles = new String[typeNames.length];
		for (int i = 0; i < typeNames.length; i++)
		{
			typeTitles[i] = getString(typeNames[i]);
		}
		typeDetails = new String[typeDetailNames.length];
		for (int i = 0; i < typeDetailNames.length; i++)
		{
			typeDetails[i] = getString(typeDetailNames[i]);
		}
		itemCounts = new String[itemNames.length];
		// Counts are read only for types 1 and 3; for any other type the entries stay null.
		if (backupType == 1 || backupType == 3)
		{
			itemCounts[0] = backupModule.getContactCount() + "条";
			itemCounts[1] = backupModule.getMessageCount() + "条";
			itemCounts[2] = backupModule.getCallLogCount() + "条";
		}
	}
	
	private LoadingDialog loadingDialog;
	/**
	 * Each call makes a new dialog and keeps only the latest in loadingDialog, so
	 * dismissVerifyDialog closes just that one.
	 */
	private void showVerifyDialog(){
		loadingDialog = new LoadingDialog(CloudyBackupActivity.this, getResources().getString(R.string.verifying));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	
	private void dismissVerifyDialog(){
		// Covers the failure path, where code 100 can arrive before any dialog was shown.
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}
	
	@Override
	protected void initData()
	{
		// bindViews must run before the items view is built, because it sets the itemsTitle that
		// the view receives.
		initBackupData();
		bindViews();
		BackupItemsView itemsView = new BackupItemsView(this, this, itemsTitle,
        		0, 0, this.itemTitles, this.itemCounts);
        this.areaLayout.addView(itemsView); 
        // Only the cloud backup type offers the choice between the two backup types.
        if (backupType == 1)
        {
            UninstallClickListener uninstallClickListener = new UninstallClickListener(this, this,
            		getString(R.string.backup_type), 0, 0, this.typeTitles, this.typeDetails);
            this.areaLayout.addView(uninstallClickListener);
        }			
	}

	@Override
	protected void initViews() 
	{
		
	}
	
	public void bindViews() 
	{
		switch (backupType)
		{
		case 1:
			super.setMiddleTitleRes(R.string.cloudy_backup);
			this.itemsTitle = getString(R.string.backup_items);
			button.setText(getString(R.string.cloudy_backup));
			break;
		case 3:
			super.setMiddleTitleRes(R.string.local_backup);
			this.itemsTitle = getString(R.string.backup_items);
			button.setText(getString(R.string.local_backup));
			break;
		}
		// The listener is attached for every type, but onClick acts only for type 1.
		this.button.setOnClickListener(this);
	}
	
	public void startBackup()
	{
		// Checks run in order: network first, then that no backup is running, then that at least
		// one row is checked.
		if (CloudyBackupEngine.isNetworkConnected(this))
		{
			if (!backuping) 
			{
				boolean hasSelection = false;
				for (int i = 0; i < itemChecked.length; i++)
				{
					if (itemChecked[i])
					{
						hasSelection = true;
						break;
					}
				}
				if (!hasSelection)
				{
					// With nothing checked, message 1 carrying the prompt text goes to the handler
					// and no backup starts.
					handler.sendMessage(handler.obtainMessage( 1, this.context2.getString(R.string.backup_select_type)));
					return;
				}
				this.computeBackupFlags();
				// Setting the flag and disabling the button before the call keeps a second tap
				// from starting a parallel run.
				backuping = true;
				button.setEnabled(false);
				// The boolean is true only when backupMode is 1, that is, when the second type
				// radio is checked.
				backupModule.startBackupOrRestore(backupFlags, backupMode == 1, new BackupResultCallback(this));
			} else
			{
				showToast(getString(R.string.cloudy_backup_title));
			}
		}else{
			showToast(getString(R.string.network_not_available));
		}
	}
	
	public void onBackClicked()
	{
		// A running backup asks for confirmation through CancelBackupListener instead of leaving
		// at once.
		if (backuping)
		{
			showConfirmDialog(this, getString(R.string.dialog_prompt_title), getString(R.string.dialog_prompt_title_cancel_backup), getString(R.string.ok), getString(R.string.cancel), new CancelBackupListener(this));
		} else
		{
			if (backupSucceeded)
			{
				setResult(Activity.RESULT_OK);
			}
			finishWithFlag();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        // Read before super.onCreate so the value is already set when anything run from the base
        // class reads it. A missing extra gives 0, which matches no case in bindViews or onClick.
        this.backupType = getIntent().getIntExtra("type", 0);
		super.onCreate(savedInstanceState);
		setLeftHeader("", true, false, new BackupInitCallback(this));
	}

	/**
	 * Builds a bit mask from the first three rows: contact 1, message 2, call log 4. Checking
	 * contacts and call logs gives 1 | 4 = 5.
	 */
	public void computeBackupFlags()
	{
		updateBackupMode();	
		boolean isopenContact = itemChecked[0]; 
		boolean isopenMessage = itemChecked[1]; 
		boolean isopenCallLog = itemChecked[2]; 
		backupFlags = 0;
		if (isopenCallLog)
			backupFlags |= 4;
		if (isopenContact)
			backupFlags |= 1;
		if (isopenMessage)
			backupFlags |= 2;
		switch (backupMode)
		{
		default:
			return;
		}
		
	}
	
	public void updateBackupMode()
	{
        // Mode 1 when the second radio is checked; any other state gives mode 2.
        if ((typeRadios != null) && (typeRadios.length > 1) && (typeRadios[1].isChecked()))
        {
        	backupMode = 1;
        }
        else
        {
        	backupMode = 2;
        }
	}
	
	@Override
	public void onClick(View view) 
	{
		if (view == button)
		{
			switch (backupType)
			{
			case 1:
				startBackup();
				break;
			// Type 3 ignores the button.
			case 3:
				break;
			}
		}
	}

}
