package project.rising.ui.fragment.phonechargeassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

/**
 * Charge assistant: service-SMS scan, remaining charge and package queries, each on its own
 * screen; the scan reports back how many service messages it found.
 */
public class PhoneChargeAssistorFragment extends BaseFunctionFragment implements ExpandGroupItemListener {
	/** The child index picks the content screen: 15 scan, 16 remaining charge, 17 package. */
	private final int[] itemTitleIds = { R.string.charge_steel_scan_text, R.string.phone_charge_scan_text,
			R.string.combine_charge_query_txt };
	private final int[] contentTypes = { 15, 16, 17 };

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
		Intent intent = new Intent(context, FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", contentTypes[childPosition]);
		startActivityForResult(intent, contentTypes[childPosition]);
	}

	@Override
	public void loadData() {
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();
		for (int i = 0; i < itemTitleIds.length; i++) {
			items.add(new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(itemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW)).createLayout());
		}
		addExpandGroup(context, null, 0, items, this);
	}

	@Override
	public void refreshUi() {
		setButtonText(getString(R.string.phone_choose_check), getString(R.string.phone_charge_prompt_content));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.app_phone_charges);
		actionButton.setVisibility(View.GONE);
		setFunctionEnabled(false);
		setItemText(0, getString(R.string.phone_charge_state_prompt));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 15 && resultCode == Activity.RESULT_OK && data != null) {
			setButtonText(getString(R.string.sacn_charge_message, data.getIntExtra("messageCount", 0)),
					getString(R.string.phone_charge_prompt_content));
		}
	}
}
