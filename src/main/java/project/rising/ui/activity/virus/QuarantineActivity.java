/*
 * Lists quarantined files and lets the user restore or delete each one. onCreate sets the title,
 * gets the virus-scan engine, runs execute with the app database and keeps its quarantine manager.
 * onResume reloads every quarantine record into items. handleItemAction applies a restore or
 * delete to one entry, updating both the stored records and the list.
 */
package project.rising.ui.activity.virus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.module.function.virusscan.VirusDbManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.QuarantineModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseExpandListActivity;

public class QuarantineActivity extends BaseExpandListActivity {

	private static final SimpleDateFormat dateFormat = 
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@SuppressWarnings("unused")
	private String formatDate(long dateTime){
		return dateFormat.format(new Date(dateTime));
	}
	
	/**
	 * Set in onCreate; both onResume and handleItemAction depend on it.
	 */
	VirusDbManager quarantineManager;

	/**
	 * Entries that are not QuarantineModel are ignored. pos must be a valid index into items.
	 */
	void handleItemAction(int pos, QuarantineActivity$EQuarantineType type){
		QuarantineModel q
		= null;
		Object o = items.get(pos);
		if(o instanceof QuarantineModel)
			q = (QuarantineModel)o;
		else return;
		// Restore moves q.quarantine back to q.originalPath through encryptFile. The record and
		// row are removed only on success, so a failed restore leaves the entry in place.
		if(QuarantineActivity$EQuarantineType.RESTORE == type){
			// a result of 0 means the file was restored
			if(0 == quarantineManager.encryptFile(q.quarantine, q.originalPath)){
				quarantineManager.deleteRecords(new long[]{q.id});
				items.remove(pos);
			}
			
		} else if(QuarantineActivity$EQuarantineType.DELETE == type){
			// Delete removes the file if it exists, then drops the record whether or not a file
			// was found.
			File f = new File(q.quarantine);
			if(f.exists()) f.delete();
			quarantineManager.deleteRecords(new long[]{q.id});
			// Removes by object here but by index in the restore branch; both drop the same entry.
			items.remove(o);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initData() {
		adapter = new QuarantineAdapter(this, context2, items);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onItemClick(AdapterView<?> adapterView, 
			View paramView, int paramInt, long paramLong) { }
	
	@Override
	protected void initViews() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		p.bottomMargin = 0;
		listView.setLayoutParams(p);
		deleteAllButton.setVisibility(View.GONE);
		// Rows are made non-clickable and onItemClick is empty, so actions come only through
		// handleItemAction.
		listView.setClickable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMiddleTitleRes(R.string.antivirus_qurantent_str);
		
		VirusEngine engine = 
		(VirusEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.getKey());
		try {
			// Failures in execute are logged and swallowed, and getQuarantineManager is still
			// called afterwards.
			try { engine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("QuarantineActivity", ex); }
		} catch (Exception e) {
			e.printStackTrace();
		}
		quarantineManager = engine.getQuarantineManager();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume; the list is emptied first so entries are not duplicated.
		List<QuarantineModel> qs = quarantineManager.listRecords();
		items.removeAll(items);
		items.addAll(qs);
		adapter.notifyDataSetChanged();
	}
}
