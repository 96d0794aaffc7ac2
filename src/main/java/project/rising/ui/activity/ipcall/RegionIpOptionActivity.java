/*
 * Lets the user pick provinces and cities for the IP call options and stores the picks as city
 * names. onCreate parses the area XML into a province list and an AreaTable, creates empty state
 * containers, starts loadTask, and sets the screen up by the "regionType" extra. loadData builds
 * per-province state from the table and ticks the cities named in the stored EXCEPT_REGIONS
 * option. saveData turns the ticked ids back into names joined by "@", and the back key saves and
 * then finishes. The adapter classes share checkedIds and the maps below.
 */
package project.rising.ui.activity.ipcall;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.module.sqlite.storage.DaoGroup;
import com.module.function.callbelong.AreaTable;
import com.module.function.callbelong.ProvinceEntry;
import com.module.function.callbelong.AreaXmlParser;
import com.module.function.callbelong.CityEntry;
import com.module.function.ipcall.options.IpOptionsStore;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.R;
import project.rising.ui.BaseActivity;

public class RegionIpOptionActivity extends BaseActivity implements View.OnClickListener {
	IpOptionsStore optionsStorage;
	String regionType;
	private ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Ids of ticked cities as group*100+child; saveData writes exactly this set.
	 */
	HashSet<Integer> checkedIds;
	HashMap<Integer, Boolean> groupChecked;
	/**
	 * Keyed by province index; childChecked.get(g).get(c) is the state of city c in province g.
	 */
	HashMap<Integer, ArrayList<Boolean>> childChecked;
	HashMap<Integer, ArrayList<CheckBox>> childBoxes;
	List<ProvinceEntry> regions;
	private DaoGroup appStorage;
	private AreaTable regionData;
	QuarantineAdapter checkListener2;

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 16dp gives 32.5,
	 * stored as 32.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (scale * dp + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appStorage = AntiVirusApplication.getDatabase();
		// A failure here is only printed and onCreate goes on.
		try {
			optionsStorage = new IpOptionsStore(appStorage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		regions = AreaXmlParser.parseProvinces(AntiVirusDefined.getAreaPath(this));
		regionData = AreaXmlParser.buildAreaTable(regions);
		checkedIds = new HashSet<Integer>();
		childChecked = new HashMap<Integer, ArrayList<Boolean>>();
		childBoxes = new HashMap<Integer, ArrayList<CheckBox>>();
		groupChecked = new HashMap<Integer, Boolean>();
		// execute returns at once, so the code below runs while the task is still working.
		this.loadTask.execute(0);

		checkListener2 = new QuarantineAdapter(this);
		Bundle bundle = getIntent().getExtras();
		regionType = (String) bundle.get("regionType");
		// Only "belong_region" attaches an adapter here; "dial_except" just sets the layout and
		// title.
		if (regionType.equals("belong_region")) {
			setTitleRes(R.layout.dialog_expandablelistview,
					R.string.choose_ip_attribution);
			bindViews();
		} else if (regionType.equals("dial_except")) {
			setTitleRes(R.layout.dialog_expandablelistview,
					R.string.choose_ip_except);
		}
		// 返回键的监听器
		setLeftHeader("", true, false, new BackButtonListener(this));
	}

	final void bindViews() {
		ExpandableListView expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandableListView);
		expandableListView.setCacheColorHint(0);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(new RegionListAdapter(this, this, regionData));
		expandableListView.setOnChildClickListener(new ChildClickListener(this));

	}

	AsyncTask<Integer, Integer, Integer> loadTask = new LogAdapter(this);

	public void onClick(View v) {

	}

	/**
	 * Only checkedIds is emptied; the per-row maps keep their values, and the new adapter draws
	 * its boxes from them.
	 */
	final void resetExceptList() {
		checkedIds.clear();
		ExpandableListView expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandableListView);
		expandableListView.setCacheColorHint(0);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(new RegionIpOptionActivity$IPExceptListAdapter(this, this, regionData));
	}

	/**
	 * Each name is written followed by "@", so two picks store "A@B@". If nothing is checked,
	 * an empty string is stored.
	 */
	final void saveData() {
		if (checkedIds.size() > 0) {
			StringBuilder values = new StringBuilder();
			// HashSet order is not fixed, so the stored names may come out in any order.
			for (Integer i : checkedIds) {
				System.out.println("saveData: " + i);
				values.append(AreaXmlParser.getCityName(i, regions));
				values.append("@");
			}
			optionsStorage.setStringOption(IpOptionsStore.EXCEPT_REGIONS, values.toString());
		} else {
			optionsStorage.setStringOption(IpOptionsStore.EXCEPT_REGIONS, "");
		}
	}

	final void loadData() {
		childChecked.clear();
		childBoxes.clear();
		groupChecked.clear();
		checkedIds.clear();
		// Each province starts with every city unticked; these CheckBox objects are placeholders
		// until getChildView stores real ones.
		for (int i = 0; i < regionData.getProvinces().length; i++) {
			ArrayList<CheckBox> checkboxes = new ArrayList<CheckBox>();
			ArrayList<Boolean> checks = new ArrayList<Boolean>();
			for (int i2 = 0; i2 < regionData.getCities()[i].length; i2++) {
				CheckBox c = new CheckBox(this);
				checkboxes.add(c);
				checks.add(false);
			}
			childBoxes.put(i, checkboxes);
			childChecked.put(i, checks);
			groupChecked.put(i, false);
		}
		String str = optionsStorage.readStringOption(IpOptionsStore.EXCEPT_REGIONS);
		if (str == null || "".equals(str)) {
			return;
		}
		// Java's split drops trailing empty strings, so "A@B@" gives ["A", "B"].
		String[] strs = str.split("\\@");
		for (int i = 0; i < strs.length; i++) {
			// 每个保存的名称只勾选第一个匹配的地区
			regionLoop:
			for (int groupIndex = 0; groupIndex < regions.size(); groupIndex++) {
				ProvinceEntry rgroup = regions.get(groupIndex);
				int childIndex = 0;
				for (CityEntry regionItem : rgroup.getCities()) {
					if (regionItem.getName().equals(strs[i])) {
						// A match at province 3, city 7 adds 307, the same encoding the adapter
						// uses.
						checkedIds.add(groupIndex * 100 + childIndex);
						childChecked.get(groupIndex).set(childIndex, true);
						// The province is ticked only when none of its cities is left false; three
						// of four ticked keeps it false.
						groupChecked.put(groupIndex, !childChecked.get(groupIndex).contains(false));
						break regionLoop;
					}
					childIndex++;
				}
			}

		}
	}

	@Override
	// 按下返回键时保存并关闭
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saving comes before finish so the current picks are stored.
			saveData();
			this.finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
