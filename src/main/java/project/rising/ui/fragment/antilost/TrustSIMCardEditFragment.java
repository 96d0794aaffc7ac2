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

public class TrustSIMCardEditFragment extends BaseContentFragment implements
		View.OnClickListener {
	private AntTheftInfo originalItem;
	private Button confirmButton;
	private EditText numberInput;
	private EditText nameInput;
	private AntiLostService antiLostManager;

	private void initViews() {
		confirmButton = (Button) contentView.findViewById(2131493030);
		confirmButton.setOnClickListener(this);
		numberInput = (EditText) contentView.findViewById(2131493018);
		nameInput = (EditText) contentView.findViewById(2131493019);
	}

	public void initData() {
		antiLostManager = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication.getDatabase() });
		numberInput.setText(originalItem.number);
		nameInput.setText(originalItem.content);
	}

	/**
	 * If nothing changed it just finishes with no result. Otherwise the edited record is returned
	 * to the caller, and this fragment does not save it.
	 */
	public void saveSim() {
		String simNumber = numberInput.getText().toString().trim();
		if ("".equals(simNumber)) {
			this.showToast(getString(2131231705));
		} else {
			AntTheftInfo item;
			String simName = nameInput.getText().toString();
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
				// The duplicate check runs only when the number changed, so renaming a SIM whose
				// number already exists is allowed.
				if (!originalItem.number.equals(simNumber)
						&& trustItems.contains(item)) {
					this.showToast(getString(2131231706));
					return;
				}
			}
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
		this.showContentRes(2130903086,
				2131231312);
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131493030:
			saveSim();
			break;

		default:
			break;
		}
	}
}
