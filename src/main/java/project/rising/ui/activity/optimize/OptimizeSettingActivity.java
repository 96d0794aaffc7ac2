/*
 * Settings screen with a single row that opens TaskWhiteAddActivity. setTitleRes inflates the
 * layout, and only then can setupTaskWhiteItem find the row, set its detail text and register this
 * activity as its click listener. onClick matches the row's id and starts the add screen with the
 * saved context.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.activity.base.ItemRow;

public class OptimizeSettingActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	
	private ItemRow taskWhiteItem;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.task_white:
			startActivity(new Intent(context, TaskWhiteAddActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.optimize_setting, R.string.title_settings_name);
		
		context = this;
		setupTaskWhiteItem();
		
	}
	
	private void setupTaskWhiteItem(){
		taskWhiteItem = (ItemRow)findViewById(R.id.task_white);
		taskWhiteItem.setCountText(getString(R.string.memory_clean_settings_task_white_details));
		taskWhiteItem.setOnClickListener(this);
	}

}
