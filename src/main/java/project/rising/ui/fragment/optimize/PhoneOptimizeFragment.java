package project.rising.ui.fragment.optimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.memcleanup.MemoryCleaner;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

/**
 * Optimize hub: memory clean, junk clean, boot speed and software manage, each opening its list
 * screen; the header's right button opens the optimize settings.
 */
public class PhoneOptimizeFragment extends BaseFunctionFragment {
	/** In step with listTypes: the child index picks the list screen. */
	private final int[] itemTitleIds = { R.string.memory_clean_str, R.string.rubbish_file_clean_str,
			R.string.boot_speed_str, R.string.software_manage_str };
	private final int[] listTypes = { 21, 24, 25, 26 };

	public void onChildClick(View v, int groupPosition, int childPosition) {
		Intent intent = new Intent(context, FunctionListActivity.class);
		intent.putExtra("FunctionListType", listTypes[childPosition]);
		startActivity(intent);
	}

	/** Opens the optimize settings. */
	public void refresh() {
		Intent intent = new Intent(context, FunctionSettingActivity.class);
		intent.putExtra("FunctionSettingType", 1);
		startActivity(intent);
	}

	@Override
	public void loadData() {
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();
		for (int i = 0; i < itemTitleIds.length; i++) {
			items.add(new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(itemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW)).createLayout());
		}
		addExpandGroup(context, null, 0, items, new PhoneOptimizeItemListener(this));
	}

	@Override
	public void refreshUi() {
		int usage = MemoryCleaner.getMemoryUsagePercent(context);
		setButtonText(getString(R.string.process_memory_usage, usage), getString(R.string.phone_optimize_prompt_content));
		setStateColor(usage > 70 ? R.color.color_warning_foreground : R.color.blue);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.phone_optimize_str);
		actionButton.setVisibility(View.GONE);
		setFunctionEnabled(false);
		setItemText(0, getString(R.string.phone_optimize_prompt_title));
		headerView.setRightIcon(R.drawable.commn_title_setting, new PhoneOptimizeCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUi();
	}
}
