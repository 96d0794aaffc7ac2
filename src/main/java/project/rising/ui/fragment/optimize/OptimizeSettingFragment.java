package project.rising.ui.fragment.optimize;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

/**
 * Optimize settings: its one entry opens the memory-clean white list.
 */
public class OptimizeSettingFragment extends BaseSettingFragment {

	@Override
	public void initSettings() {
		headerView.setTitle(R.string.title_settings_name);
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();
		items.add(new ItemLayoutCreator(context, ExpandItemView.class, new FuncItem(getString(R.string.memory_clean_settings_task_white),
				getString(R.string.memory_clean_settings_task_white_details), BaseFragment$FuncItemType.ARROW)).createLayout());
		addSettingGroup(getActivity(), getString(R.string.memory_clean_str), 0, items, new OptimizeSettingListener(this));
	}

	public void onChildClick(View v, int groupPosition, int childPosition) {
		Intent intent = new Intent(context, FunctionListActivity.class);
		intent.putExtra("FunctionListType", 20);
		startActivity(intent);
	}
}
