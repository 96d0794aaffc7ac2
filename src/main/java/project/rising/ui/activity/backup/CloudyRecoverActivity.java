/*
 * Runs a cloud restore of contacts, messages and call logs onto the device. The "type" extra sets
 * the title and button: 2 is cloud restore, whose button starts a restore, and 4 is local restore,
 * whose button does nothing. startRecover packs the checked rows into a bit mask and hands it to
 * the backup module with a callback. Progress comes back as numbered codes in onRecoverProgress,
 * which moves a current-row pointer and rewrites that row's text. The recovering flag and the
 * disabled button block a second start until code 10 or 100 ends the run.
 */
package project.rising.ui.activity.backup;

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

public class CloudyRecoverActivity extends BaseSettingActivity implements View.OnClickListener
{
	private int recoverType;

	private int[] itemNames = new int[] { R.string.contact, R.string.message, R.string.call_log };

	private int[] typeNames = new int[] { R.string.backup_type_add, R.string.backup_type_recover };

	private int[] typeDetailNames = new int[] { R.string.backup_type_add_detail, R.string.backup_type_recover_detail };

	private String[] itemTitles;

	private String[] typeTitles;

	private String[] typeDetails;

	private String itemsTitle;

	private String[] itemCounts; 
	
	/**
	 * Row text views; the progress codes address only slots 0 to 2.
	 */
	TextView[] countViews = new TextView[5];
	private int[] itemIndices = new int[] 
			{ 0, 1, 2, 3, 4 };
	boolean[] itemChecked = new boolean[] { false, false, false, false, false };

	/**
	 * Row being restored, or -1; each row update checks it so no write goes to index -1.
	 */
	private int currentIndex = -1;
	private TextView currentTextView;
	private boolean recovering;
	private int recoverFlags = 0;
	/**
	 * Total reported by code 7; it serves as the denominator for every later code 8 update until
	 * the next code 7.
	 */
	private int totalCount;
	CloudyBackupEngine recoverModule;

	RadioButton[] typeRadios = new RadioButton[typeNames.length];

	private Handler handler = new RecoverInitHandler(this);
	
	final void onRecoverProgress(int type, int value)
	{		
	    // Codes that arrive after the activity starts finishing are ignored.
	    if(!finishing){
	    	 switch(type)
	         {
	             case 1: 
	                 if(currentIndex > -1)
	                 {
	                     currentTextView = countViews[currentIndex];
	                     currentTextView.setText(getString(R.string.downloading));
	                 }
	                 break;
	             // Code 7 only stores the total; nothing is drawn until code 8.
	             case 7: 
	                 totalCount = value;
	                 break;
	             // Shows the value over totalCount with the unit after each; value 30 after a
	             // total of 120 reads 30条/120条.
	             case 8: 
	                 if(currentIndex > -1)
	                 {
	                     currentTextView = countViews[currentIndex];
	                     currentTextView.setText((new StringBuilder()).append(value).append("\u6761/").append(totalCount).append("\u6761").toString());
	                 }
	                 break;
	             // Success: the module is given the result with the current selection, the run
	             // state is reset and the button is re-enabled.
	             case 10:
	                 showToast(context2.getString(R.string.cloudy_restore_finish));
	                 recoverModule.onRecoverResult(BackupSelection.get());
	                 currentIndex = -1;
	                 recovering = false;
	                 button.setEnabled(true);
	                 break;
	             case 11:
	                 currentIndex = 0;
	                 break;
	             case 12: 
	                 currentIndex = 1;
	                 break;
	             case 13: 
	                 currentIndex = 2;
	                 break;
	             case 18:
	                 if(currentIndex > -1)
	                 {
	                     currentTextView = countViews[currentIndex];
	                     currentTextView.setText(getString(R.string.button_finish));
	                 }
	                 break;
	             // Failure marks the current row, if any, with the restore error text and unlocks
	             // the button for a retry.
	             case 100:
	                 showToast(getString(R.string.cloudy_restore_finish_error));
	                 if(currentIndex > -1)
	                 {
	                     currentTextView = countViews[currentIndex];
	                     currentTextView.setText(getString(R.string.restore_error));
	                     currentIndex = -1;
	                 }
	                 recovering = false;
	                 button.setEnabled(true);
	                 break;
	             // Code 101 only shows its toast; recovering and the button stay as they were.
	             case 101:
	                 showToast(getString(R.string.cloudy_restore_finish_error_nn));
	                 break;
	             default:
	                 break;
	         }
	    }
	}

