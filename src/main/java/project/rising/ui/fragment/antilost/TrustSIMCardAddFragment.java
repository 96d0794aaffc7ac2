/*
 * Adds a trusted SIM entry: the user types a number and a remark, and saveSim stores the entry
 * through the anti-lost service and returns it as the activity result. Blank numbers, and entries
 * already present among getClearRecords, are rejected with toasts. onActivityCreated shows the
 * layout before initViews looks up the fields, and initManager calls execute with the database
 * before saveSim reads or writes records.
 */
package project.rising.ui.fragment.antilost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.R;

public class TrustSIMCardAddFragment extends BaseContentFragment implements
		View.OnClickListener {
	private Button confirmButton;
	private EditText numberInput;
	private EditText nameInput;
	private AntiLostService antiLostManager;

	private void initViews() {
		confirmButton = (Button) contentView
				.findViewById(R.id.add);
		confirmButton.setOnClickListener(this);
		numberInput = (EditText) contentView.findViewById(R.id.imsi);
		nameInput = (EditText) contentView.findViewById(R.id.remarks);
	}

	private void initManager() {
		antiLostManager = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST
				.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication.getDatabase() });
	}

	/**
	 * The number is trimmed but the remark is not. Type "2" sets these entries apart from
	 * emergency contacts, which use "1".
	 */
	public void saveSim() {
		String simNumber = numberInput.getText().toString().trim();
		if ("".equals(simNumber)) {
			this.showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text1_error));
		} else {
			AntTheftInfo newSimItem = new AntTheftInfo();
			newSimItem.number = simNumber;
			newSimItem.content = nameInput.getText().toString();
			newSimItem.type = String.valueOf(2);
			List<AntTheftInfo> trustSims = antiLostManager.getClearRecords();
			// The duplicate test depends on AntTheftInfo.equals against the stored list. Unlike
			// the edit screens, this one saves the record itself before returning it.
			if (trustSims.contains(newSimItem)) {
				this.showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text2_error));
			} else {
				antiLostManager.saveRecord(newSimItem);
				Intent data = new Intent();
				data.putExtra("data", newSimItem);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.showContentRes(R.layout.antilost_trust_sim_add,
				R.string.add_strust_simcard_title);
		initViews();
		initManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			saveSim();
			break;

		default:
			break;
		}
	}
}
