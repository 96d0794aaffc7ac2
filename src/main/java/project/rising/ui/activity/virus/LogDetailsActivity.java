/*
 * Shows the virus records of one scan log as a list and lets the user act on each record. onCreate
 * reads the "parent" and "date" extras and puts the formatted date in the title. It then gets the
 * virus-scan engine module, runs execute with the app database and keeps the engine's result
 * store. onResume reloads the records of that type into items and refreshes the adapter.
 * handleItemAction uninstalls a record's package or has the engine quarantine or delete its file,
 * and getRiskTitles turns a virus type into a title and detail string pair.
 */
package project.rising.ui.activity.virus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.module.base.util.FileOpener;
import com.module.function.virusscan.ScanRecordManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseExpandListActivity;

public class LogDetailsActivity extends BaseExpandListActivity {
	
	/**
	 * Static, so every instance shares it; it is used only in onCreate to format the title date.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set in onCreate from the engine's result store; onResume reads it, so onCreate must run
	 * first.
	 */
	ScanRecordManager logStorage;
	VirusEngine engine;
	/**
	 * Comes from the "parent" extra (default 0) and is cast to int in onResume to pick which
	 * record type to list.
	 */
	private long parentId;
	
	/**
	 * parent picks the action group: 1 uninstalls, 2 works on the file, and any other value does
	 * nothing; position must be a valid index into items.
	 */
	final void handleItemAction(int parent, int child, int position) {
		if(1 == parent){
			VirusInfo log = (VirusInfo)items.get(position);
			// An app's record holds its package name as the path.
			if(!TextUtils.isEmpty(log.filePath)){
				FileOpener.uninstallApk(context2 , log.filePath);
			}
		} else if(2 == parent){
			// child 1 quarantines the file, child 2 deletes it; the engine stores the new state
			if(1 == child) {
				engine.quarantineRecord((VirusInfo)items.get(position));
			} else if(2 == child) {
				engine.deleteRecord((VirusInfo)items.get(position));
			}
			// Only the file actions refresh the list here; the uninstall branch leaves the adapter
			// as it is.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each row is a {title, detail} pair of string resource ids; getRiskTitles picks one row by
	 * virus type.
	 */
	private final int riskResIds[][] = {
		{R.string.system_hole_str,  R.string.system_detail},
		{R.string.crockhorse_str,	R.string.remote_detail},
		{R.string.evil_software_str,R.string.privacy_detail},
		{R.string.danger_software_str,R.string.spread_detail},
		{R.string.pay_risk_str,		R.string.payment_detail},
		{R.string.steal_risk_str,	R.string.fraud_detail}
	};
	
	/**
	 * Always returns a two-element {title, detail} array. For example, type 7 gives row 1 and type
	 * 3 gives row 2, and any type not listed also falls back to row 2.
	 */
	final String[] getRiskTitles(String virusName) {
		String[] s = null;
		switch(VirusTypes.getVirusType(engine, virusName)) {
		case 5:
			s = new String[]{
					context2.getResources().getString(riskResIds[0][0]),
					context2.getResources().getString(riskResIds[0][1])
			};
			break;
		case 7:
			s = new String[]{
					context2.getResources().getString(riskResIds[1][0]),
					context2.getResources().getString(riskResIds[1][1])
			};
			break;
		case 0:
		case 3:
			s = new String[]{
					context2.getResources().getString(riskResIds[2][0]),
					context2.getResources().getString(riskResIds[2][1])
			};
			break;
		case 2:
			s = new String[]{
					context2.getResources().getString(riskResIds[3][0]),
					context2.getResources().getString(riskResIds[3][1])
			};
			break;
		case 4:
			s = new String[]{
					context2.getResources().getString(riskResIds[4][0]),
					context2.getResources().getString(riskResIds[4][1])
			};
			break;
		case 1:
		case 6:
			s = new String[]{
					context2.getResources().getString(riskResIds[5][0]),
					context2.getResources().getString(riskResIds[5][1])
			};
			break;
		default:
			s = new String[]{
					context2.getResources().getString(riskResIds[2][0]),
					context2.getResources().getString(riskResIds[2][1])
			};
		}
		return s;
	}
	
	@Override
	protected void initData() {
		// The activity is passed as both adapter arguments, along with the same items list that
		// onResume refills.
		adapter = new LogAdapter(this, this, items);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onItemClick(AdapterView<?> adapterView, 
			View paramView, int paramInt, long paramLong){
	}
	
	@Override
	protected void initViews() {
		// The bottom margin is zeroed and the delete-all button hidden, since records are handled
		// one by one.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		p.bottomMargin = 0;
		listView.setLayoutParams(p);
		deleteAllButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Without extras, parent is 0 and the title shows the current time.
		parentId = getIntent().getLongExtra("parent", 0);
		long dateTime = getIntent().getLongExtra("date", 
				System.currentTimeMillis());
		String date = dateFormat.format(new Date(dateTime));
		setMiddleTitle(date);
		
		engine = 
		(VirusEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.getKey());
		try {
			// Failures in execute are logged and swallowed, and getResultStore is still called
			// afterwards.
			try { engine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("LogDetailsActivity", ex); }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		logStorage = engine.getResultStore();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		List<VirusInfo> logs = logStorage.listByType((int)parentId);
		// removeAll(items) empties the list, so each resume shows a fresh copy without duplicates.
		items.removeAll(items);
		items.addAll(logs);
		adapter.notifyDataSetChanged();
	}
}
