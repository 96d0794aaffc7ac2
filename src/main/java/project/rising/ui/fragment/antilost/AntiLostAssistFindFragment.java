/*
 * Sets up the assist-find screen. onActivityCreated prepares the anti-theft and backup modules and
 * binds the inputs. It fills the phone field with the number of the first stored lock record and
 * wires the search and submit buttons to listener classes that receive this fragment.
 * showAccountPicker offers all stored numbers in a single-choice dialog. The package-visible
 * fields let those listener and handler classes read the inputs.
 */
package project.rising.ui.fragment.antilost;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.backup.CloudyBackupEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

/**
 * 防盗协助查找界面
 */
public class AntiLostAssistFindFragment extends BaseContentFragment {

	private Button submitButton;
	/** 手机号输入框 */
	EditText phoneInput;
	private Button searchButton;
	EditText codeInput;
	/** 结果显示控件 */
	TextView resultView;
	EditText confirmInput;

	/** 防盗管理模块 */
	private AntiLostService antiLostManager;

	/** 备份管理模块 */
	CloudyBackupEngine backupManager;

	/** 号码选择列表 */
	String[] accountNames;

	/**
	 * Lock records loaded in onActivityCreated; showAccountPicker reads this list, so it must not
	 * be called before then.
	 */
	private List<AntTheftInfo> accounts;

	private String backupAccount;

	Handler handler = new FindFragmentHandler(this);

	/** 显示电话号码列表 */
	final void showAccountPicker() {
		// accountNames[i] is the number of accounts.get(i), so a dialog index maps straight back
		// to a record. The initial choice 0 matches the number pre-filled in onActivityCreated. An
		// empty list gives a dialog with no choices.
		accountNames = new String[accounts.size()];
		for (int i = 0; i < accountNames.length; i++) {
			accountNames[i] = accounts.get(i).number;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.choicephone)
				.setSingleChoiceItems(accountNames, 0,
						new PhoneNumberPickListener(this))
				.setNegativeButton(R.string.cancel,
						new DismissDialogListener(this)).create().show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ADJUST_PAN shifts the window so the focused input stays above the soft keyboard instead
		// of resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_ADJUST_PAN);
		configureHeader(R.layout.anti_assitfun_title, R.string.ActivityTitle);

		// 管理模块
		antiLostManager = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
		// Each module is handed the application database through execute before it is queried,
		// here before getLockRecords and getSecondaryKey.
		antiLostManager.execute(new Object[] { AntiVirusApplication
				.getDatabase() });

		backupManager = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		backupManager.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
		backupAccount = backupManager.getSecondaryKey();

		resultView = (TextView) contentView.findViewById(R.id.resulttv);
		phoneInput = (EditText) contentView.findViewById(R.id.tel);
		codeInput = (EditText) contentView.findViewById(R.id.code);
		confirmInput = (EditText) contentView
				.findViewById(R.id.settel_password_confirm);
		searchButton = (Button) contentView.findViewById(R.id.get);

		// 读取存储的电话号码
		accounts = antiLostManager.getLockRecords();

		// 默认填充第一个电话号码
		String defaultNumber = "";
		// With no stored records the phone field stays empty.
		if (accounts.size() > 0) {
			defaultNumber = accounts.get(0).number;
		}
		phoneInput.setText(defaultNumber);
		// The search button is hidden and disabled, yet it still gets its click listener.
		searchButton.setVisibility(View.GONE);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(new FindFragmentClickListener(this));

		submitButton = (Button) contentView.findViewById(R.id.send);
		submitButton.setOnClickListener(new FindFragmentSaveClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
