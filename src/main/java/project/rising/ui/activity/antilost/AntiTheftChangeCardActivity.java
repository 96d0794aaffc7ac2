package project.rising.ui.activity.antilost;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.antilost.AntiLostManager;
import project.rising.R;
import project.rising.storage.DataBaseManage;
import project.rising.storage.dao.AntiLostDbStore;
import project.rising.ui.BaseActivity;

/**
 * Edits the value stored under "AntiTheftCardSwitch". The notice text is filled with that value,
 * or with a blank line when none is stored.
 */
public class AntiTheftChangeCardActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameEdit;
	private Button changeButton;
	private AntiLostManager antiLostStore;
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
		DataBaseManage dataBaseManage = DataBaseManage.getInstance(mContext);
		SQLiteDatabase sqLiteDatabase = dataBaseManage.getDatabase();
		antiLostStore = new AntiLostDbStore(sqLiteDatabase);
		// A missing value is treated the same as an empty string, so the underscores placeholder
		// stays in the notice.
		String name1 = antiLostStore.getItemValue("AntiTheftCardSwitch");

		if (null == name1) {
			name1 = "";
		}
		String strtext1 = String.format(getString(R.string.anti_theft_setup_card_text4), "____________");
		noticeView.setText(strtext1);
		if(!"".equals(name1)){
			
			nameEdit.setText(name1);
			strtext1 = String.format(getString(R.string.anti_theft_setup_card_text4), name1);
			noticeView.setText(strtext1);
		}
		// The watcher is added after the stored text is set, so loading the saved value does not
		// fire it.
		nameEdit.addTextChangedListener(new CardTextWatcher(this));
	}

	public void saveCardSetting() {
		// findItem is passed so saveItem can tell an update from a first insert. An empty field is
		// saved as an empty string, not removed.
		antiLostStore.saveItem("AntiTheftCardSwitch", nameEdit.getText()
				.toString(), antiLostStore.findItem("AntiTheftCardSwitch"));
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
