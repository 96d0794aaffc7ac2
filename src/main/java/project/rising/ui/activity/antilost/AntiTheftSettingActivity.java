package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import project.rising.R;
import project.rising.storage.DataBaseManage;
import project.rising.storage.dao.AntiLostDbStore;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.login.ChangepwdActivity;
import project.rising.ui.view.ItemLayout_CheckButton;

/**
 * Settings page with the assistant switch and four entries. The order of itemTitles must match the
 * switch cases in onItemSelected.
 */
public class AntiTheftSettingActivity extends BaseSettingActivity implements View.OnClickListener {
	
	private ItemLayout_CheckButton itemLayout;
	private int[] itemTitles = new int[]{R.string.modify_pwd,R.string.change_card_notify,R.string.change_card_setting,R.string.add_strust_simcard};
	private boolean enabled;
	CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_settings_name);
	}

	@Override
	protected void buildContent() {
		// The switch's checked state is read from the database before the checkbox is built.
		loadState();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.settings_title_layout,null);
		contentLayout.addView(view, params);
		itemLayout = new ItemLayout_CheckButton(mContext);
		itemLayout.setLabel(getString(R.string.security_assistant_open));
		checkBox = itemLayout.getCheckBox();
		checkBox.setChecked(enabled);
		itemLayout.setOnClickListener(new CheckToggleListener(this));
		contentLayout.addView(itemLayout,params);
		
		ImageView line = new ImageView(this);
		line.setBackgroundResource(R.drawable.list_seprator);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		contentLayout.addView(line, lineParams);
		
		SettingItemView itemView;

		for(int i = 0; i<itemTitles.length;i++){
			itemView = new SettingItemView(this,this);
			itemView.setTitleRes(itemTitles[i]);
			// The tag holds the array index. SettingItemClickListener is expected to pass it to
			// onItemSelected as the position.
			itemView.setTag(i);
			itemView.setOnClickListener(new SettingItemClickListener(this));
			contentLayout.addView(itemView,params);
			// Separators go only between items, so four items get three lines plus the one under
			// the switch.
			if(i!=itemTitles.length-1){
				line = new ImageView(this);
				line.setBackgroundResource(R.drawable.list_seprator);
				lineParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				contentLayout.addView(line, lineParams);
			}
			
		}
	}

	@Override
	protected void setupTitleButton() {
		titleButton.setVisibility(View.GONE);
	}
	
	/**
	 * The position is an index into itemTitles, and any value outside 0–3 does nothing.
	 */
	public void onItemSelected(int position){
		Intent intent = new Intent();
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
		// Opens its own connection and closes it once the flag is read. The store must not be used
		// after this method returns.
		SQLiteDatabase sqlDb = new DataBaseManage(mContext).getWritableDatabase();
		AntiLostDbStore antiLostStore = new AntiLostDbStore(sqlDb);
		enabled = antiLostStore.isAssistantEnabled();
		sqlDb.close();
	}

	@Override
	public void onClick(View arg0) {
		
	}
}
