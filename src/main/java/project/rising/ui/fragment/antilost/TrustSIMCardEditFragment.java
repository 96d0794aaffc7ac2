/*
 * Edits an existing trusted SIM entry passed as the "data" extra and returns the new values as the
 * activity result, without writing to storage itself. onActivityCreated reads the entry, then the
 * fields are bound and filled by initViews and initData, in that order. saveSim closes with no
 * result when nothing changed, rejects a blank number, and rejects a changed number that matches a
 * stored entry.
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

public class TrustSIMCardEditFragment extends BaseContentFragment implements
		View.OnClickListener {
	private AntTheftInfo originalItem;
	private Button confirmButton;
	private EditText numberInput;
	private EditText nameInput;
	private AntiLostService antiLostManager;

	private void initViews() {
		confirmButton = (Button) contentView.findViewById(R.id.edit);
		confirmButton.setOnClickListener(this);
		numberInput = (EditText) contentView.findViewById(R.id.imsi);
		nameInput = (EditText) contentView.findViewById(R.id.remarks);
	}

	/**
	 * Gets the service and calls execute with the database so saveSim can query records. It then
	 * fills the fields from originalItem, so initViews and the intent read must both come first.
	 */
	public void initData() {
		antiLostManager = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication.getDatabase() });
		numberInput.setText(originalItem.number);
		nameInput.setText(originalItem.content);
	}

	public void saveSim() {
		String simNumber = numberInput.getText().toString().trim();
		if ("".equals(simNumber)) {
			this.showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text1_error));
		} else {
			AntTheftInfo item;
			String simName = nameInput.getText().toString();
			// When both values are unchanged the activity finishes without calling setResult, so
			// the caller receives Android's default canceled result.
			if (originalItem.number.equals(simNumber)
					&& simName.equals(originalItem.content)) {
				getActivity().finish();
				return;
			} else {
				item = new AntTheftInfo();
				item.number = simNumber;
				item.content = simName;
				item.type = String.valueOf(2);

				List<AntTheftInfo> trustItems = antiLostManager
						.getClearRecords();
				// The duplicate check runs only when the number changed. For example, keeping
				// number "A" with a new remark passes, while changing to a number "B" that is
				// already stored shows the error toast.
				if (!originalItem.number.equals(simNumber)
						&& trustItems.contains(item)) {
					this.showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text2_error));
					return;
				}
			}
			// item is always assigned here, because the unchanged case has already returned.
			Intent data = new Intent();
			data.putExtra("data", item);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		originalItem = (AntTheftInfo) getActivity().getIntent()
				.getSerializableExtra("data");
		this.showContentRes(R.layout.antilost_trust_sim_edit,
				R.string.add_strust_simcard_title);
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			saveSim();
			break;

		default:
			break;
		}
	}
}
