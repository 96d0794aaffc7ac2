/*
 * Builds the black-list screen from two setting groups: one lists the ways to add a number
 * (contacts, SMS, call log, by hand), the other has a single entry titled with the black-list
 * name. bindViews turns the resource IDs into strings, and initData calls it before building the
 * groups because both groups read those arrays. The settings button in the title bar is handled by
 * BlackListSettingsListener.
 */
package project.rising.ui.activity.spam;

import android.os.Bundle;
import android.view.View;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;

public class InterceptBlackListActivity extends BaseSettingActivity {

	/** 用于添加黑名单的字符资源的ID */
	private int[] sourceResIds = {
			R.string.add_from_contacts_str, // 联系人
			R.string.add_from_sms_str, // 短信列表
			R.string.add_from_calllog_str, // 通话记录
			R.string.add_hand_str, // 手动添加
	};

	/** 标题的字符ID */
	private int[] titleResIds = { R.string.title_blacklist_name };

	/** 根据字符ID转成的字符代表的添加方式 */
	private String[] addLabels;

	/** 根据字符ID转成的字符代表的标题 */
	private String[] titleLabels;

	/** 查询是否拦截的名字的标题 */
	private String[] checkLabels;

	/** 根据资源ID加载字符串 */
	private void bindViews() {
		// 根据保持的标题ID来获取字符串，并保存在字符数组中
		addLabels = new String[sourceResIds.length];
		// 获得所有添加方式的字符串
		for (int i = 0; i < sourceResIds.length; i++) {
			addLabels[i] = getString(sourceResIds[i]);
		}
		// checkLabels holds the same four strings as addLabels and is passed to both groups.
		checkLabels = new String[sourceResIds.length];
		// 获得所有查询方式的字符串
		for (int i = 0; i < sourceResIds.length; i++) {
			checkLabels[i] = getString(sourceResIds[i]);
		}
		// 获得当前界面的标题的字符串
		titleLabels = new String[titleResIds.length];
		// 获得所有标题的字符串
		for (int i = 0; i < titleResIds.length; i++) {
			titleLabels[i] = getString(titleResIds[i]);
		}

	}

	@Override
	protected void initData() {
		// 加载字符串
		bindViews();
		// 显示添加黑名单的方式
		BaseSettingActivity$SettingGroupView entry = new BaseSettingActivity$SettingGroupView(this, this,
				getString(R.string.add_blacklist_str),
				0, 0, addLabels, checkLabels);
		// The add group comes first in the layout and the check group second.
		areaLayout.addView(entry);
		// 显示查询是否是黑名单的方式
		entry = new BaseSettingActivity$SettingGroupView(this, this,
				getString(R.string.check_blacklist_str), 0, 0, titleLabels,
				checkLabels);
		areaLayout.addView(entry);
	}

	@Override
	protected void initViews() {
		// This screen hides the base class's bottom button.
		button.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_blacklist_name);
		showRightButtonRes(
				R.string.title_settings_name, new BlackListSettingsListener(this));
	}

	protected void onSelectionChanged(int oldSelection, int selection) {

	}

}
