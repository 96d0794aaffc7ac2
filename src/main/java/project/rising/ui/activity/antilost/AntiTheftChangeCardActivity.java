/*
 * Lets the user view and change the contact number kept by the anti-lost module. onCreate binds
 * the views, then loadCardSetting prepares the module, fills the field with the stored number and
 * shows it inside the formatted notice, with an underline placeholder when none is stored. The
 * change button calls saveCardSetting, which writes the field back and closes the screen.
 */
package project.rising.ui.activity.antilost;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.antilost.AntiLostService;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;

public class AntiTheftChangeCardActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameEdit;
	private Button changeButton;
	private AntiLostService antiLostStore;
	TextView noticeView;
	private TextView statusView,hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.antitheft_changecard_act, R.string.anti_theft_title);

		bindViews();

		loadCardSetting();
	}

	private void bindViews(){
		nameEdit = (EditText) findViewById(R.id.name);
		noticeView = (TextView)findViewById(R.id.text1);
		statusView = (TextView)findViewById(R.id.text2);
		hintView = (TextView)findViewById(R.id.text3);
		changeButton = (Button) findViewById(R.id.change);
		changeButton.setOnClickListener(this);
	}
	
	private void loadCardSetting() {
		// The module is prepared here, not in bindViews, so antiLostStore stays null until
		// loadCardSetting has run; saveCardSetting depends on that order.
		antiLostStore = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());
		try { antiLostStore.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiTheftChangeCardActivity", ex); }
		String name1 = antiLostStore.getContactNumber();

		// A null number is handled like an empty one, so the placeholder notice stays.
		if (null == name1) {
			name1 = "";
		}
		// The placeholder notice is set first and replaced only when a number is stored.
		String strtext1 = String.format(getString(R.string.anti_theft_prompt_temp), "____________");
		noticeView.setText(strtext1);
		if(!"".equals(name1)){
			
			nameEdit.setText(name1);
			strtext1 = String.format(getString(R.string.anti_theft_prompt_temp), name1);
			noticeView.setText(strtext1);
		}
		// Added after setText, so prefilling the field does not reach the watcher.
		nameEdit.addTextChangedListener(new CardTextWatcher(this));
	}

	public void saveCardSetting() {
		// An empty field is saved as an empty string, not removed.
		antiLostStore.setContactNumber(nameEdit.getText().toString());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change:
			saveCardSetting();
			break;
		}
	}
}
