/*
 * Hub screen that lists four optimisation functions and opens the one chosen. After base setup,
 * onCreate sets the titles, shows the level reported by the HomeOptimizeEngine module, and adds a
 * settings button whose SettingsClickListener leads to openSettings. initData adds one
 * MenuItemView per entry of menuTitleIds with its index as tag, and onMenuItemClicked maps that
 * index back to an activity. The array order and the switch cases must therefore stay in step.
 */
package project.rising.ui.activity.optimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.homeoptimize.HomeOptimizeEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.appmgr.SoftwareManageActivity;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.activity.garbagecleaner.GarbageScanActivity;


public class PhoneOptimizeActivity extends BaseFunctionActivity {

    /**
     * The index here is the tag that onMenuItemClicked switches on: 0 memory clean, 1 garbage
     * scan, 2 boot speed, 3 software manage.
     */
    private int[] menuTitleIds = new int[] {
            R.string.memory_clean_str, 
            R.string.rubbish_file_clean_str,
            R.string.boot_speed_str,
            R.string.software_manage_str };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMiddleTitleRes(R.string.phone_optimize_str);
        areaTitle.setText(R.string.phone_optimize_prompt_content);
        // The module is cast to HomeOptimizeEngine, and its getLevel value goes to setStateLevel
        // together with the prompt title.
        setStateLevel(((HomeOptimizeEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.OPTIMIZE)).getLevel(),
                getString(R.string.phone_optimize_prompt_title));
        showRightButtonRes(R.string.title_settings_name, new SettingsClickListener(this));
    }

    final void openSettings() {
        Intent intent = new Intent(this, OptimizeSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set here and for the boot speed entry, but not for the other
        // entries.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Hides the base layout's button area; the four functions are reached through funcArea
        // instead.
        buttonLayout.setVisibility(View.GONE);
    }

    void onMenuItemClicked(int tag) {
        switch (tag) {
        case 0:
            startActivity(new Intent(this, PhoneMemoryCleanActivity.class));
            break;
        case 1:
            startActivity(new Intent(this, GarbageScanActivity.class));
            break;
        case 2:
            Intent intent2 = new Intent(this, PhoneBootSpeedActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
            break;
        case 3:
            startActivity(new Intent(this, SoftwareManageActivity.class));
            break;
     
            
        // Tags outside 0 to 3 do nothing.
        default:
            break;
        }
    }

    @Override
    protected void initData() {
        for (int i = 0; i < menuTitleIds.length; i++) {
            MenuItemView item = new MenuItemView(this, this);
            item.setTitle(menuTitleIds[i]);
            item.setTag(i);
            item.setOnClickListener(new MenuItemClickListener(this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            funcArea.addView(item, lp);
            // Separator between entries, not after the last one
            if (i != menuTitleIds.length - 1) {
                ImageView separator = new ImageView(this);
                separator.setBackgroundResource(R.drawable.list_seprator);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 1);
                funcArea.addView(separator, lp2);
            }
        }
    }

}
