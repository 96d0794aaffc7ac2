/*
 * Anti-theft settings list. onCreate prepares the module and reads whether protection is on.
 * initSettings then builds one group of five rows, where row 0 is a switch set from that value and
 * the rest are arrows. Clicking row 0 flips the switch and saves the new state to the module. Rows
 * 1 to 4 each open another screen, chosen by an extra.
 */
package project.rising.ui.fragment.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.view.ItemLayout;

/**
 * 防盗设置
 */
public class AntiLostSettingFragment extends BaseSettingFragment implements
		View.OnClickListener {

	/** 开关 */
	private CheckBox switchBox;

	/**
	 * Index order is the row order that onItemClick's childPosition follows: the switch first,
	 * then four rows that each open a screen.
	 */
	private int[] itemTitles = { R.string.anti_lost_switch,
			R.string.import_mobilsafe_warning, R.string.talkalk_lock_setting,
			R.string.default_contact_setting, R.string.anti_lost_setting_clearall, };

	/**
	 * typeToggle is the index of the switch row; typeArrow is the group id given to
	 * addSettingGroup, which onItemClick handles as parentPosition 1.
	 */
	private final int typeToggle = 0;
	private final int typeArrow = typeToggle + 1;

	/** 是否启用防护 */
	private boolean protectionEnabled;

	/** 防盗管理模块 */
	private AntiLostService antiLostManager;

	private void buildItems() {
		ArrayList<ItemLayout> group1 = new ArrayList<>();

		for (int i = 0; i < itemTitles.length; i++) {
			FuncItem item = new FuncItem(getString(itemTitles[i]), null,
					i == typeToggle ? BaseFragment$FuncItemType.SWITCHBTN : BaseFragment$FuncItemType.ARROW);
			ExpandItemView view = (ExpandItemView) new ItemLayoutCreator(
					context, ExpandItemView.class, item).createLayout();
			if (i == typeToggle) {
				// The switch starts at protectionEnabled, so loadProtection must have run before
				// buildItems.
				switchBox = view.getSwithBox();
				switchBox.setChecked(protectionEnabled);
			}
			group1.add(view);
		}
		addSettingGroup(context, getString(R.string.protect_phone_warning_SCAN),
				typeArrow, group1, new SettingFragmentListener(this));
	}

	@Override
	public void initSettings() {
		buildItems();
	}

	public void onItemClick(View view, int parentPosition, int childPosition) {
		switch (parentPosition) {
		case 1:
			switch (childPosition) {
			case 0:
				if (view instanceof ExpandItemView) {
					// Toggles the row and saves the inverted state as the anti-theft switch.
					boolean checked = ((ExpandItemView) view)
							.getItemCheckState();
					((ExpandItemView) view).setItemCheckState(checked == false);
					antiLostManager.setEnabled(checked == false);
				}
				break;
			case 1:
				// Rows 1 and 3 open FunctionContentActivity, and rows 2 and 4 open
				// FunctionListActivity, each with its own type number.
				Intent intent0 = new Intent(context,
						FunctionContentActivity.class);
				intent0.putExtra("FunctionContentType", 6);
				startActivity(intent0);
				break;
			case 2:
				Intent intent1 = new Intent(context,
						FunctionListActivity.class);
				intent1.putExtra("FunctionListType", 36);
				startActivity(intent1);
				break;
			case 3:
				Intent intent2 = new Intent(context,
						FunctionContentActivity.class);
				intent2.putExtra("FunctionContentType", 8);
				startActivity(intent2);
				break;
			case 4:
				Intent intent3 = new Intent(context,
						FunctionListActivity.class);
				intent3.putExtra("FunctionListType", 37);
				startActivity(intent3);
				break;
			}
			break;
		}
	}

	public void loadProtection() {
		// Passes the application database to the module before reading isEnabled; called from
		// onCreate.
		antiLostManager = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
		protectionEnabled = antiLostManager.isEnabled();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.activity_setting_custom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadProtection();
	}
}
