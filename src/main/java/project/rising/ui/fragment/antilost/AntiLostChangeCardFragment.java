/*
 * Shows and edits the contact number kept by the anti-theft module. onActivityCreated binds the
 * views and then loads the saved number, which needs those views. The save button writes the input
 * back and closes the activity.
 */
package project.rising.ui.fragment.antilost;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

/**
 * 更换号码设置
 */
public class AntiLostChangeCardFragment extends BaseContentFragment
		implements View.OnClickListener {

	/** 电话号码输入框 */
	private EditText cardInput;

	/** 当前电话号码显示控件 */
	TextView currentCardView;

	private TextView cardLabel;

	private TextView statusView;

	/** 保存按钮 */
	private Button confirmButton;

	/** 防盗管理接口 */
	private AntiLostService antiLostManager;

	private void bindViews() {
		cardInput = (EditText) contentView.findViewById(R.id.anti_card_input);
		currentCardView = (TextView) contentView
				.findViewById(R.id.anti_card_info);
		cardLabel = (TextView) contentView.findViewById(R.id.anti_card_label);
		statusView = (TextView) contentView
				.findViewById(R.id.anti_card_description);
		confirmButton = (Button) contentView.findViewById(R.id.anti_card_save);

		confirmButton.setOnClickListener(this);
	}

	private void loadSavedCard() {
		antiLostManager = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication
				.getDatabase() });

		String cardNumber = antiLostManager.getContactNumber();
		// A null number is treated as empty, so the check below covers both cases.
		if(cardNumber == null) {
			cardNumber = "";
		}
		
		// The current-number label first shows the format string filled with this underscore run
		// and is replaced only when a number exists; for example, a stored 12345 fills both the
		// input and the label with 12345.
		String replace = "____________";
		String cardPlaceHolder = String.format(
				getString(R.string.card_label_place_holder), replace);
		currentCardView.setText(cardPlaceHolder);
		
		if (!"".equals(cardNumber)) {
			cardInput.setText(cardNumber);
			String message = String.format(
					getString(R.string.card_label_place_holder), cardNumber);
			currentCardView.setText(message);
		}

		// The watcher is added after setText, so the pre-filled text does not reach it.
		cardInput.addTextChangedListener(new ChangeCardTextWatcher(this));
	}

	/**
	 * Stores the input text as it is, an empty string included, then finishes the hosting
	 * activity.
	 */
	public void saveCard() {
		antiLostManager.setContactNumber(cardInput.getText().toString());
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		configureHeader(R.layout.anti_assistfunctitle, R.string.ActivityTitle);

		bindViews();
		loadSavedCard();
	}

	@Override
	public void onClick(View view) {
		// Only the save button is routed here; other ids fall through to default.
		switch (view.getId()) {
		case R.id.anti_card_save:
			saveCard();
			break;
		default:
			break;
		}
	}
}
