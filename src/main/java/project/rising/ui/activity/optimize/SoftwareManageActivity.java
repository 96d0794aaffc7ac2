/*
 * Builds the software management screen on BaseSettingActivity: one SoftwareManageGroupView with
 * three items, no bottom view, and a navigation menu in which this screen's entry is the header.
 * Clicks on items in group 0 open the uninstall, move and install activities by position.
 */
package project.rising.ui.activity.optimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.QuickMenuItem;

public class SoftwareManageActivity extends BaseSettingActivity {
    private SoftwareManageGroupView manageView;
    /**
     * This order must match the switch in onItemClick: position 0 is uninstall, 1 is move and 2 is
     * install.
     */
    private final int[] itemTitles = {R.string.software_uninstall_str, R.string.software_move_str, R.string.software_install_str};


    private void loadItems() {
        List<QuickMenuItem> mis = new ArrayList<QuickMenuItem>();
        QuickMenuItem mi = new QuickMenuItem();
        mi.label = getString(R.string.memory_clean_str);
        mi.intent = new Intent(activityContext, PhoneMemoryCleanActivity.class);
        mis.add(mi);
        QuickMenuItem mi1 = new QuickMenuItem();
        mi1.label = getString(R.string.rubbish_file_clean_str);
        mi1.intent = new Intent(activityContext, GarbageScanActivity.class);
        mis.add(mi1);
        QuickMenuItem mi2 = new QuickMenuItem();
        mi2.label = getString(R.string.boot_speed_str);
        mi2.intent = new Intent(activityContext, PhoneBootSpeedActivity.class);
        mis.add(mi2);
        QuickMenuItem mi3 = new QuickMenuItem();
        mi3.label = getString(R.string.software_manage_str);
        mi3.intent = new Intent(activityContext, SoftwareManageActivity.class);
        mi3.header = true;
        mis.add(mi3);
        showNavigationMenu(mis);
    }


    @Override
    protected void addSettingViews() {
        // The group is added to the base class's contentLayout, and only group index 0 is handled
        // in onItemClick.
        manageView = new SoftwareManageGroupView(this, this, getString(R.string.manage_software_str), 0, 0, itemTitles, null);
        contentLayout.addView(manageView);
    }

    @Override
    protected void initBottomView() {
        bottomView.setVisibility(View.GONE);
    }


    protected void onItemClick(int groupindex, int position) {
        // Any other group index, and any position outside 0 to 2, is ignored.
        if (groupindex == 0) {
            switch (position) {
                case 0:
                    startActivity(new Intent(this, SoftwareUninstallActivity.class));

                    break;
                case 1:
                    startActivity(new Intent(this, SoftwareMoveActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(this, SoftwareInstallActivity.class));
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setMiddleTitleRes(R.string.software_manage_str);
        loadItems();
    }


}
