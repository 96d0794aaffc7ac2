/*
 * Shows the backup and restore menu: three labelled rows, split by one-pixel lines, that open the
 * cloud backup screen, the cloud restore screen or the password change screen, plus a status face
 * showing whether the backup module reports that a backup can be made. onCreate fetches the shared
 * backup module, runs it against the application database and sets the status. After that the
 * status is refreshed only when the backup screen, started for a result with request code 1,
 * returns RESULT_OK.
 */
package project.rising.ui.activity.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.backup.BackupSelection;
import com.module.function.backup.CloudyBackupEngine;
import com.module.function.homeoptimize.HomeOptimizeUtil.FACE_TYPE;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.activity.login.ChangepwdActivity;

public class BackupRecoverActivity extends BaseFunctionActivity
{
	private CloudyBackupEngine backupModule;
	
	/**
	 * Label resource ids in row order; a row's index here is the value that startItemActivity
	 * switches on.
	 */
	private int[] itemLabels = new int[]{
			R.string.cloudy_backup,
			R.string.cloudy_recover,
			R.string.modify_pwd
	};
	
	/**
	 * Maps a row index to its screen. The "type" extra 1 selects the backup setup in
	 * CloudyBackupActivity and 2 the restore setup in CloudyRecoverActivity. Only the backup
	 * screen is started for a result, so only it can trigger a status refresh; any index outside 0
	 * to 2 does nothing.
	 */
	void startItemActivity(int which)
	{
		switch (which) {
			case 0:
			{
				Intent intent = new Intent(this, CloudyBackupActivity.class);
				intent.putExtra("type", 1);				
				startActivityForResult(intent, 1);
			}
		
			break;
			case 1:
			{
				Intent intent = new Intent(this, CloudyRecoverActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		
			break;
			case 2:
				startActivity(new Intent(this, ChangepwdActivity.class));	
				break;
			default:
				break;
	    }    
	}
	
	public void updateBackupStatus()
	{
		// A true canBackup gives face level 1 with the backup_prompt_content_close text; false
		// gives level 7 with backup_prompt_content_open.
		if (backupModule.canBackup()) 
		{
			setStateLevel(FACE_TYPE.LEVEL_1, getString(R.string.backup_prompt_content_close));
		} else
		{
			setStateLevel(FACE_TYPE.LEVEL_7, getString(R.string.backup_prompt_content_open));
		}
	}

	@Override
	protected void initData()
	{
		for (int i = 0; i < itemLabels.length; i++) 
		{
			LogAdapter view = new LogAdapter(this, this);
			view.setLabel(itemLabels[i]);
			// The tag holds the row index, the same 0 to 2 numbering that startItemActivity
			// switches on.
			view.setTag(i);
			view.setOnClickListener(new ItemClickListener(this));
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.funcArea.addView(view, p);
			// Separators go only between rows, so three rows get two one-pixel lines and none
			// follows the last.
			if (i != itemLabels.length - 1) 
			{
				//seperator
				ImageView seperator = new ImageView(this);
				seperator.setBackgroundResource(R.drawable.list_seprator);
				p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
				this.funcArea.addView(seperator , p);
			}
		}
	}

	@Override
	protected void initViews()
	{
		super.antivirusButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// CloudyBackupActivity sets RESULT_OK only after a successful backup.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// Request code 1 is the one startItemActivity uses for the backup screen.
			case 1: //backup
				updateBackupStatus();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
	    super.setMiddleTitleRes(R.string.title_backup_recover);
	    areaTitle.setText(R.string.backup_func_title);
		// The module must be initialised before updateBackupStatus asks it whether a backup exists.
		backupModule = (CloudyBackupEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		// A failure here is logged and swallowed, so updateBackupStatus still runs on whatever
		// state the module has.
		try { backupModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("BackupRecoverActivity", ex); }
		updateBackupStatus();
	}

	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
	}
	
}
