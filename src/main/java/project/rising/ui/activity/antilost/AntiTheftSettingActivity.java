/*
 * Builds the anti-lost settings list at runtime inside the base activity's areaLayout: a title
 * row, a checkbox row for the assistant switch, then one row per entry of itemTitles, with 1-pixel
 * separator lines between rows. initData calls loadState first so the checkbox shows the module's
 * stored enabled flag. onItemSelected maps positions 0 to 3, in itemTitles order, to the password
 * change, emergency contacts, card-change notice and trusted SIM card screens.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.login.ChangepwdActivity;
import project.rising.ui.view.ItemLayout_CheckButton;

public class AntiTheftSettingActivity extends BaseSettingActivity implements View.OnClickListener {
	
	private ItemLayout_CheckButton itemLayout;
	/**
	 * Order matters: each title's index becomes its row's tag and the position that onItemSelected
	 * switches on.
	 */
	private int[] itemTitles = new int[]{R.string.modify_pwd,R.string.change_card_notify,R.string.change_card_setting,R.string.add_strust_simcard};
	private boolean enabled;
	CheckBox checkBox;
	AntiLostService antiLostStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_settings_name);
	}

	@Override
	protected void initData() {
		loadState();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context2).inflate(
				R.layout.settings_title_layout,null);
		areaLayout.addView(view, params);
		itemLayout = new ItemLayout_CheckButton(context2);
		itemLayout.setTitle(getString(R.string.security_assistant_open));
		checkBox = itemLayout.getCheckBox();
		// enabled is set by loadState, which initData runs before building any rows.
		checkBox.setChecked(enabled);
		itemLayout.setOnClickListener(new CheckToggleListener(this));
		areaLayout.addView(itemLayout,params);
		
		ImageView line = new ImageView(this);
		line.setBackgroundResource(R.drawable.list_seprator);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		areaLayout.addView(line, lineParams);
		
		SettingItemView itemView;

		for(int i = 0; i<itemTitles.length;i++){
			itemView = new SettingItemView(this,this);
			itemView.setTitle(itemTitles[i]);
			// The tag i ties the row to its title index.
			itemView.setTag(i);
			itemView.setOnClickListener(new SettingItemClickListener(this));
			areaLayout.addView(itemView,params);
			// Lines go only between rows, so none follows the last one: four titles give three
			// lines.
			if(i!=itemTitles.length-1){
				line = new ImageView(this);
				line.setBackgroundResource(R.drawable.list_seprator);
				lineParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				areaLayout.addView(line, lineParams);
			}
			
		}
	}

	@Override
	protected void initViews() {
		// The base layout's button is not used on this screen.
		button.setVisibility(View.GONE);
	}
	
	public void onItemSelected(int position){
		Intent intent = new Intent();
		// A position outside 0 to 3 starts no screen.
		switch(position){
		case 0:
			intent.setClass(this, ChangepwdActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, EmergencyContactsActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, AntiTheftChangeCardActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(this, TrustSIMCardActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	public void loadState(){
		antiLostStore = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());
		try { antiLostStore.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiTheftSettingActivity", ex); }
		enabled = antiLostStore.isEnabled();
	}

	@Override
	public void onClick(View arg0) {
		
	}
}