	private void initRecoverData()
	{
		recoverModule = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP.getKey());
		try { recoverModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("CloudyRecoverActivity", ex); }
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
		// Counts are filled only for types 1 and 3; with the types 2 and 4 that bindViews handles,
		// all entries stay null.
		if (recoverType == 1 || recoverType == 3)
		{
			itemCounts[0] = recoverModule.getContactCount() + "条";
			itemCounts[1] = recoverModule.getMessageCount() + "条";
			itemCounts[2] = recoverModule.getCallLogCount() + "条";
		}
	}

	@Override
	protected void initData()
	{
		initRecoverData();
		bindViews();
		// itemsTitle comes from bindViews, which is why bindViews runs first.
		RecoverItemsView itemsView = new RecoverItemsView(this, this, this.itemsTitle, 0, 0, this.itemTitles, this.itemCounts);
		this.areaLayout.addView(itemsView);
		// The type choice is added only for type 1.
		if (recoverType == 1)
		{
			RecoverTypeView typeView = new RecoverTypeView(this, this, getString(R.string.backup_type), 0, 0, this.typeTitles,
					this.typeDetails);
			this.areaLayout.addView(typeView);
		}
	}

	@Override
	protected void initViews()
	{

	}

	public void bindViews()
	{
		switch (recoverType)
		{
		case 2:
			super.setMiddleTitleRes(R.string.cloudy_recover);
			this.itemsTitle = getString(R.string.recover_items);
			button.setText(getString(R.string.cloudy_recover));
			break;
		case 4:
			super.setMiddleTitleRes(R.string.local_recover);
			this.itemsTitle = getString(R.string.recover_items);
			button.setText(getString(R.string.local_recover));
			break;
		}
		this.button.setOnClickListener(this);
	}

	public void startRecover()
	{
		// Network is checked first, then that no restore is running, then that some row is
		// checked.
		if (CloudyBackupEngine.isNetworkConnected(this))
		{
			if (!recovering)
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
					// and the method returns without starting.
					handler
							.sendMessage(handler.obtainMessage(1, this.context2.getString(R.string.backup_select_type)));
					return;
				}
				this.computeRecoverFlags();
				// The flag and button change before the module call, so a second tap cannot start
				// another restore.
				recovering = true;
				button.setEnabled(false);
				recoverModule.startRestore(recoverFlags, new RecoverResultCallback(this));
			}
			else
			{
				showToast(getString(R.string.cloudy_restore_title));
			}
		}
		else
		{
			showToast(getString(R.string.network_not_available));
		}
	}

	public void onBackClicked()
	{
		if (recovering)
		{
			// While a restore runs, leaving asks for confirmation through CancelRecoverListener.
			showConfirmDialog(this, getString(R.string.dialog_prompt_title),
					getString(R.string.dialog_prompt_title_cancel_restore), getString(R.string.ok), getString(R.string.cancel),
					new CancelRecoverListener(this));
		}
		else
		{
			// No result is set, because BackupRecoverActivity starts this screen with
			// startActivity and ignores its outcome.
			finishWithFlag();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate so it is set for anything the base class runs; a missing
		// extra gives 0, which matches no case.
		this.recoverType = getIntent().getIntExtra("type", 0);
		super.onCreate(savedInstanceState);
		setLeftHeader("", true, false, new RecoverInitCallback(this));
	}

	/**
	 * Uses the same bit layout as the backup screen, contact 1, message 2, call log 4; messages
	 * alone give 2 and all three give 7.
	 */
	public void computeRecoverFlags()
	{
		boolean isopenContact = itemChecked[0];
		boolean isopenMessage = itemChecked[1];
		boolean isopenCallLog = itemChecked[2];
		recoverFlags = 0;
		if (isopenCallLog)
			recoverFlags |= 4;
		if (isopenContact)
			recoverFlags |= 1;
		if (isopenMessage)
			recoverFlags |= 2;

	}

	@Override
	public void onClick(View view)
	{
		if (view == button)
		{
			switch (recoverType)
			{
			case 2:
				startRecover();
				break;
			// Type 4 ignores the button.
			case 4:
				break;
			}
		}
	}
}
