/*
 * Main anti-theft screen: shows a protection status level, three switchable remote-command items
 * and a find-way entry. initData looks up the anti-lost service, reads its three command flags
 * into checkStates, and adds one SettingItemView per title, tagged with its index, with dividers
 * between items. Item clicks go to CommandItemClickListener; setCommandState takes the same index
 * and writes the flag to both the service and checkStates. updateStatus runs again on every
 * resume, and the settings button and find-way entry open other screens.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.antilost.AntiLostService;
import com.module.function.homeoptimize.HomeOptimizeUtil;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseFunctionActivity;

/**
 * 手机防盗
 * 
 */
public class AntiLostActivity extends BaseFunctionActivity {

    /**
     * Index i in this array, in checkStates and in the cases of setCommandState all refer to the
     * same command: 0 location, 1 backup, 2 clear.
     */
    private int[] titleIds = new int[] { R.string.phone_mobile, R.string.data_backup, R.string.data_delete };
    private int[] findTitleIds = new int[] { R.string.find_rising };
    /**
     * Filled by loadCheckStates and null until initData has called it.
     */
    private boolean[] checkStates;

    private AntiLostService antiLostManager;

    /**
     * Writes the flag to the service first and then mirrors it in checkStates; an index outside
     * 0..2 changes nothing.
     */
    void setCommandState(boolean enable, int index) {
        switch (index) {
            case 0:
                antiLostManager.setLocationEnabled(enable);
                checkStates[0] = enable;
                break;

            case 1:
                antiLostManager.setBackupEnabled(enable);
                checkStates[1] = enable;
                break;

            case 2:
                antiLostManager.setClearEnabled(enable);
                checkStates[2] = enable;
                break;
            default:
                break;
        }
    }

    private void initAntiLostModule() {
        antiLostManager = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        // An exception from execute is logged and initialization goes on.
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiLostActivity", ex); }
    }

    private void initFindWay() {
        String[] ways = new String[findTitleIds.length];
        for (int i = 0; i < findTitleIds.length; i++) {
            ways[i] = getString(findTitleIds[i]);
        }
        FindWayView findWayview = new FindWayView(this, this, getString(R.string.find_way), 0, 0, ways, null);
        findArea.addView(findWayview);
    }

    public void openSettings() {
        startActivity(new Intent(this, AntiLostSettingActivity.class));
    }

    /**
     * Only position 0, the single find-way title, opens a screen; any other position is ignored.
     */
    public void openFindWay(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, AntiLostAssistFindActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * There are three outcomes: protection off gives level 1 with the not-opened text; protection
     * on with a changed SIM gives level 1 with the unsafe text; protection on with an unchanged
     * SIM gives level 7 with the opened text. The SIM result matters only when protection is on.
     */
    public void updateStatus() {
        boolean bindPhone = antiLostManager.isEnabled();
        boolean antiLost = antiLostManager.hasSimChanged();
        if (false == bindPhone) {
            setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_1, getString(R.string.anti_unopen));
        } else {
            if (antiLost) {
                setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_1, getString(R.string.anti_unsafe));
            } else {
                setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_7, getString(R.string.anti_open));
            }
        }
    }

    @Override
    protected void initData() {
        initAntiLostModule();
        // checkStates must be loaded before the loop below reads it for each item's check box.
        loadCheckStates();
        updateStatus();
        for (int i = 0; i < titleIds.length; i++) {
            SettingItemView item = new SettingItemView(this, this);
            item.setTitle(titleIds[i]);
            // The tag holds the item's index so the click listener can map the item back to a
            // command.
            item.setTag(i);
            item.checkBox.setChecked(checkStates[i]);
            item.setOnClickListener(new CommandItemClickListener(this));

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            funcArea.addView(item, itemParams);

            // A one-pixel divider goes after every item except the last, so three items get two
            // dividers.
            if (i != titleIds.length - 1) {
                ImageView dividerView = new ImageView(this);
                dividerView.setBackgroundResource(R.drawable.list_seprator);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 1);
                funcArea.addView(dividerView, dividerParams);
            }

        }
    }

    @Override
    protected void initViews() {
        antivirusButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setMiddleTitleRes(R.string.anti_theft_assistant);
        antivirusButton.setVisibility(View.GONE);
        areaTitle.setText(R.string.open_anti_theft_item);
        showRightButtonRes(R.string.title_settings_name, new SettingsClickListener(this));
        initFindWay();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is rebuilt on each resume so changes made on other screens appear here.
        updateStatus();
    }

    public void loadCheckStates() {
        // The order must match titleIds: location, backup, clear.
        checkStates = new boolean[] { antiLostManager.isLocationEnabled(), antiLostManager.isBackupEnabled(),
                antiLostManager.isClearEnabled() };
    }
}
