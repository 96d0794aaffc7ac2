/*
 * Screen for changing the contact number stored by the anti-lost service. onCreate sets the
 * layout, binds the views, and then loadCard fills the field and the hint sentence from the stored
 * number. CardTextWatcher is attached only after that pre-fill. The change button saves the
 * field's text as the new number and closes the screen.
 */
package project.rising.ui.activity.antilost;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;

/**
 * 安全卡更换
 * 
 *
 */
public class AntiLostChangeCardActivity extends BaseActivity implements OnClickListener {
	
	
	private EditText cardEdit;
	private Button changeButton;
	TextView hintText;
	private TextView text2;
	private TextView text3;
	
	private AntiLostService antiLostManager;
	
	private void initViews(){
		
		cardEdit=(EditText) findViewById(R.id.name);
		hintText=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		changeButton=(Button) findViewById(R.id.change);
		changeButton.setOnClickListener(this);
		
	}
	
	private void loadCard(){
		antiLostManager=(AntiLostService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());
		try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiLostChangeCardActivity", ex); }
		
		// A null number is treated as empty, and then the hint shows a blank of underscores. A
		// stored number replaces the blank in the hint and also fills the field, so a stored 123
		// gives the prompt with 123 in it.
		String card=antiLostManager.getContactNumber();
		if(card==null) card="";
		String temp=String.format(getString(R.string.anti_theft_prompt_temp), "____________");
		hintText.setText(temp);
		
		if(!"".equals(card)) {
			cardEdit.setText(card);
			temp=String.format(getString(R.string.anti_theft_prompt_temp), card);
			hintText.setText(temp);
		}
		
		// The watcher is added after setText, so the pre-fill does not trigger it.
		cardEdit.addTextChangedListener(new CardTextWatcher(this));
	}
	
	public void saveCard(){
		// Stores the field's text exactly as typed, even an empty string, and then closes the
		// screen.
		antiLostManager.setContactNumber(cardEdit.getText().toString());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change:
			saveCard();
			break;
		}
	}
	
	/** called when the activity is first created */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.antitheft_changecard_act, R.string.anti_theft_title);
		// initViews must run before loadCard, which writes into the views it finds.
		initViews();
		loadCard();
	}
	
}
