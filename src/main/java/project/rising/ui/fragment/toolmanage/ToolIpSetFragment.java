/*
 * Prefix selection screen. The list shows two fixed prefixes followed by custom prefixes read from
 * IpCallService, together with an add item, an input field and an add button. The checked state of
 * each row lives in checkedMap, keyed by position string; the adapter reads and fills this map. On
 * start, the row whose text equals the "set" extra is checked. Deleting through the context menu
 * removes a custom row, shifts the map keys down and saves the remaining custom prefixes joined
 * with @. Pressing back returns selectedIndex as "select" with RESULT_OK.
 */
package project.rising.ui.fragment.toolmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.module.function.ipcall.IpCallService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.view.ScrollBackListView;
import project.rising.R;

/**
 * <p>
 * Title：IP前缀设置界面
 * </p>
 */
public class ToolIpSetFragment extends BaseContentFragment {
	private Button addButton;
	private ExpandItemView addItem;

	/**
	 * 数据源
	 */
	private List<String> ipList;

	/**
	 * 前缀列表
	 */
	ScrollBackListView listView;
	EditText ipInput;
	LinearLayout contentLayout4;

	/**
	 * 列表适配器
	 */
	ToolIpSetFragment$ListAdapter adapter;

	/**
	 * IP服务
	 */
	IpCallService ipCallService;
	/**
	 * Starts at -1 and is sent back as "select" when back is pressed.
	 */
	int selectedIndex = -1;

	/**
	 * 各位置的选中状态
	 */
	HashMap<String, Boolean> checkedMap;

	/**
	 * 当前选项的状态
	 */
	int state;

	boolean hasChanged = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so keys other than back are consumed as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("select", selectedIndex);
			getActivity().setResult(Activity.RESULT_OK, intent);
			onBackPressed();
		}

		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(R.layout.tool_ip_set_list, R.string.ip_set);
		ipCallService = (IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule());
		ipCallService.execute(new Object[] { AntiVirusApplication.getDatabase() });
		contentLayout4 = (LinearLayout) contentView.findViewById(R.id.addview);
		checkedMap = new HashMap<String, Boolean>();
		addItem = (ExpandItemView) contentView.findViewById(R.id.add_layout);
		addItem.setText(getResources().getString(R.string.ip_options_number_custom));
		addItem.getImage().setVisibility(View.VISIBLE);
		// 添加监听事件
		addItem.setOnClickListener(new ToolIpSetToggleListener(this));
		ipInput = (EditText) contentView.findViewById(R.id.edit_ip);
		// 选择规则
		ipList = new ArrayList<String>();
		// The first two rows are built-in prefixes, and custom prefixes from the service follow
		// from index 2. This is why deleting and saving both start at 2.
		ipList.add("17951");
		ipList.add("12593");
		ipList.addAll(ipCallService.getIpList());
		addButton = (Button) contentView.findViewById(R.id.add_ip);
		addButton.setOnClickListener(new ToolIpSetAddListener(this));
		// 标题导航栏
		headerView.setTitle(R.string.ip_set);
		headerView.setRightButton(R.drawable.left_title_dark_selector, new ToolIpSetConfirmListener(this));

		/**
		 * ListView
		 */
		listView = (ScrollBackListView) contentView.findViewById(R.id.listView);
		adapter = new ToolIpSetFragment$ListAdapter(this, context, ipList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ToolIpSetItemClickListener(this));
		listView.setOnCreateContextMenuListener(new ToolIpSetContextMenuListener(this));
		listView.setOnLongClickListener(new ToolIpSetLongClickListener(this));
		/**
		 * 比较是否有根据name匹配到的index,如果有则默认选中项设定为index
		 */
		String defaultName = (String) getActivity().getIntent().getExtras().get("set");
		// The first row whose text equals the passed selection is checked. For example, "17951"
		// checks row 0. If no row matches, every row starts unchecked.
		for (int j = 0; j < ipList.size(); j++) {
			if (defaultName.equals(ipList.get(j))) {
				for (String key : checkedMap.keySet()) {
					checkedMap.put(key, false);
				}
				checkedMap.put(String.valueOf(j), true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// Positions 0 and 1 are the built-in prefixes and cannot be deleted.
			if (info.position > 1) {
				String removed = adapter.items.remove(info.position);
				// A deleted prefix that is the saved number leaves no number chosen.
				if (ipCallService.getIpType() == 2 && removed.equals(ipCallService.getIpNumber())) {
					ipCallService.setIpType(-1);
				}
				// Shift position-keyed checked states to match the remaining rows.
				HashMap<String, Boolean> shifted = new HashMap<String, Boolean>();
				for (String key : checkedMap.keySet()) {
					// Example: deleting row 3 of 5 keeps keys 0 to 2, drops key 3, and moves key 4
					// to key 3.
					int k = Integer.parseInt(key);
					if (k < info.position) {
						shifted.put(key, checkedMap.get(key));
					} else if (k > info.position) {
						shifted.put(String.valueOf(k - 1), checkedMap.get(key));
					}
				}
				checkedMap.clear();
				checkedMap.putAll(shifted);
				// 以@连接保存自定义前缀
				StringBuffer ipList = new StringBuffer();
				// Only the custom rows (index 2 onward) are saved. For example, custom rows A and
				// B are saved as "A@B", and no custom rows give an empty string.
				for (int i = 2; i < adapter.items.size(); i++) {
					ipList.append(adapter.items.get(i));
					if (i < adapter.items.size() - 1) {
						ipList.append("@");
					}
				}
				ipCallService.setIpList(ipList.toString());
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// Returns true for all items, so the menu event counts as handled.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
