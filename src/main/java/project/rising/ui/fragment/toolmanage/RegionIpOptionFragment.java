/*
 * Screen for picking regions for IP dialing, in one of two modes chosen by the regionType intent
 * extra. In belong_region mode it lists provinces and cities through RegionIpOptionAdapter and a
 * child click listener. In dial_except mode it first rebuilds the check maps from the exception
 * string stored in IpCallService, then shows them through IPExceptListAdapter. Back in exception
 * mode writes the checked cities back, each code followed by @. Keys are province*100+city, and
 * positions in the parsed list and in the AreaTable built from it are treated as matching.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.module.function.callbelong.AreaTable;
import com.module.function.callbelong.AreaXmlParser;
import com.module.function.callbelong.CityEntry;
import com.module.function.callbelong.ProvinceEntry;
import com.module.function.ipcall.IpCallService;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

public class RegionIpOptionFragment extends BaseContentFragment implements View.OnClickListener {

    IpCallService ipFunction;

    /** 省市区 */
    List<ProvinceEntry> regionItems;

    String              regionType;

    private AreaTable   belongData;

    /**
     * Holds the province*100+city key of every checked city. saveData writes them in HashSet
     * iteration order, not list order.
     */
    HashSet<Integer>    checkedKeys;

    /**
     * For each province index, one flag per city; filled by loadExceptState and changed by the
     * adapter's row clicks.
     */
    HashMap<Integer, ArrayList<Boolean>> childChecked;

    /** 二级列表中CheckBox控件 */
    HashMap<Integer, ArrayList<CheckBox>> childBoxes;

    /**
     * True for a province only while every one of its cities is checked.
     */
    HashMap<Integer, Boolean> groupChecked;

    /** 二级列表中CheckBox的点击事件 */
    RegionIpOptionCheckListener            checkChangeListener;

    AsyncTask<Integer, Void, Integer> loadTask = new RegionIpOptionLoadTask(this);

    /**
     * Converts dp to pixels, rounding half up: at density 2.0, 68 dp gives (int)136.5 = 136; at
     * density 1.5, 15 dp gives (int)23.0 = 23.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float px = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * px + 0.5f);
    }

    /**
     * 通讯地区
     */
    final void initBelongList() {
        // A zero cache color hint and no group indicator let the rows draw their own backgrounds
        // and expand icons.
        ExpandableListView belongList = (ExpandableListView) contentView.findViewById(R.id.list);
        belongList.setCacheColorHint(0x00000000);
        belongList.setGroupIndicator(null);

        // Belong mode uses a different adapter and a child click listener, and the exception check
        // maps are not loaded for it.
        belongList.setAdapter(new RegionIpOptionAdapter(this, context, belongData));
        belongList.setOnChildClickListener(new RegionIpOptionChildClickListener(this));
    }

    /**
     * 加载例外地区
     */
    final void initExceptList() {
        ExpandableListView list = (ExpandableListView) contentView.findViewById(R.id.list);
        list.setCacheColorHint(0x00000000);
        list.setGroupIndicator(null);

        // No child click listener is set in this mode; the adapter's own onClick handles row
        // clicks.
        RegionIpOptionFragment$IPExceptListAdapter adapter = new RegionIpOptionFragment$IPExceptListAdapter(this, context, belongData);
        list.setAdapter(adapter);
    }
    
    /**
     * 保存数据
     */
    final void saveData() {
        // Each checked key becomes its city code followed by @, so two keys give codeA@codeB@ with
        // a trailing @. An empty set saves an empty string, which loadExceptState reads as no
        // exceptions.
        StringBuilder builder = new StringBuilder();
        for (Integer index : checkedKeys) {
            System.out.println("saveData: " + index);
            builder.append(AreaXmlParser.findCityCode(index, regionItems));
            builder.append("@");
        }
        ipFunction.setExceptRegions(builder.toString());
    }
    
    /**
     * 加载例外地区的当前状态
     */
    final void loadExceptState() {
        // Clears all four structures so the method can run again. Each province then gets false
        // flags and placeholder checkboxes, one per city, which getChildView later replaces with
        // real ones.
        childChecked.clear();
        childBoxes.clear();
        groupChecked.clear();
        checkedKeys.clear();

        for (int i = 0; i < belongData.getProvinces().length; i++) {
            ArrayList<CheckBox> childCheckBoxesTmp = new ArrayList<CheckBox>();
            ArrayList<Boolean> childCheckTmp = new ArrayList<Boolean>();
            for (int j = 0; j < belongData.getCities()[i].length; j++) {
                childCheckBoxesTmp.add(new CheckBox(context));
                childCheckTmp.add(false);
            }
            childBoxes.put(i, childCheckBoxesTmp);
            childChecked.put(i, childCheckTmp);
            groupChecked.put(i, false);
        }

        // The stored string is split on @ and each piece is matched against city postal codes. A
        // null or empty string leaves everything unchecked.
        String output = ipFunction.getExceptRegions();
        if (output != null && !"".equals(output)) {
            String[] ipPrefixList = output.split("\\@");
            for (int j = 0; j < ipPrefixList.length; j++) {
                int indexOfTheProvince = 0;
                // The search stops at the first city whose postal code matches, so a shared code
                // checks only that city, and a code found nowhere is skipped. Example: a match at
                // province 2, city 5 adds key 205.
                loop:
                while (indexOfTheProvince < regionItems.size()) {
                    ProvinceEntry province = regionItems.get(indexOfTheProvince);
                    Iterator<CityEntry> itCity = province.getCities().iterator();
                    int indexOfTheCity = 0;
                    while (itCity.hasNext()) {
                        CityEntry city = itCity.next();
                        if (city.getPostalCode().equals(ipPrefixList[j])) {
                            int keyParent = indexOfTheProvince * 100 + indexOfTheCity;
                            checkedKeys.add(keyParent);
                            // A province is marked checked only once all of its cities are checked.
                            childChecked.get(indexOfTheProvince).set(indexOfTheCity, true);
                            groupChecked.put(indexOfTheProvince, !childChecked.get(indexOfTheProvince).contains(false));
                            break loop;
                        }
                        indexOfTheCity++;
                    }
                    indexOfTheProvince++;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the exception list (exception page only) and closes. Every key reports handled because true is always returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("dial_except".equals(regionType)) {
                saveData();
            }
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The service must be fetched and given the database before loadExceptState reads the
        // stored exceptions.
        ipFunction = (IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule());
        ipFunction.execute(new Object[]{AntiVirusApplication.getDatabase()});

        // belongData is built from regionItems. Keys mix positions from both, so the code treats
        // them as the same order.
        regionItems = AreaXmlParser.parseProvinces(AntiVirusDefined.getAreaPath(context));
        belongData = AreaXmlParser.buildAreaTable(regionItems);

        // These structures are created before the mode branch, so they exist, empty, in belong
        // mode too.
        checkedKeys = new HashSet<Integer>();

        childChecked = new HashMap<Integer, ArrayList<Boolean>>();
        childBoxes = new HashMap<Integer, ArrayList<CheckBox>>();
        groupChecked = new HashMap<Integer, Boolean>();
        checkChangeListener = new RegionIpOptionCheckListener(this);

        Intent i = getActivity().getIntent();
        Bundle b = i.getExtras();
        // The extra is required: a missing bundle or regionType fails here. Any value other than
        // the two modes shows no list content.
        regionType = (String) b.get("regionType");
        if (regionType.equals("belong_region")) {
            showContentRes(R.layout.region_ip_option_list, R.string.choose_ip_attribution);
            initBelongList();
        } else if (regionType.equals("dial_except")) {
            showContentRes(R.layout.region_ip_option_list, R.string.choose_ip_except);
            // State is loaded before the adapter is built, because getChildView reads childChecked
            // and writes childBoxes by position.
            loadExceptState();
            initExceptList();
        }
        // The title-bar button callback is set in both modes.
        headerView.setButton(R.drawable.left_title_dark_selector, new RegionIpOptionCallback(this));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
