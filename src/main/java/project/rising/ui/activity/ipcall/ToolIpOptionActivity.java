/*
 * Shows the IP dialing settings and keeps them in step with the call engine and IpOptionsStore.
 * onCreate opens the store, starts IpCallService, parses the area data, creates the shared check
 * collections and starts loadTask. refreshViews rereads the engine mode and the stored options,
 * fills each row's text and enables rows to match the current modes. Tapping a row either opens a
 * chooser screen for a result or shows the custom number dialog, and onActivityResult writes the
 * chooser's answer back and refreshes. loadSelections rebuilds the check maps, which the region
 * list adapter also reads and writes, from the stored excluded regions.
 */
package project.rising.ui.activity.ipcall;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.module.sqlite.storage.DaoGroup;
import com.module.function.callbelong.AreaTable;
import com.module.function.callbelong.ProvinceEntry;
import com.module.function.callbelong.AreaXmlParser;
import com.module.function.callbelong.CityEntry;
import com.module.function.ipcall.IpCallService;
import com.module.function.ipcall.options.IpOptionsStore;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * Settings screen for IP dialing. Each row shows a value read from IpOptionsStore. Tapping a row
 * opens a chooser screen or, for the custom number, a dialog, and the screen refreshes when that
 * returns.
 */
public class ToolIpOptionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These codes tell onActivityResult which screen has returned.
	 */
	private final static int DIAL_REQUEST_CODE = 1; 
	private final static int SELECT_REQUEST_CODE = 2;
	private final static int BELONG_REGION_REQUEST_CODE = 3;
	private final static int EXCEPT_REQUEST_CODE = 4;
	View dialView,belongRegionView,ipSelectView,ipCustomView,ipExceptView;
	TextView dialTitle,dialType,belongRegionTitle,belongRegionContent,ipSelectTitle,ipSelectContent,
	ipCustomTitle,ipCustomContent,ipExceptTitle,ipExceptContent;
	/**
	 * Both modes take 0, 1 or 2. In dialMode (0 long distance, 1 all calls, 2 off; kept by the
	 * engine as its mode, 0 off, and its type, 1 all calls) 2 means off. In selectMode, 2 means a
	 * custom number.
	 */
	int dialMode = 0,selectMode = 0;
	IpOptionsStore optionsTable;
	private IpCallService ipCallService;
	private DaoGroup storage;
	private List<ProvinceEntry> regionGroups;
	ArrayAdapter<String> customAdapter;
	/**
	 * The dialog's list entries; showCustomDialog refills it each time.
	 */
	ArrayList<String> customNumbers = new ArrayList<String>();
	/**
	 * The saved custom number, where -1 means none is chosen.
	 */
	int selectedNumber = -1;
	EditText editText;
	private Button addButton;
	ScrollBackListView listView;
	private View dialogView; 

	private CustomDialog customDialog;
	/************************************ 城市地区选择部分  *********************************************/
	private AreaTable regionData;
	/**
	 * Holds the group*100+child ids of the checked cities, the same encoding the adapter uses.
	 */
	HashSet<Integer> checkedIds;
	/**
	 * Keyed by province index, with one flag per city in that province.
	 */
	HashMap<Integer,ArrayList<Boolean>> childChecked;
	/**
	 * Same shape as childChecked. It starts with placeholder boxes that the adapter replaces as
	 * rows are drawn.
	 */
	HashMap<Integer,ArrayList<CheckBox>> childBoxes;
	/**
	 * True for a province only when every one of its cities is checked.
	 */
	HashMap<Integer,Boolean> groupChecked;
	SelectionListener checkListener3;
    /** 用于执行耗时操作的异步任务 */
    AsyncTask<Integer, Integer, Integer> loadTask = new LoadRegionTask(this);
    /**
     * Every row and label starts disabled, and only refreshViews enables them. The click listeners
     * are attached now, but a disabled view ignores taps until then.
     */
    private void bindViews(){
        dialView = findViewById(R.id.ip_dial_view);
        belongRegionView = findViewById(R.id.belong_region_view);
        ipSelectView = findViewById(R.id.ip_select_view);
        ipCustomView = findViewById(R.id.ip_custom_view);
        ipExceptView = findViewById(R.id.ip_dial_except_view);
        dialTitle = (TextView)findViewById(R.id.ip_dial_title);
        belongRegionTitle = (TextView)findViewById(R.id.belong_region_title);
        ipSelectTitle = (TextView)findViewById(R.id.ip_select_title);
        ipCustomTitle = (TextView)findViewById(R.id.ip_custom_title);
        ipExceptTitle = (TextView)findViewById(R.id.ip_dial_except_title);
        dialType  = (TextView)findViewById(R.id.ip_dial_type);
        belongRegionContent = (TextView)findViewById(R.id.belong_region_content);
        ipSelectContent = (TextView)findViewById(R.id.ip_select_content);
        ipCustomContent = (TextView)findViewById(R.id.ip_custom_content);
        ipExceptContent = (TextView)findViewById(R.id.ip_dial_except_content);    
        dialView.setEnabled(false);
        belongRegionView.setEnabled(false);
        ipSelectView.setEnabled(false);
        ipCustomView.setEnabled(false);
        ipExceptView.setEnabled(false);
        dialTitle.setEnabled(false);
        belongRegionTitle.setEnabled(false);
        ipSelectTitle.setEnabled(false);
        ipCustomTitle.setEnabled(false);
        ipExceptTitle.setEnabled(false);
        dialType.setEnabled(false);
        belongRegionContent.setEnabled(false);
        ipSelectContent.setEnabled(false);
        ipCustomContent.setEnabled(false);
        ipExceptContent.setEnabled(false);          
        dialView.setOnClickListener(this);
        belongRegionView.setOnClickListener(this);
        ipSelectView.setOnClickListener(this);
        ipCustomView.setOnClickListener(this);
        ipExceptView.setOnClickListener(this);
    }
    final void refreshViews(){
        // Maps the engine state to the three-way mode. Mode 0 gives 2 whatever the type; otherwise
        // type 1 gives 1 and any other type gives 0. For example, mode 1 with type 0 gives 0.
        dialMode = ipCallService.getMode() == 0 ? 2 : ipCallService.getType() == 1 ? 1 : 0;
    	selectMode = optionsTable.readIntOption(IpOptionsStore.SELECT);
    	dialType.setText(dialTypeText());
    	belongRegionContent.setText(belongRegionText());
    	ipSelectContent.setText(ipSelectText());
    	ipCustomContent.setText(customText());
    	ipExceptContent.setText(exceptText());
        // The dial row is always enabled, and the region row only in mode 0. The custom row is
        // enabled only when selectMode is 2 and dialing is on. Mode 2 turns off every row except
        // the dial row.
        boolean dMode = false,bMode = true,sMode = true,cMode = false,eMode = true;
        if (selectMode == 2) {
        	cMode = true;
		}
    	if (dialMode == 1) {
    		bMode = false;
		}
    	if (dialMode == 2) {
    		bMode = false;
    		cMode = false;
    		sMode = false;
    		eMode = false;
		}
    	setDialItemsEnabled(!dMode);
    	setBelongRegionEnabled(bMode);
    	setIpSelectEnabled(sMode);
    	setCustomEnabled(cMode);
    	setExceptEnabled(eMode);
    }
    private String dialTypeText(){
    	int retCode = dialMode;
    	String retString = "";
    	// Any value outside 0 to 2 falls through to an empty label.
    	switch (retCode) {
		case 0:
			retString = getString(R.string.ip_options_type_long);
			break;
		case 1:
			retString = getString(R.string.ip_options_type_all);
			break;
		case 2:
			retString = getString(R.string.ip_options_type_off);
			break;
		default:
			break;
		}
        return retString;
    }
    private void setDialItemsEnabled(boolean enable){
    	dialView.setEnabled(enable);
    	dialTitle.setEnabled(enable);
    	dialType.setEnabled(enable);
    }
    private String belongRegionText(){
    	String region = optionsTable.readStringOption(IpOptionsStore.BELONG_REGION);
        String text = "";
        // TextUtils.isEmpty covers null too, so an unset region shows blank and skips the lookup
        // in regionGroups.
        if (!TextUtils.isEmpty(region)) {
			text = AreaXmlParser.findAreaName(region, regionGroups);
		}
        return text;
    }
    private void setBelongRegionEnabled(boolean enable){
    	belongRegionView.setEnabled(enable);
    	belongRegionTitle.setEnabled(enable);
    	belongRegionContent.setEnabled(enable);
    }
    private void setIpSelectEnabled(boolean enable){
    	ipSelectView.setEnabled(enable);
    	ipSelectTitle.setEnabled(enable);
    	ipSelectContent.setEnabled(enable);
    }
    private void setCustomEnabled(boolean enable){
    	ipCustomView.setEnabled(enable);
    	ipCustomTitle.setEnabled(enable);
    	ipCustomContent.setEnabled(enable);
    }
    private String ipSelectText(){
    	// Reads SELECT from the store again instead of using selectMode; values outside 0 to 2
    	// show nothing.
    	int retCode = optionsTable.readIntOption(IpOptionsStore.SELECT);
    	String retString = "";
    	switch (retCode) {
		case 0:
			retString = getString(R.string.ip_options_number_1);
			break;
		case 1:
			retString = getString(R.string.ip_options_number_2);
			break;
		case 2:
			retString = getString(R.string.ip_options_number_custom);
			break;
		default:
			break;
		}
        return retString;
    }
    private void setExceptEnabled(boolean enable){
    	ipExceptView.setEnabled(enable);
    	ipExceptTitle.setEnabled(enable);
    	ipExceptContent.setEnabled(enable);
    }
    private String customText(){
    	int retCode1 = optionsTable.readIntOption(IpOptionsStore.CUSTOM_NUMBER);
        // A stored -1 shows as blank text.
        return retCode1 == -1 ? "" : String.valueOf(retCode1);
    }
    private String exceptText(){
    	String retExcept = optionsTable.readStringOption(IpOptionsStore.EXCEPT_REGIONS);
    	// Regions are stored joined by '@' and shown separated by spaces, so "X@Y" becomes "X Y".
    	// A null value shows blank.
    	String ret = retExcept == null ? "" : retExcept;
        return ret.replace("@", " ");
    }
    private void showCustomDialog(){
        // The view is inflated anew and customNumbers is cleared on each opening, so the list
        // reflects only what CUSTOM_LIST now holds.
        dialogView = layoutInflater.inflate(R.layout.code_manage_ip_options_dialog, null);
		customNumbers.clear();
        selectedNumber = optionsTable.readIntOption(IpOptionsStore.CUSTOM_NUMBER);
        String customNumberStr = optionsTable.readStringOption(IpOptionsStore.CUSTOM_LIST);
        if (customNumberStr != null && !"".equals(customNumberStr)) {
			// '@' is escaped for the regex split; a null or empty list leaves customNumbers empty.
			String[] splitNumbers = customNumberStr.split("\\@");
			for (int i = 0; i < splitNumbers.length; i++) {
				customNumbers.add(splitNumbers[i]);
			}
		}
		customAdapter = new ArrayAdapter<String>(this,R.layout.code_manage_ip_options_dialog_item, customNumbers);
		listView = (ScrollBackListView)dialogView.findViewById(R.id.mListView);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(this.getResources().getDrawable(R.drawable.divider));
		listView.setAdapter(customAdapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
		// The saved number is an int, so its row is found by comparing decimal text, e.g. 123
		// matches the entry "123". Only the first match is checked.
		if (selectedNumber != -1) {
	        for (int i = 0; i < customNumbers.size(); i++) {
				if (customNumbers.get(i).equals(String.valueOf(selectedNumber))) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
		listView.setOnItemClickListener(new ItemClickListener(this));
		editText = (EditText)dialogView.findViewById(R.id.mEditText);
		addButton = (Button)dialogView.findViewById(R.id.mButton);
		addButton.setOnClickListener(new AddButtonListener(this));
    	CustomDialogBuilder builder = new CustomDialogBuilder(context2);
		builder.setTitle(R.string.ip_options_number_custom).setCustomView(dialogView)
		.setPositiveButton(R.string.ok, new OkButtonListener(this))
		.setNegativeButton(R.string.cancel, new CancelButtonListener(this))
		.setNeutralButton(getString(R.string.delete), new DeleteButtonListener(this));
		customDialog = builder.create();
		customDialog.show();
    }
    /**
     * Clears and rebuilds all four check collections, so running it again leaves nothing stale.
     * Each province gets one placeholder box and one false flag per city, and then the stored
     * excluded regions are marked.
     */
    final void loadSelections(){
    	childChecked.clear();
    	childBoxes.clear();
    	groupChecked.clear();
    	checkedIds.clear();
        for (int i = 0; i < regionData.getProvinces().length; i++) {
        	ArrayList<CheckBox> childList = new ArrayList<CheckBox>();
        	ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
			// Province i of regionData must line up with regionGroups.get(i), because the loop
			// below indexes childChecked by regionGroups positions.
			for (int j = 0; j < regionData.getCities()[i].length; j++) {
				CheckBox checkBox = new CheckBox(this);
				childList.add(checkBox);
				checkedList.add(false);
			}
        	childBoxes.put(i, childList);
        	childChecked.put(i, checkedList);
        	groupChecked.put(i, false);
		}
    	String regionString = optionsTable.readStringOption(IpOptionsStore.EXCEPT_REGIONS);
    	if (regionString != null && !"".equals(regionString)) {
			String[] splitRegions = regionString.split("\\@");
			for (int i = 0; i < splitRegions.length; i++) {
				boolean flag = true;
				// flag ends the search at the first city whose name matches, so a name found in
				// two provinces marks only the first. Names with no match are skipped.
				for (int j = 0; j < regionGroups.size() && flag; j++) {
					int k = 0;
					for (CityEntry regionName : regionGroups.get(j).getCities()) {
						if (regionName.getName().equals(splitRegions[i])) {
	                    	// For example, the fourth city (k 3) of province 2 gives id 203.
	                    	int id = j * 100 + k;
	                    	checkedIds.add(id);
	    					childChecked.get(j).set(k, true);
	                    	// Recomputed after each mark, and true only once no false is left in
	                    	// that province's list.
	                    	groupChecked.put(j, !childChecked.get(j).contains(false));
	                    	flag = false;
	                    	break;
	                    }
						k++;
					}
				}
			}
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, and data must carry "select". A negative value, such as the
		// chooser's -1 when nothing was tapped, leaves everything unchanged.
		if (requestCode == DIAL_REQUEST_CODE) {
			int returnType = data.getExtras().getInt("select");
			returnType = data.getExtras().getInt("select");
			if (returnType >=0) {
				dialMode = returnType;
				// The value 2 turns the engine off (mode 0). The value 0 or 1 turns it on and also
				// becomes the type, so 1 gives mode 1, type 1. Turning off leaves the type as it
				// was.
				ipCallService.setMode(returnType == 2 ? 0 : 1);
				if (returnType != 2) {
					ipCallService.setType(returnType);
				}
				refreshViews();
			}
		}else if (requestCode == SELECT_REQUEST_CODE) {
			int returnSelect = data.getExtras().getInt("select");
			if (returnSelect >= 0) {
				selectMode = returnSelect;
				// Only the store is written here; refreshViews reads the value back from it.
				optionsTable.setIntOption(IpOptionsStore.SELECT,returnSelect);
				refreshViews();
			}
		}else if (requestCode == BELONG_REGION_REQUEST_CODE) {
			// Region screens pass nothing back here; the refresh rereads whatever they left in the
			// store.
			refreshViews();
		}else if (requestCode == EXCEPT_REQUEST_CODE) {
			refreshViews();
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.ip_dial_view:
			intent = new Intent(this, ToolIpSetActivity.class);
			// The "type" value must equal the string ToolIpSetActivity compares against; "set"
			// passes the current mode so the matching item starts checked.
			intent.putExtra("type", "dailTpye");
			intent.putExtra("set",dialMode);
			startActivityForResult(intent, DIAL_REQUEST_CODE);
			break;
		case R.id.belong_region_view:
			intent = new Intent(this, RegionIpOptionActivity.class);
			// The regionType extra tells the shared region screen which setting it edits.
			intent.putExtra("regionType", "belong_region");
			startActivityForResult(intent, BELONG_REGION_REQUEST_CODE);
			break;	
		case R.id.ip_select_view:
			intent = new Intent(this, ToolIpSetActivity.class);
			intent.putExtra("type", "ipType");
			intent.putExtra("set",selectMode);
			startActivityForResult(intent, SELECT_REQUEST_CODE);
			break;
		case R.id.ip_dial_except_view:
			intent = new Intent(this, RegionIpOptionActivity.class);
			intent.putExtra("regionType", "dial_except");
			startActivityForResult(intent, EXCEPT_REQUEST_CODE);
			break;
		case R.id.ip_custom_view:
			showCustomDialog();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.tool_ip_options_act,R.string.add_ip_phone);
		
		// The store and engine are set up first, then the area data and check collections, and
		// only then bindViews and loadTask.
		storage = AntiVirusApplication.getDatabase();
		try {
			optionsTable = new IpOptionsStore(storage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ipCallService = (IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule());
		// The engine is handed the same database the store uses.
		ipCallService.execute(new Object[] { storage });
        regionGroups = AreaXmlParser.parseProvinces(AntiVirusDefined.getAreaPath(this));
        regionData = AreaXmlParser.buildAreaTable(regionGroups);
        
        // loadSelections clears these collections, so they must exist before it can run.
        checkedIds = new HashSet<Integer>();
        childChecked = new HashMap<Integer, ArrayList<Boolean>>();
        childBoxes = new HashMap<Integer, ArrayList<CheckBox>>();
        groupChecked = new HashMap<Integer, Boolean>();
        checkListener3 = new SelectionListener(this);

        bindViews();
        loadTask.execute(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
